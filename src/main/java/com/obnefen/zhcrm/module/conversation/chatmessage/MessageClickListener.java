/*
 * Click handler bound to one chat message row, working in one of two modes fixed at construction.
 * Mode 0 opens ContactsDetailsActivity for the person tied to the message. Mode 1 acts on the
 * message type: type 2 opens ImageWebView with the message, type 3 plays its voice bytes, and type
 * 7 opens DownloadAttachmentActivity. Voice playback shares ChatMsgAdapter's mediaPlayer,
 * playingMessage, voiceIcon and voiceAnimation fields, so starting a clip stops the one before it,
 * and clicking the playing message again stops it. VoicePlayCompletionListener resets the icon
 * when a clip ends.
 */
package com.obnefen.zhcrm.module.conversation.chatmessage;

import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.features.bigPicture.ImageWebView;
import com.obnefen.zhcrm.module.features.contact.ContactsDetailsActivity;
import com.obnefen.zhcrm.module.features.downLoad.DownloadAttachmentActivity;
import com.obnefen.zhcrm.module.sync.model.ChatMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class MessageClickListener implements View.OnClickListener {

    /**
     * Unread mark in the row, hidden when a voice message is played.
     */
    private TextView unreadView;

    private int type;//0：打开联系人详情；1：按消息类型查看图片、播放语音或下载附件

    ChatMessage message;
    final ChatMsgAdapter adapter;
    /**
     * Icon passed to the adapter's voice animation and reset when playback ends or fails.
     */
    ImageView icon;

    public MessageClickListener(ChatMsgAdapter adapter,int type, ChatMessage object, ImageView view, TextView tv_unReadCount) {
        this.adapter=adapter;
        this.type=type;
        this.message = object;
        this.icon = view;
        this.unreadView = tv_unReadCount;
    }

    @Override
    public void onClick(View v) {
        if(type == 0){
            // Messages whose conversation id is 10000 or 20000 or starts with vs, or whose toId is
            // 20001, open nothing; getConversationId must not be null here or startsWith throws.
            if(!"10000".equals(message.getConversationId())
                    &&!"20000".equals(message.getConversationId())
                    &&!message.getConversationId().startsWith("vs")
                    &&!"20001".equals(message.getToId()))
            {
                Intent intent = new Intent(adapter.context,ContactsDetailsActivity.class);

                // If toId passes isContactId, a group chat (chatType 2 or 7) or a group message
                // type shows the toId person and any other chat shows the conversation id; if toId
                // fails the check, the current user's own details open.
                if(ChatMsgAdapter.isContactId(adapter,message.getToId())){
                    if(adapter.chatType==2 || adapter.chatType == 7 || ChatMsgAdapter.isGroupMessageType(adapter, message.getMessageType()))
                        intent.putExtra("userid", message.getToId());//群组发人
                    else
                        intent.putExtra("userid", message.getConversationId());//单聊都是卖方
                }else{
                    intent.putExtra("userid", JYApplication.getInstance().currentUser.getUserId());
                }

                adapter.context.startActivity(intent);
            }
        }
        else if(type == 1){
            switch (message.getMessageType()) {
                case 2:
                    Intent intent = new Intent(adapter.context, ImageWebView.class);
                    intent.putExtra("SyncMsgBody",message);
                    intent.putExtra(ImageWebView.inputTypeKey, ImageWebView.TYPE_SYNC_MSG);
                    adapter.context.startActivity(intent);
                    break;
                case 3:
                    // 试图播放前，先删除未查看记录
                    if(ChatMsgAdapter.isContactId(adapter,message.getToId())){
                        // The read mark is stored in DownloadDao, set on the message and hidden in
                        // the row only when toId passes isContactId.
                        DownloadDao.getInstance().markRead(message);
                        message.setReadFlag(1);
                        unreadView.setVisibility(View.GONE);
                    }

                    // A running animation is stopped and the previously playing message's icon is
                    // reset before the state moves to this message.
                    if(adapter.voiceAnimation!=null && adapter.voiceAnimation.isRunning()){
                        adapter.voiceAnimation.stop();
                        adapter.resetVoiceIcon(adapter.playingMessage,adapter.voiceIcon);
                    }

                    if(adapter.playingMessage!=null)
                        adapter.playingMessage.setDelivered(false);//清除播放状态

                    //如果正在播放的消息条目与当前击中的消息条目相同,意味着要停止播放
                    if(adapter.playingMessage!=null && adapter.playingMessage.getTimestamp()==message.getTimestamp() && adapter.mediaPlayer!=null && adapter.mediaPlayer.isPlaying()){
                        // Clicking the message that is playing releases the player and stops
                        // there; its delivered flag was already cleared above, so the row reads as
                        // not playing.
                        adapter.mediaPlayer.stop();
                        adapter.mediaPlayer.release();
                        adapter.mediaPlayer=null;
                        break;
                    }

                    adapter.playingMessage = message;
                    adapter.voiceIcon = icon;

                    // 播放动画
                    adapter.startVoiceAnimation(message, icon);

                    // Any other clip still playing is stopped and released before a new player is
                    // built.
                    if (adapter.mediaPlayer != null) {
                        if (adapter.mediaPlayer.isPlaying()) {
                            adapter.mediaPlayer.stop();
                            adapter.mediaPlayer.release();
                        }
                        adapter.mediaPlayer=null;
                    }

                    try {
                        // The voice bytes are written to a temp file in the cache directory, and
                        // the player reads that file through its descriptor.
                        File file=File.createTempFile("chat_voice", "amr", adapter.context.getCacheDir());
                        file.deleteOnExit();
                        FileOutputStream fos=new FileOutputStream(file);
                        fos.write(message.getFileContent());
                        fos.close();
                        adapter.mediaPlayer=new MediaPlayer();
                        adapter.mediaPlayer.reset();
                        FileInputStream fis=new FileInputStream(file);
                        try {
                            adapter.mediaPlayer.setDataSource(fis.getFD());
                        } finally {
                            // The stream is closed as soon as setDataSource returns; prepare then
                            // runs on the same thread and blocks until the clip is ready.
                            fis.close();
                        }
                        adapter.mediaPlayer.prepare();
                        adapter.mediaPlayer.start();
                        message.setDelivered(true);//标记为播放状态

                        // 播放完成后执行的回调函数
                        adapter.mediaPlayer.setOnCompletionListener(new VoicePlayCompletionListener(MessageClickListener.this));

                    } catch (Exception e) {
                        // A failure while writing, preparing or starting resets the icon and the
                        // delivered flag and releases the partly built player, so the next click
                        // starts with no player.
                        e.printStackTrace();
                        adapter.resetVoiceIcon(message, icon);
                        message.setDelivered(false);
                        if (adapter.mediaPlayer != null) {
                            adapter.mediaPlayer.release();
                            adapter.mediaPlayer = null;
                        }
                    }
                    break;
                case 7:
                    Intent intent_attachments = new Intent(adapter.context,DownloadAttachmentActivity.class);
                    int size = 0;
                    // The attachment size is parsed from getLocation; an empty or non-numeric
                    // value leaves 0, e.g. "2048" gives 2048 and "abc" gives 0.
                    if (!TextUtils.isEmpty(message.getLocation())) {
                        try {
                            size = Integer.parseInt(message.getLocation());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // AttachmentItem receives the content, the parsed size and the duration as a
                    // string.
                    intent_attachments.putExtra("downloadBean",new AttachmentItem(message.getContent(), size,message.getDuration()+""));
                    adapter.context.startActivity(intent_attachments);
                    break;
            }
        }
    }



}

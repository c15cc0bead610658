/*
 * Receives broadcasts for the open conversation and keeps the activity's message list, title,
 * unread banner and speaker routing in step. For conversation 20001, sync results reload stored
 * messages. Otherwise, synced messages for this conversation are appended once each, keyed by
 * timestamp, and handed to the adapter. Send, read-status, disconnect and group-change actions
 * call refreshMessages, and group-change actions also rebuild the title from the stored group
 * record. Headset plug events switch the speaker while audio is playing.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.module.sync.model.ChatMessage;
import com.obnefen.zhcrm.module.sync.model.SyncMsgPack;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;

class MsgBroadcastReceiver extends BroadcastReceiver {

    final MsgListActivity activity;

    /**
     * Identity is by timestamp alone. A message whose timestamp is already in the set is not
     * appended or counted as unread. The set lives as long as this receiver and only grows.
     */
    private HashSet<Long> receivedTimestamps = new HashSet<>();

    MsgBroadcastReceiver(MsgListActivity activity) {
        this.activity = activity;
    }

    /**
     * The title is the group name, or "群聊" when it is empty, followed by the member count from the
     * comma-separated ids. For example, ids "a,b,c" with no name gives "群聊(3)".
     */
    private void refreshTitle() {
        ChatMessage roomInfo = DownloadDao.getInstance().getGroupChat(activity.targetId);
        // An empty name is stored as null so the fallback title is used.
        if (TextUtils.isEmpty(roomInfo.getGroupName())) {
            activity.groupName = null;
        } else {
            activity.groupName = roomInfo.getGroupName();
        }
        // An empty memberIds string still counts as 1, because split returns one element.
        activity.memberCount = roomInfo.getMemberIds().split(",").length;

        String title = (TextUtils.isEmpty(activity.groupName) ? "群聊" : activity.groupName) + "(" + activity.memberCount + ")";
        activity.titleFragment.setTitle(title);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != intent) {

            String action = intent.getAction();
            // For conversation id 20001, sync results only reload the stored messages (with the
            // current filters) instead of merging the broadcast data.
            if ("20001".equals(activity.targetId) && ("com.jiaying.gdjxt.syncmsg_result".equals(action) ||
                    "com.jiaying.gdjxt.syncreadstatus_result".equals(action))) {
                // Reloads as many messages as the larger of the list size and the stored count. A
                // list of 20 with 25 stored reloads 25; a list of 30 with 25 stored reloads 30.
                int num = DownloadDao.getInstance().countMessagesFrom(activity.targetId, activity.readStatus, activity.searchKey);
                if (activity.messages.size() < num) {
                    activity.loadMessages(1, num);
                } else {
                    activity.loadMessages(1, activity.messages.size());
                }

            } else {
                // Only the syncmsg branch uses data. There a null payload ends handling early,
                // which also skips the headset check below.
                Serializable data = intent.getSerializableExtra("data");
                if ("com.jiaying.gdjxt.syncmsg_result".equals(action)) {
                    // 会话记录
                    if (data == null) {
                        return;
                    }
                    activity.setHeaderVisible(false);
                    SyncMsgPack msgInfo = (SyncMsgPack) data;
                    List<ChatMessage> messages = msgInfo.getMsgs();

                    for (int i = 0; i < messages.size(); i++) {
                        ChatMessage msg = messages.get(i);
                        // Messages in the pack for other conversations are skipped.
                        if (msg.getConversationId().equals(activity.targetId)) {
                            // 如果是陌生人，就更改群聊名称
                            if (activity.conversationType == 2 || activity.conversationType == 7) {
                                msg.setGroupName("陌生人");
                                ContactBean contactBean = DownloadDao.getInstance().getContactById(msg.getToId());
                                if (contactBean != null && !TextUtils.isEmpty(contactBean.getName())) {
                                    msg.setGroupName(contactBean.getName());
                                }
                            }
                            // A non-empty extra or subType 2 triggers the same title rebuild as
                            // refreshTitle.
                            if (!TextUtils.isEmpty(msg.getExtra()) || msg.getSubType() == 2) {
                                // 更改聊天窗口标题
                                ChatMessage roomInfo = DownloadDao.getInstance().getGroupChat(activity.targetId);
                                if (TextUtils.isEmpty(roomInfo.getGroupName())) {
                                    activity.groupName = null;
                                } else {
                                    activity.groupName = roomInfo.getGroupName();
                                }
                                activity.memberCount = roomInfo.getMemberIds().split(",").length;

                                String title = (TextUtils.isEmpty(activity.groupName) ? "群聊" : activity.groupName)
                                        + "(" + activity.memberCount + ")";
                                activity.titleFragment.setTitle(title);
                            }

                            boolean isExist = false;
                            long timestamp = msg.getTimestamp();
                            Logger.log("是否存在这个id ---- " + receivedTimestamps.contains(timestamp));
                            if (receivedTimestamps.contains(timestamp)) {
                                isExist = true;
                            }

                            if (!isExist) {// 没有收到过的消息才提示未读消息
                                // Unread messages are counted only when the last row is off
                                // screen. The banner animates in only when it is not yet visible;
                                // later messages just update its text.
                                if (!activity.isLastItemVisible()) {// 如果当前不在底部就提示数量
                                    activity.unreadCount++;
                                    activity.tv_unReadCount.setText("您有" + activity.unreadCount + "条未读消息,点击查看");
                                    if (activity.tv_unReadCount.getVisibility() != View.VISIBLE) {
                                        Animation animation = AnimationUtils.loadAnimation(activity.getActivity(),
                                                R.anim.tv_from_top_to_bottom);
                                        activity.tv_unReadCount.startAnimation(animation);
                                        animation.setFillAfter(true);
                                        activity.tv_unReadCount.setVisibility(View.VISIBLE);
                                    }
                                }
                                // The timestamp is recorded and the message appended whether or
                                // not the user was at the bottom.
                                receivedTimestamps.add(msg.getTimestamp());
                                activity.messages.add(msg);
                            }
                        }
                    }
                    // The adapter gets the list whenever the pack held any messages, even if none
                    // matched this conversation.
                    if (messages.size() > 0) {
                        activity.adapter.setMessages(activity.messages);
                    }
                } else if ("com.jiaying.gdjxt.sendmsg_result".equals(action)) {
                    // 发送成功重新刷新消息
                    activity.refreshMessages();
                } else if ("com.jiaying.gdjxt.syncreadstatus_result".equals(action)) {
                    // 同步消息已读未读标志后，刷新消息
                    activity.refreshMessages();
                } else if ("com.jiaying.gdjxt.connect_shutdown".equals(action)) {
                    // 连接断开，刷新消息
                    activity.refreshMessages();
                } else if ("com.jiaying.gdjxt.del_group_user".equals(action)) {
                    // Member removal refreshes the title for any FeEprId. Name changes and member
                    // additions do so only when FeEprId is 1.
                    refreshTitle();
                    activity.refreshMessages();
                } else if ("com.jiaying.gdjxt.update_group_name".equals(action)
                        || "com.jiaying.gdjxt.add_group_user".equals(action)) {
                    if (PrefStore.getFeEprId() == 1) {
                        refreshTitle();
                        activity.refreshMessages();
                    }
                }
                // This check is a separate if, not part of the chain above, so it runs after
                // whichever action branch matched.
                if ("android.intent.action.HEADSET_PLUG".equals(action)) {
                    if (activity.adapter.isPlaying() && intent.hasExtra("state")) {
                        int state = intent.getIntExtra("state", 0);
                        // A state of 0 turns the speaker on and 1 turns it off. Other values, and
                        // events while nothing is playing, change nothing.
                        if (state == 0) {
                            activity.setSpeakerOn(true);
                        } else if (state == 1) {
                            activity.setSpeakerOn(false);
                        }
                    }
                }
            }
        }
    }
}

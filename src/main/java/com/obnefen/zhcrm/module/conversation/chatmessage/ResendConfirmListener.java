/*
 * Resends a message after confirmation in one of three ways. An image with a file name reloads the
 * local picture into the thumbnail and sends through SocketApi. An attachment type broadcasts a
 * send_local_file intent carrying the message and the local path. Anything else is sent again
 * directly. Before this the message takes the adapter's chatType as its category and ackId -1; a
 * missing file or any exception sets ackId 0 and shows an error.
 */
package com.obnefen.zhcrm.module.conversation.chatmessage;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.obnefen.zhcrm.module.message.handler.SocketApi;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.DialHelper;
import com.obnefen.zhcrm.utils.image.FileUtils;

import java.io.File;

class ResendConfirmListener implements DialogInterface.OnClickListener {
    final ResendClickListener owner;

    ResendConfirmListener(ResendClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The adapter is notified after each successful path so the row is redrawn with the
        // changed ackId.
        owner.message.setCategory(owner.adapter.chatType);
        owner.message.setAckId(-1);
        try{
            if(owner.message.getMessageType() == 2 && !TextUtils.isEmpty(owner.message.getFileName())){
                // The create time is refreshed for images and plain messages but not for
                // attachments.
                owner.message.setCreateTime(System.currentTimeMillis());
                File dir = FileUtils.getDirectory();
                File picFile = new File(dir, owner.message.getFileName());
                if (picFile.exists()) {
                    owner.message.setThumbnail(SocketApi.readFile(picFile));

                    SocketApi.getInstance().sendMessage(owner.message);

                    owner.adapter.notifyDataSetChanged();
                } else {
                    owner.message.setAckId(0);

                    CommonUtils.showInfoMessage("对不起,图片已损坏或被删除!");
                }
            }
            else if(ChatMsgAdapter.isAttachmentType(owner.adapter, owner.message.getMessageType())){
                File directory = FileUtils.getDirectory(DialHelper.downloadDirectory);
                // Attachments are found by using the message content as a file name inside
                // DialHelper's download directory.
                File file =  new File(directory,owner.message.getContent());
                if (file.exists()) {
                    Intent intent = new Intent("com.jiaying.gdjxt.send_local_file");
                    intent.putExtra("msgBody", owner.message);
                    intent.putExtra("filePath", file.getAbsolutePath());
                    owner.adapter.context.sendBroadcast(intent);

                    owner.adapter.notifyDataSetChanged();
                } else {
                    owner.message.setAckId(0);

                    CommonUtils.showInfoMessage("对不起,文件已损坏或被删除!");
                }
            }
            else{
                owner.message.setCreateTime(System.currentTimeMillis());
                SocketApi.getInstance().sendMessage(owner.message);
                owner.adapter.notifyDataSetChanged();
            }

        }catch (Exception e) {
            owner.message.setAckId(0);
            CommonUtils.showInfoMessage("对不起,文件已损坏!");
            e.printStackTrace();
        }
    }
}

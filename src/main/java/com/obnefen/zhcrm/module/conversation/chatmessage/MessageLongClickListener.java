/*
 * Long-press handler for one chat message that shows a list dialog titled 提示 with actions chosen
 * by message type: type 1 gets delete and copy through CopyMenuListener, type 2 gets delete and
 * save to gallery through SaveImageMenuListener, and type 3 gets delete only through
 * DeleteMenuListener. The dialog is stored in adapter.contextDialog, and each menu listener reads
 * the adapter and message back from this object.
 */
package com.obnefen.zhcrm.module.conversation.chatmessage;

import android.view.View;

import com.obnefen.zhcrm.module.sync.model.ChatMessage;
import com.obnefen.zhcrm.utils.CommonUtils;

class MessageLongClickListener implements View.OnLongClickListener {
    final ChatMsgAdapter adapter;
    ChatMessage message;

    public MessageLongClickListener(ChatMsgAdapter adapter,ChatMessage object) {
        this.adapter=adapter;
        this.message = object;
    }

    @Override
    public boolean onLongClick(View v) {
        if(message.getMessageType() == 1){
            String[] arrays = new String[]{"删除此消息","复制"};
            adapter.contextDialog = CommonUtils.createListDialog(adapter.context, "提示", arrays, new CopyMenuListener(MessageLongClickListener.this));
            adapter.contextDialog.show();
        }
        else if(message.getMessageType() == 2){
            String[] arrays = new String[]{"删除此消息","保存图片至相册"};
            adapter.contextDialog = CommonUtils.createListDialog(adapter.context, "提示", arrays, new SaveImageMenuListener(MessageLongClickListener.this));
            adapter.contextDialog.show();
        }
        else if(message.getMessageType() == 3){
            String[] arrays = new String[]{"删除此消息"};
            adapter.contextDialog = CommonUtils.createListDialog(adapter.context, "提示", arrays, new DeleteMenuListener(MessageLongClickListener.this));
            adapter.contextDialog.show();
        }
        // Returning true for every type consumes the long press, even for types that show no
        // dialog.
        return true;
    }
}

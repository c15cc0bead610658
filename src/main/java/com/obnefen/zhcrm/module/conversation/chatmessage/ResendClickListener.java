/*
 * Click handler on a message's resend control that asks for confirmation and passes the adapter
 * and message on to ResendConfirmListener.
 */
package com.obnefen.zhcrm.module.conversation.chatmessage;

import android.app.AlertDialog;
import android.view.View;

import com.obnefen.zhcrm.module.sync.model.ChatMessage;

public class ResendClickListener implements View.OnClickListener {
    final ChatMsgAdapter adapter;
    ChatMessage message;

    public ResendClickListener(ChatMsgAdapter adapter,ChatMessage message) {
        this.adapter=adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if(message != null){
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            builder.setTitle("提示");
            builder.setMessage("是否重发该消息?");
            // The positive button is labelled 取消 and does nothing, while the negative button
            // labelled 确定 runs the resend; a null message shows no dialog.
            builder.setPositiveButton("取消", null);
            builder.setNegativeButton("确定", new ResendConfirmListener(ResendClickListener.this));
            builder.show();
        }
    }

}

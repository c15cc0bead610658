/*
 * Applies message-list updates on the handler's thread. Code 101 redraws, 102 reports an image
 * send failure, 103 replaces the list and 104 puts an older page in front.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.os.Handler;
import android.os.Message;

import com.obnefen.zhcrm.module.sync.model.ChatMessage;
import com.obnefen.zhcrm.utils.CommonUtils;

import java.util.List;

/**
 * 消息列表处理中心
 */
class MsgHandler extends Handler {

    final MsgListActivity activity;

    MsgHandler(MsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                activity.notifyMessagesChanged();
                break;
            case 102:
                CommonUtils.showInfoMessage("发送图片失败!");
                break;
            case 103:
                // The list is replaced by the object in msg.obj. Conversation 20001 hands it
                // straight to the adapter; other conversations go through notifyMessagesChanged.
                activity.messages = (List<ChatMessage>) msg.obj;
                if ("20001".equals(activity.targetId)) {
                    activity.adapter.setMessages(activity.messages);
                } else {
                    activity.notifyMessagesChanged();
                }
                break;
            case 104:
                boolean refresh = msg.arg1 == 1;// 是否刷新数据
                List<ChatMessage> olderMessages = (List<ChatMessage>) msg.obj;
                // Older messages are inserted at index 0, ahead of the current ones. Unless arg1
                // is 1, the list then jumps to scrollPosition instead of a full refresh.
                activity.messages.addAll(0, olderMessages);
                if (refresh) {
                    activity.notifyMessagesChanged();
                } else {
                    activity.adapter.setMessages(activity.messages);
                    activity.lv_msglist.setSelection(activity.scrollPosition);
                }

                break;
        }
        // The base handler still runs after every code, including codes not listed.
        super.handleMessage(msg);
    }
}

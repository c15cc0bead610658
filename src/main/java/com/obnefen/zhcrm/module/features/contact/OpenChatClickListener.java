/*
 * Opens a one-to-one chat with the shown contact, but only when the details screen's bookType is
 * 101; for any other type the tap does nothing.
 */
package com.obnefen.zhcrm.module.features.contact;

import android.content.Intent;
import android.view.View;

import com.obnefen.zhcrm.module.conversation.chat.MsgListActivity;

class OpenChatClickListener implements View.OnClickListener {
    final ContactsDetailsActivity activity;

    OpenChatClickListener(ContactsDetailsActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.bookType == 101) {
            Intent intent = new Intent(this.activity, MsgListActivity.class);
            intent.putExtra("conversationType", 1);
            intent.putExtra("userId", this.activity.contact.getUserId());
            intent.putExtra("userName", this.activity.contact.getName());
            // CLEAR_TOP clears the activities above an existing chat screen in the task, and the
            // details screen also finishes itself.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.activity.startActivity(intent);
            this.activity.finish();
        }
    }
}

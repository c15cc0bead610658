/*
 * Swaps the send button and the menu icon as the user types in MsgListActivity's message field:
 * any text shows send and hides the menu, and an empty field does the opposite. Only onTextChanged
 * acts.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class InputTextWatcher implements TextWatcher {
    final MsgListActivity activity;

    InputTextWatcher(MsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j,
                                  int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // The field's full current text decides, not the changed range passed to the callback.
        if (this.activity.edt_message.getText().length() > 0) {
            this.activity.btn_send_msg.setVisibility(View.VISIBLE);
            this.activity.imv_menu.setVisibility(View.GONE);
        } else {
            this.activity.btn_send_msg.setVisibility(View.GONE);
            this.activity.imv_menu.setVisibility(View.VISIBLE);
        }
    }
}

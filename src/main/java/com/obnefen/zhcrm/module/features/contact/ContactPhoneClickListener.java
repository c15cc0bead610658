/*
 * Shows a dialog titled with a contact's phone number that lists the phone_actions choices;
 * PhoneActionClickListener carries out the picked action, reading and updating this object's
 * phone, name, contact, sendType and dialog fields.
 */
package com.obnefen.zhcrm.module.features.contact;

import android.app.AlertDialog;
import android.view.View;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.bean.Article;

class ContactPhoneClickListener implements View.OnClickListener {
    final ContactsDetailsActivity activity;
    AlertDialog dialog;
    String phone;
    String name;
    Article contact;
    // 发送类型
    int sendType;
    private String[] actions;

    public ContactPhoneClickListener(ContactsDetailsActivity a, String phone ,
                                             String name ) {
        this.activity = a;
        // One Article is reused for every action; the action listener overwrites its name, content
        // and summary each time.
        this.contact = new Article();
        this.phone = phone;
        this.name = name;
        this.actions = a.getResources().getStringArray(R.array.phone_actions);
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this.activity.getActivity());
        builder.setTitle(phone);
        builder.setItems(this.actions, new PhoneActionClickListener(this));
        // Kept so the action listener can dismiss it.
        dialog = builder.show();
    }
}

/*
 * Opens the contact details of a reply's author, passing the user id stored in the reply's
 * description as "userid".
 */
package com.obnefen.zhcrm.module.work.main.adapter;

import android.content.Intent;
import android.view.View;

import com.obnefen.zhcrm.bean.OrderInfo;
import com.obnefen.zhcrm.module.features.contact.ContactsDetailsActivity;

class ReplyUserClickListener implements View.OnClickListener {

    final ReplyAdapter adapter;
    private OrderInfo reply;

    public ReplyUserClickListener(ReplyAdapter replyAdapter, OrderInfo reply) {
        this.adapter = replyAdapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, ContactsDetailsActivity.class);
        intent.putExtra("userid", reply.getDescription());
        adapter.context.startActivity(intent);
    }
}

/*
 * Opens ContactsDetailsActivity for a user id fixed at construction, since the click itself
 * carries no id; the clicked view is not read.
 */
package com.obnefen.zhcrm.module.work.main;

import android.content.Intent;
import android.view.View;

import com.obnefen.zhcrm.module.features.contact.ContactsDetailsActivity;

class WorkDetailUserClickListener implements View.OnClickListener {

    final WorkDetailActivity activity;
    private String userId;

    public WorkDetailUserClickListener(WorkDetailActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getActivity(), ContactsDetailsActivity.class);
        intent.putExtra("userid", userId);
        activity.startActivity(intent);
    }

}

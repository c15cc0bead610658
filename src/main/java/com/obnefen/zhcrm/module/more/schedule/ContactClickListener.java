/*
 * Opens the contact details screen for one participant when that participant's avatar is clicked,
 * sending the user id captured at construction.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.content.Intent;
import android.view.View;

import com.obnefen.zhcrm.module.features.contact.ContactsDetailsActivity;

/**
 * 人员头像点击监听器
 */
class ContactClickListener implements View.OnClickListener {
    final ScheduleDetailActivity activity;
    /**
     * Passed as given under the lowercase key "userid"; no null or empty check is made here.
     */
    private String userId;

    public ContactClickListener(ScheduleDetailActivity activity, String userId) {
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

/*
 * Opens the add-schedule screen when the view is clicked, going through the fragment's host
 * activity.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.content.Intent;
import android.view.View;

class AddScheduleClickListener2 implements View.OnClickListener {
    final ScheduleListFragment fragment;

    AddScheduleClickListener2(ScheduleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(),
                AddScheduleActivity.class);
        // Started on the host activity with request code 1, so the result reaches that activity
        // rather than the fragment.
        fragment.getActivity().startActivityForResult(intent, 1);
    }
}

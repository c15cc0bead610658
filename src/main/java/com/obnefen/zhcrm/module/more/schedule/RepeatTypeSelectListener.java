/*
 * Applies a repeat type picked from the list dialog on the detail screen. It shows the label,
 * stores the type on the activity, shows or hides the end-time row and saves the schedule's id and
 * repeatType.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.content.DialogInterface;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class RepeatTypeSelectListener implements DialogInterface.OnClickListener {
    final ScheduleDetailClickListener owner;
    final JSONObject params;
    RepeatTypeSelectListener(ScheduleDetailClickListener owner,JSONObject params) {
        this.owner=owner;
        this.params=params;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.valueView.setText(owner.activity.repeatTypes[which]);
        // Stored as the option index plus one; e.g. the first option gives 1.
        owner.activity.repeatType = which + 1;
        // The fifth option (index 4) is stored as -1 instead of 5 and hides endTimeLayout and
        // lineView; every other choice shows both.
        if (which == 4) {
            owner.activity.repeatType = -1;
            owner.activity.endTimeLayout.setVisibility(View.GONE);
            owner.activity.lineView.setVisibility(View.GONE);
        } else {
            owner.activity.endTimeLayout.setVisibility(View.VISIBLE);
            owner.activity.lineView.setVisibility(View.VISIBLE);
        }
        try {
            params.put("id", owner.activity.dataId);
            params.put("repeatType", owner.activity.repeatType);
            owner.activity.saveSchedule(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Applies the end date picked in the detail screen's shared date dialog. Dates before today bring
 * a warning toast and keep the dialog open. Otherwise the dialog closes, the date appears in the
 * owner's value view, and the schedule is saved with its id and endTimeStr.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.view.View;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class EndTimeSetListener implements View.OnClickListener {
    final ScheduleDetailClickListener owner;
    final JSONObject params;
    EndTimeSetListener(ScheduleDetailClickListener owner, JSONObject params) {
        this.owner=owner;
        this.params=params;
    }

    @Override
    public void onClick(View v) {
        owner.activity.dateDialog.commitInput();
        Date date = owner.activity.dateDialog.getDate();

        Date dt = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String nowTime = df.format(dt);
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd");
        // Assigned before the check, so a rejected earlier date still remains in the activity's
        // endTime.
        owner.activity.endTime = format.format(date);

        // Both strings are zero-padded yyyy-MM-dd, so string order matches date order; an end date
        // equal to today passes because compareTo returns 0.
        if (nowTime.compareTo(owner.activity.endTime) > 0) {
            CommonUtils.showSafeToast(owner.activity, owner.activity.getResources().getString(R.string.schedule_manager_end_time_warm));
        } else {
            owner.activity.dateDialog.dismiss();
            owner.valueView.setText(owner.activity.endTime);
            try {
                params.put("id", owner.activity.dataId);
                params.put("endTimeStr", owner.activity.endTime);
                owner.activity.saveSchedule(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Applies the execution time chosen in the detail screen's shared date dialog. The formatted time
 * is stored on the activity and shown in the owner's value view. The schedule is then saved with
 * id, time, lead time, end date, repeat type and a reminder flag.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.text.TextUtils;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class ReminderTimeSetListener implements View.OnClickListener {
    final ScheduleDetailClickListener owner;
    final JSONObject params;
    ReminderTimeSetListener(ScheduleDetailClickListener owner,JSONObject params) {
        this.owner=owner;
        this.params=params;
    }

    @Override
    public void onClick(View v) {
        owner.activity.dateDialog.commitInput();
        Date date = owner.activity.dateDialog.getDate();
        owner.activity.dateDialog.dismiss();
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        owner.activity.remindTime = format.format(date);
        owner.valueView.setText(owner.activity.remindTime);
        try {
            params.put("id", owner.activity.dataId);
            params.put("remindTime", owner.activity.remindTime);
            params.put("multiAheadTime", owner.activity.multiAheadTime);
            // An empty end date is replaced on the activity itself, so later saves also send
            // 1900-01-01.
            if(TextUtils.isEmpty(owner.activity.endTime)){
                owner.activity.endTime=  "1900-01-01";
            }
            params.put("endTimeStr",owner.activity.endTime);
            params.put("repeatType", owner.activity.repeatType);
            // A lead time of "-1" sends isRemind -1 and any other value sends 1; multiAheadTime
            // must not be null, because equals is called on it.
            if(owner.activity.multiAheadTime.equals("-1")){
                params.put("isRemind",-1);
            }else{
                params.put("isRemind",1);
            }
            owner.activity.saveSchedule(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Handles the server reply to a schedule delete. A JSON result of 1 shows a toast, broadcasts the
 * schedule-changed action, marks the detail activity RESULT_OK and closes it. Any other result
 * leaves the screen open without a message, and a network failure shows the error text.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.app.Activity;
import android.content.Intent;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;

import org.json.JSONObject;

/**
 * 删除日程结果回调
 */
class DeleteScheduleCallback extends BaseNetListener {
    final ScheduleDetailActivity activity;

    DeleteScheduleCallback(ScheduleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        try {
            JSONObject resObject = response.json;
            // optInt yields 0 for a missing key, so a reply without result is treated as not
            // deleted.
            if (resObject.optInt("result") == 1) {
                CommonUtils.showSafeToast(activity, "删除成功");
                // UpdateScheduleCallback broadcasts the same action, so receivers react alike to
                // edits and deletions.
                activity.sendBroadcast(new Intent("com.jiaying.gdjxt./schedule/addOrdel"));
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
        CommonUtils.showInfoMessage(s);
    }
}

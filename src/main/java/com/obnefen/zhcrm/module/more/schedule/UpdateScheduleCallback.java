/*
 * Handles the server reply to a schedule save. A result of 1 broadcasts the schedule-changed
 * action, shows a success toast and reloads the detail screen's replies with the refresh flag.
 * Other results do nothing, and a network failure shows the error text.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.content.Intent;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;

import org.json.JSONObject;

/**
 * 保存日程结果回调
 */
class UpdateScheduleCallback extends BaseNetListener {
    final ScheduleDetailActivity activity;

    UpdateScheduleCallback(ScheduleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        try {
            JSONObject resObject = response.json;
            // optInt yields 0 for a missing key, so such a reply counts as not saved and no reload
            // happens.
            if (resObject.optInt("result") == 1) {
                activity.sendBroadcast(new Intent("com.jiaying.gdjxt./schedule/addOrdel"));
                CommonUtils.showShortToast(activity, "修改成功");

                // 重新加载数据
                activity.loadReplies(true);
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

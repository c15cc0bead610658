/*
 * Handles the server reply to a status action on the work detail page and first shows its msg as a
 * toast. For action 3 it also sends the schedule add/delete broadcast. For action 5 it finishes
 * with RESULT_OK, and for any other action it reloads the replies with refresh true.
 */
package com.obnefen.zhcrm.module.work.main;

import android.app.Activity;
import android.content.Intent;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;

class WorkDetailActionCallback extends BaseNetListener {

    final WorkDetailActivity activity;
    final int action;

    WorkDetailActionCallback(WorkDetailActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        try {
            String msg = response.json.getString("msg");
            CommonUtils.showSafeToast(activity.getActivity(), msg);
            if (action == 3) {
                activity.sendBroadcast(new Intent("com.jiaying.gdjxt./schedule/addOrdel"));
            }
            if (action == 5) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                // This is the same reload a pull-down refresh performs, so the list picks up the
                // new status.
                activity.adapter.loadReplies(true, activity.objectId, activity.dataId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}

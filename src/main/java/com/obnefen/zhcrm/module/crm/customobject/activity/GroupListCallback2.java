/*
 * Handles a successful group request in one of two ways, chosen by the refresh flag. For a list
 * load it rebuilds activity.groups and redraws the adapter. For a change it schedules a new list
 * load 200 ms later and sets the activity result to RESULT_OK.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.app.Activity;
import android.os.Handler;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分组请求回调
 */

class GroupListCallback2 extends BaseNetListener {
    final GroupManageActivity activity;
    private final boolean refresh;

    GroupListCallback2(GroupManageActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override public void onSuccess(HttpResponse2 response) {
        if (refresh) {
            activity.groups.clear();
            JSONArray jsonArray = response.json.optJSONArray("groupList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                // Entries whose id is "0" are left out of the managed list.
                if (!"0".equals(object.optString("id")))
                    activity.groups.add(object);
            }
            activity.adapter.refreshList(activity.groups);
        } else {
            // The handler is created once, on first use, and kept on the activity.
            if (activity.handler == null)
                activity.handler = new Handler();
            //延迟200毫秒后刷新分组列表
            activity.handler.postDelayed(new RefreshGroupRunnable(this), 200);
            activity.setResult(Activity.RESULT_OK);
        }
    }
}

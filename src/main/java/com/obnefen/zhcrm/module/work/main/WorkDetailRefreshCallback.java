/*
 * Handles a server reply on the detail page by showing its msg as a toast and reloading the
 * replies with refresh true; a missing msg throws, is printed, and the reload is skipped.
 */
package com.obnefen.zhcrm.module.work.main;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;

class WorkDetailRefreshCallback extends BaseNetListener {

    final WorkDetailActivity activity;

    WorkDetailRefreshCallback(WorkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        try {
            String msg = response.json.getString("msg");
            CommonUtils.showSafeToast(activity.getActivity(), msg);
            activity.adapter.loadReplies(true, activity.objectId, activity.dataId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}

/*
 * Handles a successful request from the folder edit screen: it shows the server's msg text as a
 * toast, reports RESULT_OK to whoever started that screen, and finishes it.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.app.Activity;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;

class ActivityFinishCallback extends BaseNetListener {
    /**
     * Owner whose inner activity reference is both the toast context and the screen that gets
     * closed.
     */
    final FolderEditActivity activity;


    ActivityFinishCallback(FolderEditActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        CommonUtils.showSafeToast(activity.activity.getActivity(), response.json.optString("msg"));
        // The caller sees success. The toast is shown before the screen finishes.
        activity.activity.setResult(Activity.RESULT_OK);
        activity.activity.finish();
    }
}

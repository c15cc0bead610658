/*
 * Handles the outcome of submitting a dynamic entry, and both overrides of a dismiss the loading
 * dialog first. One shows an error toast. The other parses the response as JSON and acts on its
 * result code.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.app.Activity;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.DialHelper;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import org.json.JSONObject;

/**
 * 提交结果回调
 */
class SubmitDynamicCallback extends com.b.a.c.a.d<String> {
    private final InDynamicActivity activity;

    SubmitDynamicCallback(InDynamicActivity activity) {
        this.activity = activity;
    }

    @Override public void a(com.b.a.b.b error, String msg) {
        if (activity.loadingDialog != null) activity.loadingDialog.dismiss();
        CommonUtils.showSafeToast(activity.getActivity(), activity.getString(R.string.String_work_error_tip));
    }

    @Override public void a(com.b.a.c.h<String> responseInfo) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        try {
            Logger.log("----- result = " + responseInfo.a);
            JSONObject jsObj = new JSONObject(responseInfo.a);
            // getInt throws if result is missing or not a number; the catch below then only prints
            // the trace and the screen stays open.
            int result = jsObj.getInt("result");
            // 成功
            if (result == 1) {
                activity.setResult(Activity.RESULT_OK);
                // On success, an empty string is saved under draftKey before the screen finishes.
                PrefStore.saveString(activity.draftKey, "");
                activity.finish();
            }
            else if (result == -1) {
                // A result of -1 forces a logout; any other code leaves the screen open with no
                // message.
                DialHelper.forceLogout();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

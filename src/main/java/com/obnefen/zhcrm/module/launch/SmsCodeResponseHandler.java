/*
 * Handles the reply to a request for a registration SMS code. Failure, an empty reply or result 0
 * hide the activity's loading indicator and show an error. Result 1 saves the entered account id,
 * the phone and code type 11 to preferences and confirms the send.
 */
package com.obnefen.zhcrm.module.launch;

import android.text.TextUtils;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import org.json.JSONException;
import org.json.JSONObject;

class SmsCodeResponseHandler extends BaseNetListener {

    final RegisterActivity_v2 activity;

    SmsCodeResponseHandler(RegisterActivity_v2 registerActivity_v2) {
        activity = registerActivity_v2;
    }

    @Override
    public void onFailure(Throwable t, String strMsg) {
        activity.hideLoading();
        CommonUtils.showResToast(activity, R.string.code_error);
    }

    @Override
    public void onSuccess(HttpResponse2 t) {

        String result = t.content;
        if (TextUtils.isEmpty(result)) {
            activity.hideLoading();
            CommonUtils.showResToast(activity, R.string.code_error);
        } else {

            try {
                JSONObject jo = new JSONObject(result);
                // The cast needs the result value to be an Integer. Values other than 0 and 1 fall
                // to the default branch and do nothing.
                switch ((Integer) jo.get("result")) {
                    case 0:
                        activity.hideLoading();
                        CommonUtils.showInfoMessage((String) jo.get("msg"));
                        break;
                    case 1:
                        // The fields are read when the reply arrives, so any edits made while the
                        // request was in flight are what get saved.
                        PrefStore.saveRegisterId(activity.edt_userId.getText().toString());
                        PrefStore.saveMobile(activity.edt_phone.getText().toString());
                        PrefStore.saveCodeType(11);
                        CommonUtils.showInfoMessage("短信验证码发送成功,请查收!");
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Handles both server replies of the two-step registration form, branching on the activity's
 * isSecondPage flag. On the first reply, success copies the phone into the account field and
 * switches the form to page two. On the second reply, success stores the returned user in the
 * application and preferences, opens the home screen with a sync request and closes the activity.
 * Other results and unparsable replies show a message instead.
 */
package com.obnefen.zhcrm.module.launch;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.bean.UserInfo;
import com.obnefen.zhcrm.module.main.HomeActivity_v5;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResponseHandler extends BaseNetListener {

    final RegisterActivity_v2 activity;
    /**
     * Password from the form, kept so it can be saved to preferences once the account is created.
     */
    final String userPwd;
    final String phone;

    RegisterResponseHandler(RegisterActivity_v2 registerActivity_v2, String phone, String userPwd) {
        activity = registerActivity_v2;
        this.phone = phone;
        this.userPwd = userPwd;
    }

    @Override
    public void onSuccess(HttpResponse2 t) {
        String result = t.content;
        if (TextUtils.isEmpty(result)) {
            CommonUtils.showResToast(activity, R.string.service_error);
        } else if (!activity.isSecondPage) {
            try {
                JSONObject jo = new JSONObject(result);
                switch (jo.getInt("result")) {
                    case 1: // 成功
                        activity.edt_userNumber.setText(phone);
                        // 显示页面2
                        activity.isSecondPage = true;
                        activity.hideView(activity.layout_page_one);
                        activity.showView(activity.layout_page_two);
                        activity.edt_inviteCode.setVisibility(View.VISIBLE);
                        activity.btn_reg.setText("立即注册");
                        break;
                    default:
                        // Falls back to a fixed busy message when the reply has no msg key. A
                        // missing result key throws JSONException and ends in the generic failure
                        // message below.
                        String msg = jo.has("msg") ? jo.getString("msg") : "对不起,服务器繁忙,请稍后重试";
                        CommonUtils.showInfoMessage(msg);
                        break;
                }
            } catch (JSONException e) {
                CommonUtils.showInfoMessage("请求失败,请稍后再试!");
                e.printStackTrace();
            }
        } else {
            try {
                Gson gson = new Gson();
                // The reply is parsed twice: Gson fills UserInfo for the result code and success
                // path, while the raw JSONObject is read for the error message.
                UserInfo userInfo = gson.fromJson(result, UserInfo.class);
                JSONObject jo = new JSONObject(result);
                switch (userInfo.getResult()) {
                    case 1:
                        // Local download data is cleared and the stored FeEprId, fast-experience
                        // time and YtxLoginType are reset before the login flag and password are
                        // saved, so the home screen does not pick up state from an earlier
                        // session.
                        DownloadDao.getInstance().clear();
                        activity.getJYApplication().currentUser = userInfo;
                        PrefStore.saveUserInfo(userInfo);
                        PrefStore.saveFeEprId(-1);
                        PrefStore.saveFastExperienceTime("");
                        PrefStore.saveLogin(true);
                        PrefStore.saveUserPwd(userPwd);
                        PrefStore.saveYtxLoginType(0);
                        Intent intent1 = new Intent(activity, HomeActivity_v5.class);
                        // isNeedSync makes HomeActivity_v5.loadUserInfo clear the last sync time,
                        // so the first contact sync fetches everything.
                        intent1.putExtra("isNeedSync", true);
                        activity.startActivity(intent1);
                        activity.finish();
                        CommonUtils.showSafeToast(activity.getApplicationContext(),
                                "注册成功!");
                        break;
                    case -1:

                        break;
                    case 0:
                        CommonUtils.showInfoMessage((String) jo.get("msg"));
                        break;
                    default:
                        CommonUtils.showInfoMessage((String) jo.get("msg"));
                        break;
                }

            } catch (Exception e) {
                // Catching Exception covers Gson parse errors and a missing msg key as well as
                // JSONException.
                CommonUtils.showInfoMessage("请求失败,请稍后再试!");
                e.printStackTrace();
            }
        }
    }
}

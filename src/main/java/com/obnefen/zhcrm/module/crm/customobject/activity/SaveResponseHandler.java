/*
 * Completes the save request sent from AddActivity. Both callbacks dismiss the loading dialog. The
 * error overload shows a generic error string, while the other overload parses the reply as JSON
 * and acts on its result code. A successful save clears drafts, may send a broadcast, and then
 * either hands off to approver selection or finishes with a result. The params object is forwarded
 * to the approval screen as its json extra.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.module.crm.customobject.field.MultiLineInputField;
import com.obnefen.zhcrm.module.crm.customobject.field.FormField;
import com.obnefen.zhcrm.module.work.main.ChooseApprvoalActivity;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.DialHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the save reply. Result 1 routes by actionType, -1 forces a logout, and any other code
 * shows the server message.
 */
class SaveResponseHandler extends com.b.a.c.a.d<String> {
    final AddActivity activity;
    final JSONObject params;

    SaveResponseHandler(AddActivity activity, JSONObject params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void a(com.b.a.b.b error, String msg) {
        // This overload checks the dialog for null before dismissing it.
        if (activity.loadingDialog != null)
            activity.loadingDialog.dismiss();
        CommonUtils.showSafeToast(activity.getActivity(), activity.getString(R.string.String_work_error_tip));
    }

    @Override
    public void a(com.b.a.c.h<String> objectResponseInfo) {
        activity.loadingDialog.dismiss();
        try {
            Logger.log("----- result = " + objectResponseInfo.a);
            // The response's a field is parsed as a JSON object. A body that is not JSON, or one
            // missing the result key, throws and ends in the catch, which shows the retry message.
            JSONObject result = new JSONObject(objectResponseInfo.a);
            int code = result.getInt("result");
            if (code == 1) {
                final String msg = result.optString("msg");
                CommonUtils.showSafeToast(activity.getActivity(), TextUtils.isEmpty(msg) ? "操作成功" : msg);
                // After a successful save, every multi-line input field runs clearDraft.
                for (FormField item : activity.fields) {
                    if (item instanceof MultiLineInputField) {
                        ((MultiLineInputField) item).clearDraft();
                    }
                }
                // For actionType "-2" a global broadcast is sent, and the routing below still
                // runs.
                if ("-2".equals(activity.actionType))
                    activity.sendBroadcast(new Intent("com.jiaying.gdjxt./schedule/addOrdel"));
                // actionType "1" does not finish here. It opens ChooseApprvoalActivity with the
                // posted JSON, attachments, pictures, flow id, subtype and title, and the outcome
                // returns under request code 10001.
                if ("1".equals(activity.actionType)) {
                    Intent intent = new Intent(activity.getActivity(), ChooseApprvoalActivity.class);
                    StringBuffer buf = new StringBuffer();
                    JSONArray list = result.optJSONArray("data");
                    if (list != null)
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject object = list.getJSONObject(i);
                            buf.append(object.optString("userId"));
                            // The separator check reads data from result again; this is the same
                            // array as list, so three users give "a,b,c".
                            if (i != result.getJSONArray("data").length() - 1) {
                                buf.append(",");
                            }
                        }

                    intent.putExtra("userids", buf.toString());
                    intent.putExtra("json", params.toString());
                    intent.putExtra("file", activity.attachments);
                    intent.putExtra("image", activity.pictures);
                    intent.putExtra("objectId", activity.actionType);
                    intent.putExtra("flowId", activity.layoutBuilder.getFlowId());
                    intent.putExtra("subObjectId", activity.actionSubtype);
                    intent.putExtra("title", activity.layoutBuilder.getTitle());
                    activity.startActivityForResult(intent, 10001);
                } else {
                    // For "-3" a local DATALIST_REFRESH broadcast takes the place of setResult, so
                    // the caller gets no RESULT_OK. Every other type returns RESULT_OK, and both
                    // paths then finish.
                    if ("-3".equals(activity.actionType)) {
                        activity.sendLocalBroadcast(new Intent("DATALIST_REFRESH"));
                    } else
                        activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            } else if (code == -1) {
                // Result -1 logs the user out through DialHelper without finishing this screen.
                DialHelper.forceLogout();
            } else {
                // When msg is absent, a default retry message is shown instead.
                CommonUtils.showInfoMessage(result.optString("msg", "提交失败,请稍后重试"));
            }
        } catch (Exception e) {
            CommonUtils.showInfoMessage("提交失败,请稍后重试");
            e.printStackTrace();
        }
    }
}

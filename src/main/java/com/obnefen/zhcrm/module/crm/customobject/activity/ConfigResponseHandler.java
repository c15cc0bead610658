/*
 * Network callback that turns the object configuration reply into AddActivity's form. On success
 * it caches the config for new records, stores the cardMap under a per-type preference key, passes
 * dataList and the full reply to the layout builder, then lays out the fields the builder yields.
 * A parse error or a failed request shows a toast and finishes the activity, while an empty field
 * list only shows a toast and leaves the screen open.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.module.crm.customobject.config.ObjectConfig;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import org.json.JSONObject;

class ConfigResponseHandler extends BaseNetListener {
    final AddActivity activity;

    ConfigResponseHandler(AddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        try {
            JSONObject result = response.json;
            Logger.log("----- config info = " + result.toString());
            // The reply is saved through ObjectConfig, keyed by actionType and actionSubtype, only
            // when both dataId and sourceId are 0.
            if (activity.layoutBuilder.getDataId() == 0 && activity.layoutBuilder.getSourceId() == 0) {
                ObjectConfig.saveDataList(activity.actionType, activity.actionSubtype, result);
            }
            activity.cardJson = result.optJSONObject("cardMap");
            if (activity.cardJson != null) {
                SharedPreferences pref = PrefStore.getPreferences();
                // The key joins actionType and "_cardMap", so type "5" gives "5_cardMap"; commit
                // writes synchronously on this thread.
                pref.edit().putString(activity.actionType + "_cardMap", activity.cardJson.toString()).commit();
            }
            // getJSONArray throws if dataList is absent, which lands in the catch below and
            // finishes the screen.
            activity.layoutBuilder.setDataList(result.getJSONArray("dataList").toString());
            activity.layoutBuilder.setConfig(result);
            activity.fields = activity.layoutBuilder.getFields();
            // fields must be read after setConfig, because the builder produces them from the
            // config it was just given.
            if (activity.fields == null || activity.fields.isEmpty()) {
                CommonUtils.showShortToast(activity.getActivity(), "数据错误！");
            } else {
                activity.layoutFields();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showShortToast(activity.getActivity(), "数据错误！");
            activity.finish();
        }
    }

    @Override
    public void onFailure(Throwable t, String strMsg) {
        if (!TextUtils.isEmpty(strMsg))
            CommonUtils.showShortToast(activity.getActivity(), strMsg);
        else
            CommonUtils.showShortToast(activity.getActivity(), "获取配置信息失败！");
        activity.finish();
    }
}

/*
 * Network listener for PhoneQualityActivity's data request. On every outcome it hides the loading
 * layout. On success it passes the JSON body to handleResponseData; on failure it shows the
 * failure message.
 */
package com.obnefen.zhcrm.module.crm.saleschart;

import android.view.View;

import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;

class PhoneQualityCallback extends BaseNetListener {
    final PhoneQualityActivity activity;

    PhoneQualityCallback(PhoneQualityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        // Any exception from logging or handling the response is caught. The loading layout is
        // still hidden, and the error is only printed.
        try {
            activity.lin_loading.setVisibility(View.GONE);
            Logger.e("PhoneQualityActivity-netSuccess", response.json.toString());
            activity.handleResponseData(response.json);
        } catch (Exception e) {
            activity.lin_loading.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String msg) {

        activity.lin_loading.setVisibility(View.GONE);
        // Only msg is shown; the Throwable is not used.
        CommonUtils.showInfoMessage(msg);
    }
}

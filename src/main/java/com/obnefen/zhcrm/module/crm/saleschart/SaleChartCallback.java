/*
 * Receives the chart request's network result. On success it hides the loading view, logs the JSON
 * and passes it to the activity's handleResult; on failure it hides the loading view and shows the
 * message.
 */
package com.obnefen.zhcrm.module.crm.saleschart;

import android.view.View;

import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;

import org.json.JSONException;

class SaleChartCallback extends BaseNetListener {
    final SaleChartTestActivity activity;

    SaleChartCallback(SaleChartTestActivity saleChartTestActivity) {
        super();
        activity = saleChartTestActivity;
    }

    public void onSuccess(HttpResponse2 hr) {
        try {
            // Hidden before parsing, so the loading view goes away even when handleResult throws.
            activity.lin_loading.setVisibility(View.GONE);

            Logger.e("SaleChartTestActivity-netSuccess", hr.json.toString());
            activity.handleResult(hr.json);
        } catch (JSONException e) {
            // A JSONException from handleResult is only printed after hiding the loading view
            // again; no message is shown.
            activity.lin_loading.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    public void onFailure(Throwable error, String message) {
        activity.lin_loading.setVisibility(View.GONE);
        CommonUtils.showInfoMessage(message);
    }
}

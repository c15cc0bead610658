/*
 * Receives the result of the add-schedule save request: a success response is logged and its JSON
 * passed to AddScheduleActivity.handleSaveResult, and a failure shows errorInfo as a message.
 */
package com.obnefen.zhcrm.module.more.schedule;

import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;


class AddScheduleCallback extends BaseNetListener {
    final AddScheduleActivity activity;

    AddScheduleCallback(AddScheduleActivity a) {
        activity = a;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        // Any exception thrown while logging or inside handleSaveResult is caught and printed
        // here, so it does not reach the network layer.
        try {
            Logger.e("SaleChartTestActivity-netSuccess", response.json.toString());
            activity.handleSaveResult(response.json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String errorInfo) {
        CommonUtils.showInfoMessage(errorInfo);
    }
}

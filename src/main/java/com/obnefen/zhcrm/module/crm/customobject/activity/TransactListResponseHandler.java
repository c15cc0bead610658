/*
 * Feeds one page reply into TransactListActivity. parseList builds the rows, the total and the
 * next page index are stored, and then showList displays the rows.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import java.util.ArrayList;

import org.json.JSONObject;

import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

class TransactListResponseHandler extends BaseNetListener {
    final TransactListActivity activity;
    final boolean isRefresh;

    TransactListResponseHandler(TransactListActivity activity, boolean isRefresh) {
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        Logger.e("TransactListActivity", response.json.toString());
        JSONObject object = response.json;
        ArrayList<JSONObject> mData = activity.parseList(object, isRefresh);
        activity.totalCount = object.optInt("total");
        // The next request asks for the page after the one returned: a reply with page 3 sets
        // pageIndex to 4, and a missing page gives 1.
        activity.pageIndex = object.optInt("page");
        activity.pageIndex = activity.pageIndex + 1;
        activity.showList(mData, isRefresh);
    }

    @Override
    public void onFailure(Throwable t, String strMsg) {
        // Failures are left to the base listener's handling.
        super.onFailure(t, strMsg);
    }
}

/*
 * Receives a list page for MonTabFragment. On success it parses the rows, stores the server's
 * total and the next page number, and shows the rows. On failure, after the base handling, it
 * updates the time and resets the loading state.
 */
package com.obnefen.zhcrm.module.crm.tabfragment;

import java.util.ArrayList;

import org.json.JSONObject;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

class MonTabResponseCallback extends BaseNetListener {
    final MonTabFragment fragment;
    final boolean isRefresh;

    MonTabResponseCallback(MonTabFragment fragment, boolean isRefresh) {
        super();
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        JSONObject obj = response.json;
        ArrayList<JSONObject> pageDatas = fragment.parseRows(obj,isRefresh);

        fragment.totalPages = obj.optInt("total");
        // The next request asks for the page after the one returned: an answer for page 2 means
        // page 3 is requested next.
        fragment.currentPage = obj.optInt("page") + 1;
        fragment.showRows(pageDatas,isRefresh);
    }

    @Override
    public void onFailure(Throwable arg0, String msg) {
        super.onFailure(arg0, msg);
        fragment.listView.setUpdateTime();

        fragment.listView.setLoading(2);
    }
}

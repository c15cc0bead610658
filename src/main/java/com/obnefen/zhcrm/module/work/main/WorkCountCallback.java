package com.obnefen.zhcrm.module.work.main;

import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

import org.json.JSONObject;

class WorkCountCallback extends BaseNetListener {
    final TabWorkFrag tabWorkFrag;

    WorkCountCallback(TabWorkFrag tabWorkFrag) {
        this.tabWorkFrag = tabWorkFrag;
    }

    /**
     * The static loading flag is cleared first. Counts missing from the response read as 0 before
     * the display refreshes.
     */
    @Override
    public void onSuccess(HttpResponse2 res) {
        TabWorkFrag.isLoading = false;
        JSONObject json = res.json;
        tabWorkFrag.approveCount = json.optInt("approveCount");
        tabWorkFrag.reportCount = json.optInt("reportCount");
        tabWorkFrag.taskCount = json.optInt("taskCount");
        tabWorkFrag.refreshCounts();
    }

    /**
     * Logs the error and clears the loading flag so the next request can go out; the counts are
     * unchanged.
     */
    @Override
    public void onFailure(Throwable throwable, String errStr) {
        TabWorkFrag.isLoading = false;
        Logger.e("首页请求网络出错", errStr);
    }
}

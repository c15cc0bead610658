/*
 * Receives the reply-page response for ReplyAdapter. It updates the adapter's paging counters and
 * reports to its handler by message code: 100 with the JSON for data, 102 for failure, and 103
 * after an "already exists" toast.
 */
package com.obnefen.zhcrm.module.work.main.adapter;

import android.os.Bundle;
import android.os.Message;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;

import org.json.JSONObject;

class ReplyResponseHandler extends BaseNetListener {

    final ReplyAdapter adapter;

    ReplyResponseHandler(ReplyAdapter replyAdapter) {
        adapter = replyAdapter;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        try {
            JSONObject jsonObj = response.json;
            // The next page is the returned page plus one. If a later key is missing, counters
            // that were already set stay changed and 102 is sent.
            adapter.totalPages = jsonObj.getInt("total");
            adapter.currentPage = jsonObj.getInt("page") + 1;
            adapter.totalRecords = jsonObj.getInt("records");
            Bundle bundle = new Bundle();

            Message msg = adapter.handler.obtainMessage();
            msg.what = 100;
            bundle.putString("json", jsonObj.toString());
            msg.setData(bundle);
            adapter.handler.sendMessage(msg);
        } catch (Exception e) {
            adapter.handler.sendEmptyMessage(102);
            e.printStackTrace();
        }
    }

    @Override
    public void onJsonResult(JSONObject jsonObj, String flag) {
        try {
            if (jsonObj.has("isExists") && jsonObj.getInt("isExists") == 1) {
                CommonUtils.showSafeToast(adapter.context, jsonObj.getString("msg"));
                adapter.handler.sendEmptyMessage(103);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter.handler.sendEmptyMessage(102);
    }

}

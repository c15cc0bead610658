/*
 * Opens the deal detail screen for one list row. It passes the row's objectId and dataId and
 * starts the screen for a result from the fragment's activity with request code 300.
 */
package com.obnefen.zhcrm.module.crm.tabfragment;

import android.content.Intent;
import android.view.View;

import com.obnefen.zhcrm.module.crm.customobject.activity.DealDetailActivity;

import org.json.JSONObject;

/**
 * 查询成交单详情
 * @ClassName DealDetailClickListener
 */
class DealDetailClickListener implements View.OnClickListener {
    final MonTabAdapter adapter;
    final JSONObject object;

    DealDetailClickListener(MonTabAdapter adapter, JSONObject object) {
        this.adapter = adapter;
        this.object = object;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.getActivity(), DealDetailActivity.class);
        // optString does not throw on a missing key, so a row lacking these ids still launches the
        // screen.
        intent.putExtra("objectId", object.optString("objectId"));
        intent.putExtra("dataId", object.optString("dataId"));
        if (intent != null)
            adapter.fragment.getActivity().startActivityForResult(intent, 300);
    }
}

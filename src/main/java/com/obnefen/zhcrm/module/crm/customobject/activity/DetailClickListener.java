/*
 * Click handler on a deal row's number that opens DealDetailActivity for that row.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

class DetailClickListener implements View.OnClickListener {
    final TransactListAdapter adapter;
    final JSONObject object;

    DetailClickListener(TransactListAdapter adapter, JSONObject object) {
        this.adapter = adapter;
        this.object = object;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity.getActivity(), DealDetailActivity.class);
        // Both ids are passed as strings, and optString gives an empty string when a key is
        // absent. The caller receives the outcome under request code 300.
        intent.putExtra("objectId", object.optString("objectId"));
        intent.putExtra("dataId", object.optString("dataId"));
        if (intent != null) {
            adapter.activity.getActivity().startActivityForResult(intent, 300);
        }
    }
}

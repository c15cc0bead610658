/*
 * Returns the checked rows to the caller. Each JSON row in checkedRows becomes a CustomField built
 * from its Id and DataName. The list is set as the RESULT_OK data, and then the activity finishes.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obnefen.zhcrm.module.crm.customobject.model.CustomField;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class ConfirmSelectionClickListener implements View.OnClickListener {
    final DataListActivity activity;

    ConfirmSelectionClickListener(DataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent data = new Intent();
        ArrayList<CustomField> list = new ArrayList<CustomField>();
        for (int i = 0; i < activity.checkedRows.size(); i++) {
            JSONObject row = activity.checkedRows.get(i);
            // A row missing Id or DataName throws JSONException and is skipped, so the result list
            // can be shorter than checkedRows.
            try {
                list.add(new CustomField(row.getString("Id"), row.getString("DataName")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Echoes back the itemIndex the caller passed in, or -1 if none was given.
        data.putExtra("itemIndex", activity.getIntent().getIntExtra("itemIndex", -1));
        data.putExtra("dataSet", list);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}

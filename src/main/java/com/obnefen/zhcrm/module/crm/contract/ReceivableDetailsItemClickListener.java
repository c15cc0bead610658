/*
 * Opens an existing record for editing when a row is tapped, using editor mode "2". It passes the
 * record's own recordType, or 1 if it has none, together with its JSON data.
 */
package com.obnefen.zhcrm.module.crm.contract;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class ReceivableDetailsItemClickListener implements AdapterView.OnItemClickListener {
    final ReceivableDetailsActivity activity;
    ReceivableDetailsItemClickListener(ReceivableDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        int headCount = activity.lv_record.getHeaderViewsCount();
        // ListView positions include header views, so subtracting the header count gives the index
        // into recordList; with one header, position 1 maps to recordList[0].
        final JSONObject data = (JSONObject) activity.recordList.get(position - headCount);
        activity.openRecordEditor("2", data.optInt("recordType",1), data);
    }
}

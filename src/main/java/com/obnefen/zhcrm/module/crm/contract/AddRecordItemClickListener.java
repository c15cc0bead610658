/*
 * Handles a pick in the record-type dialog by closing the dialog and opening the record editor in
 * mode "1" with an empty record. The record type passed is the tapped position plus one, so the
 * first entry is type 1.
 */
package com.obnefen.zhcrm.module.crm.contract;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class AddRecordItemClickListener implements AdapterView.OnItemClickListener {
    final ReceivableDetailsActivity activity;
    AddRecordItemClickListener(ReceivableDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.recordTypeDialog.dismiss();
        activity.openRecordEditor("1", position+1, new JSONObject());
    }
}

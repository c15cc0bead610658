/*
 * Opens ReceivableDetailsActivity for a tapped installment and waits for its result under request
 * code 100. The extras carry the contract identifiers, the installment's index, its three amounts
 * and the editMoneyRecord setting.
 */
package com.obnefen.zhcrm.module.crm.contract;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class ReceivableSituationItemClickListener implements AdapterView.OnItemClickListener {
    final ReceivableSituationActivity activity;

    ReceivableSituationItemClickListener(ReceivableSituationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Header views take up the first ListView positions, so they are subtracted to reach the
        // right element of installmentList.
        int headCount = activity.lv_record.getHeaderViewsCount();
        final JSONObject data = (JSONObject) activity.installmentList
                .get(position - headCount);
        Intent intent = new Intent(activity.getContext(), ReceivableDetailsActivity.class);
        intent.putExtra("dataId", activity.dataId);
        intent.putExtra("contractId", activity.contractId);
        // The index is also kept on the activity, so it is still there when the details screen
        // returns its result.
        activity.contractIndex = data.optString("index");
        intent.putExtra("contractIndex", activity.contractIndex);
        // Amounts are passed as raw strings, and a missing key gives "" rather than the "0" the
        // list shows.
        String planMoney = data.optString("planMoney");
        String trueMoney = data.optString("trueMoney");
        String billMoney = data.optString("billMoney");
        intent.putExtra("planMoney", planMoney);
        intent.putExtra("trueMoney", trueMoney);
        intent.putExtra("billMoney", billMoney);
        intent.putExtra("editMoneyRecord", activity.editMoneyRecord);
        activity.startActivityForResult(intent, 100);
    }
}

/*
 * Opens the receivable situation screen for the current record. It passes the activity's companyId
 * as contractId along with the editMoneyRecord flag, using request code 800 so the detail screen
 * can handle the return.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Intent;
import android.view.View;

import com.obnefen.zhcrm.module.crm.contract.ReceivableSituationActivity;

class ReceivableClickListener implements View.OnClickListener {
	final ObjectDetailsActivity activity;

	ReceivableClickListener(ObjectDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.getActivity(), ReceivableSituationActivity.class);
		intent.putExtra("dataId", activity.dataId);
		intent.putExtra("contractId", activity.companyId);
		intent.putExtra("editMoneyRecord", activity.editMoneyRecord);
		activity.startActivityForResult(intent, 800);
	}
}

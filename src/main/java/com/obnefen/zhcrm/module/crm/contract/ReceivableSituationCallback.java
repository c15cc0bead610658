/*
 * Handles a successful installment request by re-enabling installment adds and handing the
 * response JSON to the activity's onInstallmentsLoaded.
 */
package com.obnefen.zhcrm.module.crm.contract;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

class ReceivableSituationCallback extends BaseNetListener {
	final ReceivableSituationActivity activity;
	ReceivableSituationCallback(ReceivableSituationActivity activity){
		this.activity = activity;
	}

    @Override
    public void onSuccess(HttpResponse2 response) {
		// The flag is set before the load handler runs, so that handler already sees adding
		// allowed.
		activity.canAddInstallment = true;
		activity.onInstallmentsLoaded(response.json);
    }
}

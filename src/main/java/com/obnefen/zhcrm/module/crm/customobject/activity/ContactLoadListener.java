/*
 * Caches the contact layout under object "7" with no type id, then renders the form if it was
 * waiting for it; a failed request still renders, so the form is not left unbuilt.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import com.obnefen.zhcrm.module.crm.customobject.config.ObjectConfig;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

/**
 * The contact layout reply: caches it, then lays out the form if it waited for the contacts.
 */
class ContactLoadListener extends BaseNetListener {
	final AddObjectActivity activity;

	ContactLoadListener(AddObjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HttpResponse2 response) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		ObjectConfig.saveDataList("7", null, response.json);
		renderIfWaiting();
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		renderIfWaiting();
	}

	private void renderIfWaiting() {
		// Renders only when the form is not yet laid out (items is null), the screen is not
		// closing and the main layout has already arrived.
		if (activity.items == null && !activity.isFinishing() && activity.layoutBuilder.hasFields()) {
			activity.renderItems();
		}
	}
}

/*
 * Handles the reply for one chance type's layout. On success it closes the loading dialog, caches
 * the layout under object "6" and this type id, then shows the chance group; on failure it only
 * closes the dialog.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import com.obnefen.zhcrm.module.crm.customobject.config.ObjectConfig;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

/**
 * The chance layout reply of one chance type: caches it and shows the chance group.
 */
class ChanceLoadListener extends BaseNetListener {
	final AddObjectActivity activity;
	final String typeId;

	ChanceLoadListener(AddObjectActivity activity, String typeId) {
		this.activity = activity;
		this.typeId = typeId;
	}

	@Override
	public void onSuccess(HttpResponse2 response) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		ObjectConfig.saveDataList("6", typeId, response.json);
		// The group is shown only when the cache now holds a usable layout for that type.
		if (activity.isObjectAvailable("6", typeId)) {
			activity.showChanceGroup(typeId);
		}
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
	}
}

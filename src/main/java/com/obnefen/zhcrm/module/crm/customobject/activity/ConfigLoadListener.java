/*
 * Receives the form layout for AddObjectActivity. A failed request, or a reply without dataList,
 * closes the form; otherwise the layout is cached for new records, handed to the layout builder
 * and rendered.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import com.obnefen.zhcrm.module.crm.customobject.config.ObjectConfig;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;

import org.json.JSONObject;

/**
 * The form layout reply of AddObjectActivity: caches it for new records, then lays out the form.
 */
class ConfigLoadListener extends BaseNetListener {
	final AddObjectActivity activity;

	ConfigLoadListener(AddObjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HttpResponse2 response) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		JSONObject result = response.json;
		if (result == null || result.optJSONArray("dataList") == null) {
			CommonUtils.showShortToast(activity.getActivity(), "数据错误！");
			activity.finish();
			return;
		}
		// A data id of 0 marks a new record, so only the blank layout is cached; an existing
		// record's layout is not saved.
		if (activity.layoutBuilder.getDataId() == 0) {
			ObjectConfig.saveDataList(activity.objectType, activity.customerTypeId, result);
		}
		// setConfig must come first, since renderItems lays out the form from the builder's
		// config.
		activity.layoutBuilder.setConfig(result);
		activity.renderItems();
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.finish();
	}
}

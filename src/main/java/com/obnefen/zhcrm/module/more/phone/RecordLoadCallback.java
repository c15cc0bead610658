/*
 * Handles the call record request: both outcomes first stop the list's refresh state. On success,
 * activity.records is replaced with the parsed list, then either the empty notice or the content
 * is shown. A JSON parse error or network failure shows an error toast and the empty notice.
 */
package com.obnefen.zhcrm.module.more.phone;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;

import org.json.JSONException;

/**
 * 记录响应回调
 */
class RecordLoadCallback extends BaseNetListener {

	final DialActivity activity;
	final boolean incoming;

	RecordLoadCallback(DialActivity activity, boolean incoming) {
		this.activity = activity;
		this.incoming = incoming;
	}

	@Override
	public void onSuccess(HttpResponse2 content) {
		activity.lv_record.setUpdateTime();
		activity.lv_record.setLoading(2);

		try {
			// Assigning activity.records before updateRecords matters, because the adapter reads
			// that field and not its argument. If parsing throws, the old list stays in place.
			activity.records = activity.getRecords(content.json, incoming);
			if (activity.records.size() == 0) {
				activity.fl_loading.showEmpty("暂无通话记录");
			} else {
				activity.fl_loading.showContent();
				activity.recordAdapter.updateRecords(activity.records);
			}
		} catch (JSONException e) {
			CommonUtils.showResToast(activity, R.string.request_error);
			activity.fl_loading.showEmpty("暂无通话记录");
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable arg0, String arg1) {
		activity.lv_record.setUpdateTime();
		activity.lv_record.setLoading(2);
		CommonUtils.showResToast(activity, R.string.request_error);
		activity.fl_loading.showEmpty("暂无通话记录");
	}
}

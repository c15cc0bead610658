/*
 * Callback for one track upload: it holds the sent track points and base stations only to log
 * them, and clears the service's uploading flag when the request ends.
 */
package com.obnefen.zhcrm.service;

import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

import org.json.JSONArray;

/**
 * 轨迹上传结果：无论成败都结束本次上传，下一批才能上传
 */
class TrackUploadCallback extends BaseNetListener {
	final JYChatService service;
	final JSONArray trackArray;
	final JSONArray bsArray;

	TrackUploadCallback(JYChatService service, JSONArray trackArray, JSONArray bsArray) {
		this.service = service;
		this.trackArray = trackArray;
		this.bsArray = bsArray;
	}

	@Override
	public void onFinish() {
		service.uploading = false;
	}

	@Override
	public void onSuccess(HttpResponse2 response) {
		Logger.d("轨迹上传成功 " + trackArray + " " + bsArray);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// The base failure handling runs before the log line.
		super.onFailure(error, content);
		Logger.d("轨迹上传失败 " + trackArray + " " + bsArray);
	}
}

package com.obnefen.zhcrm.service;

import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

import org.json.JSONArray;

/**
 * 轨迹上传结果：成功时把这批轨迹点和基站记为已上传；无论结果都结束本次上传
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
		DownloadDao.getInstance().setTrackUploaded(trackArray, bsArray);
	}
}

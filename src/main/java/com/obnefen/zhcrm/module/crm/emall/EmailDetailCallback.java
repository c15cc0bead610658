/*
 * Fills EmailDetailActivity from the detail reply. The "form" object supplies the user name
 * (looked up by userId through DownloadDao), address, time, subject and HTML body. The "fileList"
 * array supplies fileJson, the attachment label and workFlowId.
 */
package com.obnefen.zhcrm.module.crm.emall;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

class EmailDetailCallback extends BaseNetListener {


	final EmailDetailActivity activity;
	EmailDetailCallback(EmailDetailActivity emallDetailActivity) {
		this.activity = emallDetailActivity;
	}

	@Override
	public void onSuccess(HttpResponse2 response2) {
		JSONObject response = response2.json;
		JSONObject jsonObject = response.optJSONObject("form");
		if (jsonObject != null) {
			activity.tv_userName.setText(DownloadDao.getInstance().getUserName(jsonObject.optString("userId")));
			activity.tv_address.setText(jsonObject.optString("toAddress"));
			activity.tv_date.setText(jsonObject.optString("addTime"));
			activity.tv_emailContent.setText(jsonObject.optString("title"));
			// The body is loaded as HTML text in UTF-8 with no base URL.
			activity.wv_content.loadDataWithBaseURL(null, jsonObject.optString("content"), "text/html", "utf-8", null);
		}
		JSONArray fileList = response.optJSONArray("fileList");
		if (fileList != null) {
			activity.fileJson = fileList.toString();
		}
		// With no files the attachment label keeps its layout visibility and gets no click
		// listener.
		if(fileList != null && fileList.length() > 0) {
			activity.tv_file.setVisibility(View.VISIBLE);
			// Only the first file's workFlowId is kept; the label shows the count, so three files
			// give "附件(3)".
			activity.workFlowId = fileList.optJSONObject(0).optString("workFlowId");
			activity.tv_file.setText(String.format("附件(%s)", fileList.length()));
			activity.tv_file.setOnClickListener(new AttachmentClickListener(this));
		}
	}

}

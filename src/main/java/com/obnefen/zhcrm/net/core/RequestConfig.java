/*
 * Per-request options passed from NetUtils to the response listeners, which read url, params,
 * callback and the dialog and toast flags.
 */
package com.obnefen.zhcrm.net.core;

import com.obnefen.zhcrm.net.http.RequestParams;

import org.apache.http.params.HttpParams;

public class RequestConfig {
	/**
	 * The no-argument constructor leaves url empty, and postAsync rejects such a config until url
	 * is set.
	 */
	public String url = "";
	public byte[] body = null;
	public String content = null;
	public RequestParams params = new RequestParams();
	public String method = "POST";

	public HttpParams httpParams = null;

	@Deprecated
	public boolean legacyFlag = true;

	public boolean showDialog = true;

	/**
	 * 默认显示错误消息
	 */
	public boolean showErrorToast = true;

	/**
	 * show loading dialog
	 */
	public boolean showLoading = true;

	/**
	 * 默认使用JSON回调
	 */
	public boolean useJsonCallback = true;

	/**
	 * loading提示标题
	 */
	public String loadingTitle = "请稍等";

	/**
	 * loading提示消息
	 */
	public String loadingMessage = "正在加载中";

	/**
	 * callback for this request
	 */
	public NetCallback callback = null;

	public String tag = "";

	public String remark = "";

	public RequestConfig() {
	}

	/**
	 * Only url and method are set here; every other field keeps its default.
	 */
	public RequestConfig(String url, String method) {
		this.url = url;
		this.method = method;
	}
}

package com.obnefen.zhcrm.module.features.browser;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.obnefen.zhcrm.utils.CommonUtils;

/**
 * A download link in the page is handed to the system, which downloads or opens it.
 */
class BrowserDownloadListener implements DownloadListener {
	final WebViewBrowserActivity activity;

	BrowserDownloadListener(WebViewBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			CommonUtils.showSafeToast(activity, "没有可以打开此文件的应用");
		}
	}
}

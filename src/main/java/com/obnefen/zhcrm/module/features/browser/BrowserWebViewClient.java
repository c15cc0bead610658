/*
 * WebView client for WebViewBrowserActivity. It shows the activity's loading dialog when a page
 * starts and dismisses it when the page finishes. A tel: link opens a call dialog instead of
 * loading the page; every other URL gets the default handling.
 */
package com.obnefen.zhcrm.module.features.browser;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obnefen.zhcrm.utils.CommonUtils;

class BrowserWebViewClient extends WebViewClient {

    final WebViewBrowserActivity activity;

    BrowserWebViewClient(WebViewBrowserActivity browserActivity) {
        super();
        this.activity = browserActivity;
    }

    @Override
    public void onPageFinished(WebView paramWebView, String paramString) {
        super.onPageFinished(paramWebView, paramString);
        // Dismisses only a dialog that exists and is showing, so a second finish callback does
        // nothing.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
        super.onPageStarted(paramWebView, paramString, paramBitmap);
        // Any exception from showing the dialog is printed and ignored, so page loading goes on.
        try {
            activity.loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
        // For "tel:12345" the text after the first colon, "12345", is passed to the call dialog,
        // and returning true stops the WebView from loading the link.
        if (paramString.startsWith("tel:")) {
            int index = paramString.indexOf(":");
            String phone = paramString.substring(index + 1);
            CommonUtils.showCallDialog(activity.getActivity(), phone);
            return true;
        } else {
            return super.shouldOverrideUrlLoading(paramWebView, paramString);
        }
    }
}

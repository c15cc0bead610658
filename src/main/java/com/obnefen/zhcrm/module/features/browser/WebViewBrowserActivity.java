/*
 * Generic in-app browser that loads the "url" intent extra in a WebView. JavaScript, DOM storage,
 * wide viewport and pinch zoom are enabled, with the zoom buttons hidden. The loading dialog is
 * created here and then driven by BrowserWebViewClient, which shows it on each page start and
 * dismisses it on finish. Page titles go to the title fragment through TitleChromeClient. The back
 * key walks back through the WebView's history before it closes the activity.
 */
package com.obnefen.zhcrm.module.features.browser;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.utils.dialog.LoadingDialog;

/**
 * 通用WebView界面
 *
 */
public class WebViewBrowserActivity extends JYActivity {

    //webView
    @InjectView(id = R.id.webview)
    private WebView mwebview;
    /**
     * Package-visible so BrowserWebViewClient can show and dismiss it.
     */
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.v4_activity_webviewbrowser);
        // The title fragment found here is handed to TitleChromeClient, which writes page titles
        // into it.
        TitleFragment_Login titlefgmt = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        String url = getIntent().getStringExtra("url");

        WebSettings webSettings = mwebview.getSettings();
        //开启Javascript解释器
        webSettings.setJavaScriptEnabled(true);

        // 增加支持缩放模式
        webSettings.setSupportZoom(true);
        // 增加是否显示缩放按钮
        webSettings.setBuiltInZoomControls(true);

        // 设置默认缩放方式尺寸是close
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        //设置宽屏模式
        webSettings.setUseWideViewPort(true);

        // 关闭webview中缩放按钮
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        } else {
            ZoomButtonsController zoomButtonsController = new ZoomButtonsController(mwebview);
            zoomButtonsController.getZoomControls().setVisibility(View.GONE);
        }
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);

        //处理下载事件
        mwebview.setDownloadListener(new BrowserDownloadListener(this));

        // Created before loadUrl, so the dialog exists when onPageStarted first fires.
        loadingDialog = LoadingDialog.show(null, " \u52a0\u8f7d\u4e2d");
        mwebview.setWebChromeClient(new TitleChromeClient(this, titlefgmt));

        mwebview.setWebViewClient(new BrowserWebViewClient(this));
        mwebview.loadUrl(url);
    }


    /**
     * 按返回键时，网页可后退则后退
     */
    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {

        // Back goes to the previous page only while history exists; otherwise the key gets the
        // default handling, which closes the activity.
        if (mwebview.canGoBack() && paramInt == KeyEvent.KEYCODE_BACK) {
            mwebview.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }
}

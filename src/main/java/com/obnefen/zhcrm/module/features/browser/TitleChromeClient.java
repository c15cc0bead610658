/*
 * Copies each page title the WebView reports into the title fragment, so the header follows the
 * page being viewed.
 */
package com.obnefen.zhcrm.module.features.browser;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;

class TitleChromeClient extends WebChromeClient {

    final TitleFragment_Login login;
    final WebViewBrowserActivity browserActivity;

    TitleChromeClient(WebViewBrowserActivity webV, TitleFragment_Login login1) {
        super();
        this.browserActivity=webV;
        login = login1;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        login.setTitle(title);
    }

}

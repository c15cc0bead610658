/*
 * Adapts one request's HTTP outcome to the listener in its RequestConfig. It hides the loading
 * indicator on finish when the request asked for one, and wraps a successful body in
 * HttpResponse2. Before reporting a failure, it copies the request's error-toast preference onto
 * BaseNetListener callbacks. A body containing an html tag is treated as a Wi-Fi login page rather
 * than as data.
 */
package com.obnefen.zhcrm.net.core;

import android.text.TextUtils;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.net.http.HttpCallback;
import com.obnefen.zhcrm.utils.CommonUtils;

/**
 * 功能:网络访问方式回调
 */
final class ResponseCallback extends HttpCallback {

    final RequestConfig request;

    ResponseCallback(RequestConfig request) {
        this.request = request;
    }

    @Override
    public void onFinish() {
        Logger.v("JYNetUtils", " postByAsync onFinish " + request.url);
        if (request.showLoading) {
            JYApplication.getInstance().hideProgress();
        }
        super.onFinish();
    }

    @Override
    public void onSuccess(String content) {
        Logger.v("JYNetUtils", " postByAsync onSuccess " + request.url);
        Logger.v("JYNetUtils", " postByAsync onSuccess " + content);
        // 解决wifi登录问题
        if(!TextUtils.isEmpty(content) && content.toLowerCase().contains("<html>")){
            CommonUtils.showResToastWithLooper(JYApplication.getInstance(), R.string.error_wifi_needlogin);
        }else {
            if (request.callback != null) {
                HttpResponse2 httpResp = new HttpResponse2();
                httpResp.content = content;
                request.callback.onSuccess(httpResp);
            }
        }
    }

    @Override
    public void onFailure(Throwable t, String strMsg) {
        Logger.e("JYNetUtils", t != null ? t.getMessage() : "onFailure");
        // Sets showErrorToast on the listener before its onFailure runs, so the flag is already in
        // place when it handles the error.
        if (request.callback instanceof BaseNetListener) {
            ((BaseNetListener) request.callback).setShowErrorToast(request.showErrorToast);
        }
        request.callback.onFailure(t, strMsg);
        super.onFailure(t, strMsg);
    }

}

package com.obnefen.zhcrm.module.features.bigPicture;

import android.os.Handler;
import android.os.Message;

/**
 * Created on the UI thread, so showImages runs there after LoadImagesThread has replaced the
 * list.
 */
class ImageWebViewHandler extends Handler {
    final ImageWebView imageWebView;

    ImageWebViewHandler(ImageWebView imageWebview) {
        super();
        this.imageWebView = imageWebview;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        imageWebView.showImages();
    }
}

/*
 * Loads, off the UI thread, the image messages of the sync message's conversation into
 * ImageWebView's list, then signals the activity's handler so the pager is built on the UI thread.
 */
package com.obnefen.zhcrm.module.features.bigPicture;

import com.obnefen.zhcrm.db.DownloadDao;

class LoadImagesThread extends Thread {
    final ImageWebView imageWebView;

    LoadImagesThread(ImageWebView imageWebview) {
        this.imageWebView = imageWebview;
    }

    @Override
    public void run() {
        super.run();
        // Replaces the list before signalling, so showImages sees the loaded images.
        imageWebView.images = DownloadDao.getInstance().getImageMessages(imageWebView.syncMsg.getConversationId(), "2");
        // The message code is not read; any message triggers showImages.
        imageWebView.handler.sendEmptyMessage(1);
    }
}

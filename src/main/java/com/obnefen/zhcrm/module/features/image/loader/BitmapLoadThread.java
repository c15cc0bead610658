/*
 * Decodes one bitmap off the UI thread for ImageLoader2, stores it in the loader's cache under
 * cacheKey, and posts a LoadedCallbackTask to the target view to deliver it. With fromLocalFile
 * set it first decodes localPath at full size and falls back to a downsampled decode of
 * remotePath. Otherwise it decodes only remotePath, downsampled.
 */
package com.obnefen.zhcrm.module.features.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 *
 * 图片加载线程，先解码本地路径，失败时再解码第二个路径
 */
class BitmapLoadThread extends Thread {

    final String localPath;
    final String remotePath;
    final String cacheKey;
    final ImageView target;
    final ImageLoader2 loader;
    final boolean fromLocalFile;

    /**
     * Written on this thread and read later by the posted task.
     */
    Bitmap bitmap;
    final ImageLoadCallback listener;

    BitmapLoadThread(ImageLoader2 loader,boolean isLocalFirst, String localPaths, String remotePath, String cacheKey,ImageLoadCallback callback,ImageView imageView) {
        this.loader = loader;
        this.fromLocalFile = isLocalFirst;
        this.localPath = localPaths;
        this.remotePath = remotePath;
        this.cacheKey = cacheKey;
        this.listener = callback;
        this.target = imageView;
    }

    @Override
    public void run() {
        try {
            if (fromLocalFile) {
                bitmap = BitmapFactory.decodeFile(localPath);
                if (bitmap == null) {
                    bitmap = loader.decodeSampled(remotePath);
                }
            } else {
                bitmap = loader.decodeSampled(remotePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
        }
        // putCache ignores a null bitmap, so a failed decode is tried again on the next display
        // call.
        loader.putCache(cacheKey, bitmap);
        if (listener != null || bitmap != null) {
            // The result goes back through the view's post, so the listener (or, without one, the
            // view itself) gets it on the UI thread.
            target.post(new LoadedCallbackTask(this));
        }
    }
}

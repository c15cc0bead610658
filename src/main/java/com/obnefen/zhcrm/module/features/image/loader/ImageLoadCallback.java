/*
 * Receives a loaded bitmap together with its view; on a cache hit ImageLoader2 passes remotePath
 * as the only extra.
 */
package com.obnefen.zhcrm.module.features.image.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadCallback {
    void onBitmapLoaded(ImageView imageView, Bitmap bitmap, Object... extras);
}

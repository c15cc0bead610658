/*
 * Universal Image Loader callback for one pager page of ImageWebView. It keeps the page's progress
 * bar in step with the load: it is shown on start and hidden on cancel, failure or completion. A
 * completed load is rendered only from the loader's disk cache: the listener makes sure the image
 * is cached, then passes the cached file to ImageWebView.loadLocalImage, which shows it in the
 * page's WebView, and hides the placeholder ImageView. A failure, or a cache that still has no
 * file, shows a message, evicts the URL and falls back to the default icon.
 */
package com.obnefen.zhcrm.module.features.bigPicture;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jiaying.gdjxt.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.ImageHelper;

import java.io.File;

class ImageLoadListener implements ImageLoadingListener {
    /**
     * Activity that owns loadLocalImage; the listener calls back into it to render the finished
     * image.
     */
    final ImageWebView imageWebView;

    public ImageLoadListener(ImageWebView imageWebView, View paramView) {
        this.imageWebView=imageWebView;
        // Both views are looked up in the page view passed in, so each page's listener drives only
        // that page's progress bar and WebView.
        this.progressBar = ((ProgressBar) paramView.findViewById(R.id.progressBar1));
        this.webView = ((WebView) paramView.findViewById(R.id.webview));
    }

    /**
     * Stays null if the page layout has no such view; every callback checks for null before
     * touching it.
     */
    private ProgressBar progressBar;
    private WebView webView;

    @Override
    public void onLoadingCancelled(String paramString, View paramView) {
        if ((this.progressBar != null) && (this.progressBar.getVisibility() == View.VISIBLE)) {
            this.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {
        // Cases: no cached file and a bitmap, so save and look again; no bitmap, so evict and stop
        // whether or not a file exists; cached file and bitmap, so go on.
        File tar = ImageLoader.getInstance().getDiskCache().get(imageUrl);
        if ((tar == null) && (bitmap != null)) {
            ImageHelper.saveToDiskCache(imageUrl, bitmap);
            tar = ImageLoader.getInstance().getDiskCache().get(imageUrl);
        } else if (bitmap == null) {//校正,若自动加载时的异常处理
            ImageHelper.removeFromCache(imageUrl);
            return;
        }
        // The file is checked for existence as well, since a cache entry can point to a file that
        // is gone.
        if ((tar == null) || (!tar.exists())) {
            CommonUtils.showInfoMessage("\u52a0\u8f7d\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u3002");
            ImageHelper.removeFromCache(imageUrl);
            ((ImageView) view).setImageResource(R.drawable.icon_default);
            if ((this.progressBar != null) && (this.progressBar.getVisibility() == View.VISIBLE)) {
                this.progressBar.setVisibility(View.GONE);
            }
        } else {
            imageWebView.loadLocalImage(tar, this.webView);
            ((ImageView) view).setVisibility(View.GONE);
            if ((this.progressBar != null) && (this.progressBar.getVisibility() == View.VISIBLE)) {
                this.progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadingFailed(String paramString, View paramView, FailReason paramFailReason) {
        CommonUtils.showInfoMessage("\u52a0\u8f7d\u5931\u8d25");
        ImageHelper.removeFromCache(paramString);
        ((ImageView) paramView).setImageResource(R.drawable.icon_default);
        if ((this.progressBar != null) && (this.progressBar.getVisibility() == View.VISIBLE)) {
            this.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingStarted(String paramString, View paramView) {
        if ((this.progressBar != null) && (this.progressBar.getVisibility() == View.GONE)) {
            this.progressBar.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Keeps ImageWebView's counter and currentIndex in step with the selected page, so the save button
 * acts on the visible image. Position is zero-based: page 0 of 4 shows "1/4".
 */
package com.obnefen.zhcrm.module.features.bigPicture;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ImageWebView imageWebView;

    PageChangeListener(ImageWebView imageWebview) {
        super();
        this.imageWebView = imageWebview;
    }

    public void onPageScrollStateChanged(int paramInt) {
    }

    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
    }

    public void onPageSelected(int paramInt) {
        imageWebView.txtCount.setText((paramInt + 1) + "/" + imageWebView.images.size());
        imageWebView.currentIndex = paramInt;
    }
}

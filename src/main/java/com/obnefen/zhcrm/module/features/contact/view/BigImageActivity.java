/*
 * Shows one image full screen. onCreate reads the intent's path, userId and smallImg bytes and
 * resolves the path to a URL, then showImage loads it into a DragImageView whose click closes the
 * activity. setupDragView gives the view its size from imageWidth/imageHeight, or, when both are
 * zero, through a DragViewLayoutListener added to the view tree observer.
 */
package com.obnefen.zhcrm.module.features.contact.view;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.utils.ImageHelper;
import com.obnefen.zhcrm.widget.dragimageview.DragImageView;

public class BigImageActivity extends JYActivity {

	private ViewTreeObserver viewTreeObserver;
	/**
	 * Screen size in pixels, read once in onCreate.
	 */
	int displayWidth, displayHeight, reserved;
	public byte[] smallImage;
	@InjectView(id = R.id.dragview)
	private DragImageView dragview;
	@InjectView(id = R.id.pro_show)
	private ProgressBar pro_show;
	int imageWidth, imageHeight;
	private String userId;
	private String imageUrl;

	private void setupDragView(DragImageView networkImageView) {
		networkImageView.setmActivity(this);
		// Either dimension being non-zero is enough to skip waiting for layout.
		if (imageHeight != 0 || imageWidth != 0) {
			networkImageView.setScreen_H(imageHeight);
			networkImageView.setScreen_W(imageWidth);
			return;
		}
		// 尺寸未知时等待布局完成
		viewTreeObserver = networkImageView.getViewTreeObserver();
		viewTreeObserver
				.addOnGlobalLayoutListener(new DragViewLayoutListener(this, networkImageView));
	}

	/**
	 * Needs the injected views and imageUrl, so it runs at the end of onCreate.
	 */
	public void showImage() {
		pro_show.setVisibility(View.GONE);
		dragview.setTag(R.id.TAG_SMALL_PIC, userId);
		ImageHelper.displayImage(imageUrl, dragview, ImageHelper.displayOptions, null);
		dragview.setImageClick(new BigImageClickCallback(this));
		setupDragView(dragview);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v4_activity_bigimage);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manage = getWindowManager();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
		displayWidth = manage.getDefaultDisplay().getWidth();
		displayHeight = manage.getDefaultDisplay().getHeight();
		smallImage = getIntent().getByteArrayExtra("smallImg");
		String path = getIntent().getStringExtra("path");
		// A path starting with "http" is used as is; any other, such as "img/a.jpg", becomes
		// ApiUrls.IMAGE_BASE_URL + "img/a.jpg".
		if (path.startsWith("http")) {
			imageUrl = path;
		} else {
			imageUrl = ApiUrls.IMAGE_BASE_URL + path;
		}
		userId = getIntent().getStringExtra("userId");
		showImage();
	}
}

package com.obnefen.zhcrm.module.features.contact.view;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.obnefen.zhcrm.widget.dragimageview.DragImageView;

/**
 * After the first layout, gives the drag view the visible screen area: the display less the
 * status bar, whose height is kept in reserved. Later layouts change nothing.
 */
class DragViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final BigImageActivity activity;
	final DragImageView dragImageView;

	DragViewLayoutListener(BigImageActivity activity, DragImageView dragImageView) {
		this.activity = activity;
		this.dragImageView = dragImageView;
	}

	@Override
	public void onGlobalLayout() {
		if (activity.imageHeight != 0 || activity.imageWidth != 0) {
			return;
		}
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		activity.reserved = frame.top;
		activity.imageHeight = activity.displayHeight - activity.reserved;
		activity.imageWidth = activity.displayWidth;
		dragImageView.setScreen_H(activity.imageHeight);
		dragImageView.setScreen_W(activity.imageWidth);
	}
}

/*
 * Click callback for the big image view: any tap on the image finishes BigImageActivity.
 */
package com.obnefen.zhcrm.module.features.contact.view;

import com.obnefen.zhcrm.widget.dragimageview.DragImageView;

class BigImageClickCallback implements DragImageView.ClickCallBack {
	final BigImageActivity activity;

	BigImageClickCallback(BigImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void click() {
		activity.finish();
	}
}

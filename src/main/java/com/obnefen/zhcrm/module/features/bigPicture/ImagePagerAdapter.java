/*
 * Pager adapter over the image messages; each page's view comes from the ImageWebView's
 * createPageView for its position.
 */
package com.obnefen.zhcrm.module.features.bigPicture;

import android.view.View;

import com.obnefen.zhcrm.app.JYAbstractViewPagerAdapter;
import com.obnefen.zhcrm.module.sync.model.ChatMessage;

import java.util.List;

/**
 * One viewer page per image; the viewer builds each page.
 */
class ImagePagerAdapter extends JYAbstractViewPagerAdapter<ChatMessage> {
	final ImageWebView activity;

	ImagePagerAdapter(ImageWebView activity, List<ChatMessage> images) {
		super(images);
		this.activity = activity;
	}

	@Override
	public View newView(int position) {
		// The viewer builds the page, so the adapter holds no view state.
		return activity.createPageView(position);
	}
}

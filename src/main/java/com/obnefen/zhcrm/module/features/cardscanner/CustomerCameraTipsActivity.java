/*
 * Builds a swipeable set of three tip pictures for shooting a card, with three dot views, a tip
 * text and a close button. onCreate makes one ImageView per drawable, all sharing a single
 * next-page click listener, gives the pages to the pager adapter, then wires a page-change
 * listener and the close listener. The fields are package-visible so those listener classes, built
 * with this activity, can read them.
 */
package com.obnefen.zhcrm.module.features.cardscanner;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYActivity;

import java.util.ArrayList;

/**
 * Three pages of tips on shooting a business card; a tap on a page's picture goes on, the last
 * one closes the tips.
 */
public class CustomerCameraTipsActivity extends JYActivity {
	int currentPage;
	ViewPager viewpager;
	TextView tv_tip;
	View tv_clickTip;
	ImageView[] pointViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_tips);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		tv_clickTip = findViewById(R.id.tv_clickTip);
		pointViews = new ImageView[] { (ImageView) findViewById(R.id.iv_point0),
				(ImageView) findViewById(R.id.iv_point1), (ImageView) findViewById(R.id.iv_point2) };
		int[] pictures = { R.drawable.card_tips_0, R.drawable.card_tips_1, R.drawable.card_tips_2 };
		ArrayList<View> pages = new ArrayList<View>();
		TipsNextClickListener next = new TipsNextClickListener(this);
		for (int picture : pictures) {
			ImageView page = new ImageView(this);
			page.setImageResource(picture);
			page.setOnClickListener(next);
			pages.add(page);
		}
		viewpager.setAdapter(new TipsPagerAdapter(this, pages));
		TipsPageChangeListener pageListener = new TipsPageChangeListener(this);
		viewpager.setOnPageChangeListener(pageListener);
		// Setting the listener fires nothing for the page already shown, so it is called once by
		// hand to apply page 0 through the same path a swipe uses.
		pageListener.onPageSelected(0);
		findViewById(R.id.iv_close).setOnClickListener(new TipsCloseListener(this));
	}
}

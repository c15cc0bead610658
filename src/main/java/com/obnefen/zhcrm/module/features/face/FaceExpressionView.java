/*
 * Builds a view pager of face grids with a bar of page dots below it, all in the constructor. One
 * FaceExpressionClickListener, given this view, handles taps on every grid. editText starts null
 * until setFaceText supplies it, and currentPage follows the pager's selected page.
 */
package com.obnefen.zhcrm.module.features.face;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obnefen.zhcrm.app.JYAbstractViewPagerAdapter;
import com.obnefen.zhcrm.bean.FeedKind;

import java.util.ArrayList;
import java.util.List;

/**
 * A face panel built in code for a form field: pages of the faces in the asset "emoji" that go
 * into the field's EditText, up to maxLength characters.
 */
public class FaceExpressionView extends LinearLayout {
	int maxLength;
	EditText editText;
	FaceSelectListener selectListener;
	int currentPage;
	List<FaceGridAdapter> adapters;
	private final LinearLayout dots;

	public FaceExpressionView(Activity activity, int maxLength) {
		super(activity);
		this.maxLength = maxLength;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
		float density = activity.getResources().getDisplayMetrics().density;

		// Every page gets a delete key (last argument true). adapters keeps the same order as the
		// pages, so index i in both refers to the same grid.
		adapters = FaceGridAdapter.buildAdapters(activity, EmojiLoader.loadEmojis(activity), FeedKind.State, true);
		FaceExpressionClickListener clickListener = new FaceExpressionClickListener(this);
		List<View> pages = new ArrayList<View>();
		for (FaceGridAdapter adapter : adapters) {
			pages.add(FaceGridAdapter.createGrid(activity, adapter, clickListener));
		}
		ViewPager pager = new ViewPager(activity);
		pager.setAdapter(new JYAbstractViewPagerAdapter<View>(pages) {
			@Override
			public View newView(int position) {
				return items.get(position);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				FaceGridAdapter.selectDot(dots, position);
			}
		});
		// The pager's height is fixed at 130 dp, converted to pixels with the screen density.
		addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (130 * density)));

		dots = new LinearLayout(activity);
		dots.setGravity(Gravity.CENTER);
		addView(dots, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// There is one dot per page, and dot 0 is marked to match the pager's first page.
		FaceGridAdapter.setDots(dots, pages.size());
		FaceGridAdapter.selectDot(dots, 0);
	}

	/**
	 * This is the field that chosen faces go into; until this is called, editText stays null.
	 */
	public void setFaceText(EditText editText) {
		this.editText = editText;
	}
}

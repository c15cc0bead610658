/*
 * Keeps paths untouched and tracks the visible photos in shown, so a page position maps to shown,
 * which maps to an index into paths. Each delete removes one entry from shown, records its
 * original index and rebuilds the adapter so the pages re-map. The result is set again after every
 * delete, so leaving by back still reports all deletions so far.
 */
package com.obnefen.zhcrm.module.features.image.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYAbstractViewPagerAdapter;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.utils.image.FileUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pages through the photos of a photo field ("paths", opened at "position") and lets the user
 * delete them. The result carries "delPositions", the indexes into "paths" that were deleted.
 */
public class V5_PhotoActivity extends JYActivity {
	@InjectView(id = R.id.vp_photos)
	private ViewPager vp_photos;
	private TitleFragment_Login titleFragment;
	/** Indexes into "paths" of the photos still shown. */
	private List<Integer> shown = new ArrayList<Integer>();
	/**
	 * A fixed-size list from Arrays.asList that is only read. Its indexes stay the original
	 * positions reported in delPositions.
	 */
	private List<String> paths;
	/**
	 * Holds original indexes in the order they were deleted, not page positions.
	 */
	private ArrayList<Integer> delPositions = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_v5_photo);
		titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		String[] array = getIntent().getStringArrayExtra("paths");
		paths = array == null ? new ArrayList<String>() : Arrays.asList(array);
		// Starts as the identity mapping 0..n-1, so the first pages match paths one to one.
		for (int i = 0; i < paths.size(); i++) {
			shown.add(i);
		}
		titleFragment.setRightButton("删除", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteCurrent();
			}
		});
		vp_photos.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showCount(position);
			}
		});
		showPages(getIntent().getIntExtra("position", 0));
	}

	private void showPages(int current) {
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		// A fresh adapter over shown is built on each call. The index looked up from it is used as
		// the index into paths.
		vp_photos.setAdapter(new JYAbstractViewPagerAdapter<Integer>(shown) {
			@Override
			public View newView(int position) {
				ImageView view = new ImageView(V5_PhotoActivity.this);
				// Each page decodes its photo scaled to the screen size.
				view.setImageBitmap(FileUtils.getScaledImage(paths.get(items.get(position)), dm.widthPixels, dm.heightPixels, true));
				return view;
			}
		});
		vp_photos.setCurrentItem(current);
		showCount(current);
	}

	private void showCount(int position) {
		// Example: page 0 of three photos shows "1/3".
		titleFragment.setTitle((position + 1) + "/" + shown.size());
	}

	private void deleteCurrent() {
		int current = vp_photos.getCurrentItem();
		// Guards against an empty list, where page 0 does not exist.
		if (current >= shown.size()) {
			return;
		}
		// Example: with four paths, deleting page 1 leaves shown [0,2,3] and delPositions [1].
		// Deleting page 1 again removes 2, leaving [0,3] and [1,2].
		delPositions.add(shown.remove(current));
		Intent data = new Intent();
		data.putExtra("delPositions", delPositions);
		setResult(Activity.RESULT_OK, data);
		if (shown.isEmpty()) {
			finish();
			return;
		}
		// Stays at the same position, which now shows the following photo. If the last page was
		// deleted, it moves to the new last page, e.g. page 2 of [0,2,3] goes to page 1.
		showPages(Math.min(current, shown.size() - 1));
	}
}

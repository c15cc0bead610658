/*
 * Rebuilds every page from the emoji assets in onCreateView. The static grids and the dynamic
 * grids go into one ViewPager, with the static pages first and the dynamic ones starting at index
 * pages.size(). One FaceFragmentClickListener serves all grids, and a FacePageChangeListener is
 * given the fragment. The dot bar only counts the pages of the current tab, and selectTab and
 * showPage keep it and the tab colours up to date.
 */
package com.obnefen.zhcrm.module.features.face;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnefen.zhcrm.app.JYAbstractViewPagerAdapter;
import com.obnefen.zhcrm.bean.FeedKind;

import java.util.ArrayList;
import java.util.List;

/**
 * The face panel under an input box: pages of faces from the asset "emoji" and, when the asset
 * "dynamicEmoji" exists, a second tab of dynamic faces that go to the FaceSelectListener.
 */
public class FaceFragment extends Fragment {
	/** The chat's input limit. */
	int maxLength = 2000;
	EditText editText;
	FaceSelectListener selectListener;
	boolean hasDynamic;
	int currentPage;
	/** Adapters of all pager pages: the static pages, then the dynamic ones. */
	List<FaceGridAdapter> adapters = new ArrayList<FaceGridAdapter>();
	/** The pages of static faces. */
	List<View> pages = new ArrayList<View>();
	/**
	 * Kept apart from pages so the dynamic tab's dot count and its first pager index can both be
	 * worked out.
	 */
	private List<View> dynamicPages = new ArrayList<View>();
	private LinearLayout dots;
	private TextView[] tabs;
	private ViewPager pager;

	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	public void setFaceSendListener(FaceSelectListener listener) {
		this.selectListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		FaceFragmentClickListener clickListener = new FaceFragmentClickListener(this);
		// Cleared so that a recreated view does not append a second copy of every page.
		adapters.clear();
		pages.clear();
		dynamicPages.clear();
		for (FaceGridAdapter adapter : FaceGridAdapter.buildAdapters(context, EmojiLoader.loadEmojis(context), FeedKind.State, true)) {
			adapters.add(adapter);
			pages.add(FaceGridAdapter.createGrid(context, adapter, clickListener));
		}
		// Dynamic pages get no delete key (last argument false) and are tagged FeedKind.Dynamic.
		for (FaceGridAdapter adapter : FaceGridAdapter.buildAdapters(context, EmojiLoader.loadDynamicEmojis(context), FeedKind.Dynamic, false)) {
			adapters.add(adapter);
			dynamicPages.add(FaceGridAdapter.createGrid(context, adapter, clickListener));
		}
		// The tab bar is built only when dynamic faces load. Otherwise tabs stays null and
		// selectTab skips the colouring.
		hasDynamic = !dynamicPages.isEmpty();

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
		float density = context.getResources().getDisplayMetrics().density;

		// With 3 static and 2 dynamic pages, for example, pager positions 0–2 are static and 3–4
		// are dynamic.
		final List<View> all = new ArrayList<View>(pages);
		all.addAll(dynamicPages);
		pager = new ViewPager(context);
		pager.setAdapter(new JYAbstractViewPagerAdapter<View>(all) {
			@Override
			public View newView(int position) {
				return items.get(position);
			}
		});
		pager.setOnPageChangeListener(new FacePageChangeListener(this));
		root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (130 * density)));

		dots = new LinearLayout(context);
		dots.setGravity(Gravity.CENTER);
		root.addView(dots, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		if (hasDynamic) {
			LinearLayout tabBar = new LinearLayout(context);
			tabs = new TextView[] { new TextView(context), new TextView(context) };
			String[] names = { "表情", "动态表情" };
			for (int i = 0; i < tabs.length; i++) {
				// Copied into a final local so that each listener keeps its own tab index.
				final int tab = i;
				tabs[i].setText(names[i]);
				tabs[i].setGravity(Gravity.CENTER);
				tabs[i].setPadding(0, (int) (8 * density), 0, (int) (8 * density));
				tabs[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Jumps to the tab's first page: 0 for faces, or pages.size() for dynamic
						// faces (3 in the example above).
						pager.setCurrentItem(tab == 0 ? 0 : pages.size());
					}
				});
				// Width 0 with weight 1 splits the bar evenly between the two tabs.
				tabBar.addView(tabs[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			root.addView(tabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// Starts on the faces tab with its dots. This runs whether or not the tab bar exists.
		selectTab(0);
		return root;
	}

	/** Shows the dots of tab 0 (faces) or 1 (dynamic faces), at its first page. */
	void selectTab(int tab) {
		// The dot count follows the tab, for example 3 for faces or 2 for dynamic faces.
		FaceGridAdapter.setDots(dots, tab == 0 ? pages.size() : dynamicPages.size());
		if (tabs != null) {
			for (int i = 0; i < tabs.length; i++) {
				tabs[i].setBackgroundColor(i == tab ? Color.LTGRAY : Color.TRANSPARENT);
			}
		}
		showPage(0);
	}

	/** Marks page index of the current tab. */
	void showPage(int index) {
		// index counts within the current tab's dots. A pager position in the dynamic range needs
		// pages.size() taken off first, so position 4 becomes dot 1 when there are 3 static pages.
		FaceGridAdapter.selectDot(dots, index);
	}
}

/*
 * Keeps a FaceFragment's currentPage in step with its ViewPager and asks the fragment to show or
 * switch to the matching tab page. Only onPageSelected acts.
 */
package com.obnefen.zhcrm.module.features.face;

import android.support.v4.view.ViewPager;

class FacePageChangeListener
		implements ViewPager.OnPageChangeListener
{
	final FaceFragment	fragment;


	FacePageChangeListener(FaceFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onPageScrollStateChanged(int state) {
	}


	@Override
	public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
	}


	@Override
	public void onPageSelected(int index) {
		// With hasDynamic set, the last index of pages selects tab 0 and shows it, and index
		// pages.size() selects tab 1 without showing a page. Higher indexes are shown shifted down
		// by pages.size(), so with 3 pages, index 5 shows page 2.
		if (fragment.hasDynamic) // 动态
		{
			fragment.currentPage = index;
			if (fragment.currentPage == fragment.pages.size() - 1 && index == fragment.pages.size() - 1)
			{
				fragment.selectTab(0);
				fragment.showPage(index);
			}
			else if (index == fragment.pages.size())
			{
				fragment.selectTab(1);
			}
			else if (index > fragment.pages.size())
			{
				fragment.showPage(index - fragment.pages.size());
			}
			else
			{
				fragment.showPage(index);
			}
		}
		else // 非动态
		{
			fragment.currentPage = index;
			fragment.showPage(index);
		}
	}

}

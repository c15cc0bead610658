/*
 * Fades in the tab header background as the content scrolls.
 */
package com.obnefen.zhcrm.module.crm.main;

import android.graphics.drawable.ColorDrawable;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.widget.scrollview.JYScrollView;

class ScrollAlphaListener implements JYScrollView.OnScrollListener {

	final TabCustomerFrag fragment;

	ScrollAlphaListener(TabCustomerFrag frag) {
		this.fragment = frag;
	}

	@Override
	public void onSrollListener(int l, int t, int oldl, int oldt) {
		final int totalAlpha = 100;
		// Alpha reaches its full value after scrolling half of rl_top's height. For example, with
		// a bottom of 400, t=100 gives dst=50 and alpha 127. t=200 or more clamps to 100, which
		// gives alpha 255. Negative t gives 0.
		int dst = (int) ((double) t / fragment.rl_top.getBottom() * (totalAlpha * 2));
		int alphaValue = 0;
		if (dst > 0) {
			alphaValue = dst;
		}

		if (alphaValue > totalAlpha) {
			alphaValue = totalAlpha;
		}
		ColorDrawable drawable = new ColorDrawable(fragment.getResources()
				.getColor(R.color.title_bg_color_fragment));
		drawable.setAlpha((int) ((float) alphaValue / totalAlpha * 255));
		fragment.rl_tab_head.setBackgroundDrawable(drawable);
	}
}

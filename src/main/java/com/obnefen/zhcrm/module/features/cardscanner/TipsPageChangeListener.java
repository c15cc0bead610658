/*
 * Keeps CustomerCameraTipsActivity in step with the visible guide page. It records the index in
 * currentPage, sets the tip text for pages 0 to 2, shows the click hint only on the last page and
 * redraws the indicator dots.
 */
package com.obnefen.zhcrm.module.features.cardscanner;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.jiaying.gdjxt.R;

class TipsPageChangeListener implements ViewPager.OnPageChangeListener {

    final CustomerCameraTipsActivity activity;

    TipsPageChangeListener(CustomerCameraTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        // currentPage is what TipsNextClickListener reads to decide where a click leads.
        activity.currentPage = index;
        if (index == 0) {
            activity.tv_tip.setText(activity.getString(R.string.string_tips_use_camera_0));
            activity.tv_clickTip.setVisibility(View.INVISIBLE);
        } else if (index == 1) {
            activity.tv_tip.setText(activity.getString(R.string.string_tips_use_camera_1));
            activity.tv_clickTip.setVisibility(View.INVISIBLE);
        } else if (index == 2) {
            activity.tv_tip.setText(activity.getString(R.string.string_tips_use_camera_2));
            activity.tv_clickTip.setVisibility(View.VISIBLE);
        }
        // Only the selected dot is marked: with three dots and index 1, dot 1 gets point_yes while
        // dots 0 and 2 get point_no. An index outside 0 to 2 leaves the text as it was but still
        // redraws the dots.
        for (int i = 0; i < activity.pointViews.length; i++) {
            if (index == i) {
                activity.pointViews[i].setImageDrawable(activity.getResources()
                        .getDrawable(R.drawable.point_yes));
            } else {
                activity.pointViews[i].setImageDrawable(activity.getResources()
                        .getDrawable(R.drawable.point_no));
            }
        }
    }
}

/*
 * Toggles one year section open or shut on click. The three sub-layouts found in the clicked
 * view's parent are hidden or shown together, and the arrow icon on the clicked header is switched
 * to match.
 */
package com.obnefen.zhcrm.module.crm.salestarget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;

/**
 * 点击切换 年度展开/收起 的功能
 * @ClassName YearToggleClickListener
 */
class YearToggleClickListener implements View.OnClickListener {
    final TargetDetailActivity activity;

    YearToggleClickListener(TargetDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View parentView = (View) v.getParent();
        LinearLayout sv1_ = (LinearLayout) parentView.findViewById(R.id.sublinear_2);
        LinearLayout sv2_ = (LinearLayout) parentView.findViewById(R.id.sublinear_3);
        LinearLayout sv3_ = (LinearLayout) parentView.findViewById(R.id.sublinear_4);
        // Only the first sub-layout's visibility decides the state, and both branches set all
        // three together to keep them in step.
        if (sv1_.getVisibility() == View.VISIBLE) {
            sv1_.setVisibility(View.GONE);
            sv2_.setVisibility(View.GONE);
            sv3_.setVisibility(View.GONE);

            // The icon view is looked up inside the clicked view, not its parent, so the header
            // itself must contain tv_date1.
            TextView leftTextView = (TextView) v.findViewById(R.id.tv_date1);
            leftTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_cell_normal, 0);

        } else {
            sv1_.setVisibility(View.VISIBLE);
            sv2_.setVisibility(View.VISIBLE);
            sv3_.setVisibility(View.VISIBLE);

            TextView leftTextView = (TextView) v.findViewById(R.id.tv_date1);
            leftTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_cell_down, 0);
        }
    }
}

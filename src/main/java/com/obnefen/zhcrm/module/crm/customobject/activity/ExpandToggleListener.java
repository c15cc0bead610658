/*
 * Toggles the detail screen's grid between a collapsed height of two rows and the full height of
 * all its rows. The height of the first item serves as the row height. The arrow is then rotated
 * to match the expanded flag.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

class ExpandToggleListener implements View.OnClickListener {
	final ObjectDetailsActivity activity;

	ExpandToggleListener(ObjectDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ListAdapter adapter = activity.gridView.getAdapter();

		if (adapter != null && adapter.getCount() > 0) {
			View listItem = adapter.getView(0, null, activity.gridView);
			// Measuring with specs of 0 (unspecified) gives the item's natural height without a
			// parent constraint.
			listItem.measure(0, 0);
			int itemHeight = listItem.getMeasuredHeight();

			if (activity.expanded) {
				activity.expanded = false;
				ViewGroup.LayoutParams params = activity.gridView.getLayoutParams();
				params.height = itemHeight * 2;
				activity.gridView.setLayoutParams(params);
			} else {
				activity.expanded = true;
				ViewGroup.LayoutParams params = activity.gridView.getLayoutParams();
				// 每行4个，不足一行按一行计
				int rows = adapter.getCount() / 4;
				// Rounds up, e.g. 9 items give 9 / 4 = 2 rows plus one for the remainder, so 3
				// rows.
				rows = adapter.getCount() % 4 > 0 ? rows + 1 : rows;
				params.height = itemHeight * rows;
				activity.gridView.setLayoutParams(params);
			}
		}

		// With no items, expanded keeps its value and only the arrow animation runs.
		activity.showRotateAnimation(activity.arrowView, activity.expanded);
	}
}

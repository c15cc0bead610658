/*
 * Flips an entry's selected flag when its row is tapped and updates that row's checkbox drawable
 * at once, without redrawing the whole list.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;

/**
 * 切换子项选择状态
 */
class ToggleCheckItemListener implements AdapterView.OnItemClickListener {
    private final ListMoreActivity activity;

    ToggleCheckItemListener(ListMoreActivity activity) {
        this.activity = activity;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast depends on CheckableListAdapter building each row as a plain TextView.
        TextView tv = (TextView) view;
        // The position is used unchanged, so the list must have no header views.
        FieldEntry entry = activity.items.get(position);
        entry.selected = !entry.selected;
        tv.setCompoundDrawablesWithIntrinsicBounds(
            null, null, entry.selected
                ? activity.getResources().getDrawable(R.drawable.cb_checked)
                : activity.getResources().getDrawable(R.drawable.cb_unchecked_disable), null);
    }
}

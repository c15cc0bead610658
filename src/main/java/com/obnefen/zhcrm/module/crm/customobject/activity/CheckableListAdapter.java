/*
 * Shows the items list of ListMoreActivity as plain text rows, each with the entry's label and a
 * checkbox drawable on the right that matches its selected flag. The activity's list is read on
 * every call, so a flag changed elsewhere, such as by ToggleCheckItemListener, shows up on the
 * next redraw.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jiaying.gdjxt.R;

/**
 * 可以点击的列表适配器
 */
class CheckableListAdapter extends BaseAdapter {
    private final ListMoreActivity activity;

    CheckableListAdapter(ListMoreActivity activity) {
        this.activity = activity;
    }

    @Override public int getCount() {
        // A null items list counts as empty, so the list shows no rows instead of failing.
        return activity.items == null ? 0 : activity.items.size();
    }

    @Override public Object getItem(int position) {
        return activity.items == null ? null : activity.items.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            TextView tv = new TextView(activity.getActivity());
            convertView = tv;
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            // The padding is 10 density-independent pixels turned into pixels; at density 2.0 this
            // is 20 px on each side.
            int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
            convertView.setPadding(padding, padding, padding, padding);
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.cb_unchecked_disable), null);
        }
        TextView tv = (TextView) convertView;
        FieldEntry entry = activity.items.get(position);
        tv.setText(entry.label);
        // The drawable is set again on every bind because a recycled row still shows whatever
        // state it had before.
        tv.setCompoundDrawablesWithIntrinsicBounds(
            null, null, entry.selected
                ? activity.getResources().getDrawable(R.drawable.cb_checked)
                : activity.getResources().getDrawable(R.drawable.cb_unchecked_disable), null);
        return tv;
    }
}

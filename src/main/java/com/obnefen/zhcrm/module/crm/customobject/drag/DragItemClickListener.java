/*
 * Moves a menu across the boundary between the shown and hidden groups when its add or delete icon
 * is clicked. It then updates isShow and the adapter's showCount and redraws the list. Clicks do
 * nothing while dragEnabled is false.
 */
package com.obnefen.zhcrm.module.crm.customobject.drag;

import android.view.View;

import com.obnefen.zhcrm.widget.filtrate.MutilMenuView.Menu;

class DragItemClickListener implements View.OnClickListener {
    final DragListAdapter adapter;
    int position;

    public DragItemClickListener(DragListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.dragEnabled) {
            // Example: with showCount 4, clicking position 2 removes it, marks it hidden and
            // reinserts it at index 4, right after the hidden-group title, which has moved to 3;
            // showCount then becomes 3.
            if (position <= adapter.showCount) {
                Menu menu = adapter.menus.remove(position);
                menu.isShow = false;
                adapter.menus.add(adapter.showCount, menu);
                adapter.showCount--;
            } else {
                Menu menu = adapter.menus.remove(position);
                // For a hidden item, inserting at showCount puts it just before the hidden-group
                // title, and the increment moves the boundary past it.
                adapter.menus.add(adapter.showCount, menu);
                menu.isShow = true;
                adapter.showCount++;
            }
            adapter.notifyDataSetChanged();
        }
    }
}

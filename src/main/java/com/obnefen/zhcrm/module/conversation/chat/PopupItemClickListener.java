/*
 * Applies a selection from the NoticeMsgListActivity filter popup. The popup's tag tells which
 * filter is open. The type filter stores the item's code as keyword, and the read filter parses
 * the code as an int into readStatusFilter. The popup then animates out and paging is reset before
 * the list reloads.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.obnefen.zhcrm.module.crm.customobject.model.CustomField;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final NoticeMsgListActivity activity;

    PopupItemClickListener(NoticeMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        CustomField selectedItem = this.activity.filterItems.get(position);
        String tag = (String) this.activity.ll_popup.getTag();
        // With an empty or null tag no filter changes, but the popup still closes and the list
        // still reloads.
        if (!TextUtils.isEmpty(tag)) {
            if (NoticeMsgListActivity.filter_typeFilter.equals(tag)) {
                this.activity.tv_notice_type.setText(selectedItem.getName());
                this.activity.keyword = selectedItem.getCode();
            } else if (NoticeMsgListActivity.filter_readFilter.equals(tag)) {
                this.activity.tv_read_status.setText(selectedItem.getName());
                // A code that is not an integer throws NumberFormatException here.
                this.activity.readStatusFilter = Integer.parseInt(selectedItem.getCode());
            }
        }
        this.activity.animateFilterOut();
        this.activity.resetPaging();
        this.activity.loadMessages(true);
    }
}

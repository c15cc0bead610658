/*
 * Handles a tap on any popup menu entry the same way, whatever its position. The popup is
 * dismissed, then an editable schedule gets a delete confirmation dialog and a non-editable one
 * gets a message instead.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.view.View;
import android.widget.AdapterView;

import com.obnefen.zhcrm.utils.CommonUtils;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final MorePopupClickListener popupParent;

    PopupItemClickListener(MorePopupClickListener p) {
        popupParent = p;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popupParent.activity.popupWindow.dismiss();
        if (popupParent.activity.isEditable()) {
            popupParent.activity.showConfirmDialog("\u63d0\u793a", "\u662f\u5426\u5220\u9664\u5f53\u524d\u65e5\u7a0b\uff1f");
        } else {
            CommonUtils.showInfoMessage("\u65e0\u64cd\u4f5c\u6743\u9650");
        }
    }
}

/*
 * Forwards a click on a select row to openPicker, but only while the item's clickable flag is
 * true; onRelease and onHide toggle that flag.
 */
package com.obnefen.zhcrm.module.crm.customobject.field;

import android.view.View;

/**
 * 选择字段的点击事件
 */
class SelectClickListener implements View.OnClickListener {
    private final SelectFormItem parent;

    SelectClickListener(SelectFormItem parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (parent.clickable) {
            parent.openPicker();
        }
    }
}

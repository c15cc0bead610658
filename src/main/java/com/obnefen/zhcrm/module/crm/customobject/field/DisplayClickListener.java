/*
 * Forwards every click on a display row to its owning DisplayFormItem's launchAction, which
 * decides whether anything opens.
 */
package com.obnefen.zhcrm.module.crm.customobject.field;

import android.view.View;

/**
 * 内部点击事件对象
 */
class DisplayClickListener implements View.OnClickListener {
    private final DisplayFormItem parent;

    DisplayClickListener(DisplayFormItem parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.launchAction();
    }
}

/*
 * Clearing sets keyWord in extraParams to null, drops the tip item labelled 关键字 and passes that
 * label to setSpecCancelTrue, the same steps the date clear listeners use.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;

/**
 * Clears the keyword filter only while the filter menu is shown.
 */
class KeywordFilterClearListener implements View.OnClickListener {
    final DataListActivity activity;

    KeywordFilterClearListener(DataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.filterMenu.getVisibility() == View.VISIBLE) {
            this.activity.extraParams.put("keyWord", null);
            this.activity.filterMenu.removeTipItem("关键字");
            this.activity.filterMenu.setSpecCancelTrue("关键字");
        }
    }
}

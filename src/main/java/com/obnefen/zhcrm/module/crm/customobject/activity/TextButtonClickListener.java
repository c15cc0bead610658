/*
 * Handles the filter menu's text buttons by id and does nothing while filterEnabled is false, so
 * taps during the open or close animation are dropped.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.utils.anim.AnimUtils;
import com.obnefen.zhcrm.widget.filtrate.MutilMenuView;

class TextButtonClickListener implements MutilMenuView.TextButtonListener {
    final DataListActivity activity;

    TextButtonClickListener(DataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int id) {
        if (this.activity.filterEnabled) {
            switch (id) {
                // Id 1 resets keyWord and both dates to null without refreshing the list. It is
                // skipped if extraParams is null.
                case 1:
                    if (this.activity.extraParams != null) {
                        this.activity.extraParams.put("keyWord", null);
                        this.activity.extraParams.put("endDate", null);
                        this.activity.extraParams.put("beginDate", null);
                    }
                    break;
                // Id 2 calls showRotateAnimation on filtrate_img with false, animates filterMenu
                // out of ll_popup and refreshes the list with the current extraParams. Any other
                // id is ignored.
                case 2:
                    this.activity.showRotateAnimation(this.activity.filtrate_img, false);
                    AnimUtils.animateOut(this.activity.filterMenu,
                            this.activity.ll_popup, R.anim.tv_from_bottom_to_top, false);
                    this.activity.refreshData();
                    break;
                default:
                    break;
            }
        }
    }
}

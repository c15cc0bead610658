/*
 * Closes any open panel through handleBack, then opens SearchActivity for a result under request
 * code 2997. The extras carry the search setup. requestCode depends on currentType, isShowTime on
 * objectId, and needCurrentMonth on isWorkReport, and the current extraParams are included when
 * present.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Intent;
import android.view.View;

import com.obnefen.zhcrm.module.crm.search.SearchActivity;

class SearchClickListener implements View.OnClickListener {
    final DataListActivity activity;

    SearchClickListener(DataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.handleBack();
        Intent intent = new Intent(this.activity.getActivity(), SearchActivity.class);
        // The requestCode extra is 2998 when currentType is 6 and 2997 otherwise. The launch code
        // on the last line stays 2997 in both cases.
        if (this.activity.currentType == 6) {
            intent.putExtra("requestCode", 2998);
        } else {
            intent.putExtra("requestCode", 2997);
        }
        boolean isShowTime = false;
        // isShowTime is true only for objectId "-1", "-2", "-3", "1" or "2".
        if ("-1".equals(this.activity.objectId) || "-2".equals(this.activity.objectId)
                || "2".equals(this.activity.objectId) || "-3".equals(this.activity.objectId)
                || "1".equals(this.activity.objectId)) {
            isShowTime = true;
        }
        if (this.activity.isWorkReport) {
            intent.putExtra("needCurrentMonth", true);
        }
        intent.putExtra("isShowTime", isShowTime);
        if (this.activity.extraParams != null) {
            intent.putExtra("params", this.activity.extraParams);
        }
        this.activity.startActivityForResult(intent, 2997);
    }
}

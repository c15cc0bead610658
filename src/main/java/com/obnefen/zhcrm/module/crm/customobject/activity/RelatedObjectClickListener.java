/*
 * Opens the detail screen of a related object whose ids are fixed at construction. Object id "8"
 * goes to DealDetailActivity, which also receives this record's object and data ids as link ids.
 * Any other id goes to ObjectDetailsActivity without link ids. Both return under request code 600.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Intent;
import android.view.View;

// 相关对象点击
class RelatedObjectClickListener implements View.OnClickListener {
    final CustomerDetailActivity activity;
    private String objectId;
    private String dataId;

    RelatedObjectClickListener(CustomerDetailActivity activity, String objectId, String dataId) {
        this.activity = activity;
        this.objectId = objectId;
        this.dataId = dataId;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The comparison is made on the literal "8", so a null objectId falls to the else branch.
        if ("8".equals(objectId)) {
            intent = new Intent(activity.getActivity(), DealDetailActivity.class);
            intent.putExtra("linkObjectId", activity.objectId);
            intent.putExtra("linkDataId", activity.dataId);
            intent.putExtra("objectId", objectId);
            intent.putExtra("dataId", dataId);
            intent.putExtra("isPublic", activity.isPublic);
            activity.startActivityForResult(intent, 600);
        } else {
            intent = new Intent(activity.getActivity(), ObjectDetailsActivity.class);
            intent.putExtra("objectId", objectId);
            intent.putExtra("dataId", dataId);
            intent.putExtra("isPublic", activity.isPublic);
            activity.startActivityForResult(intent, 600);
        }
    }
}

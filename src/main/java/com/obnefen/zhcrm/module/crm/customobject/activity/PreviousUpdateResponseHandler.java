/*
 * Success callback for an update sent from the operation menu.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.app.Activity;
import android.content.Intent;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

class PreviousUpdateResponseHandler extends BaseNetListener {
    final OperationMenuListener owner;
    final String action;

    PreviousUpdateResponseHandler(OperationMenuListener owner, String action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        // The screen ends only when the action matches the close, leave or exit menu title. It
        // then returns RESULT_OK with isPreviousUpdate set to true. Any other action leaves the
        // activity open.
        if (owner.activity.closeMenuTitle.equals(action) || owner.activity.leaveMenuTitle.equals(action) || owner.activity.exitMenuTitle.equals(action)) {
            Intent intent = new Intent();
            intent.putExtra("isPreviousUpdate", true);
            owner.activity.setResult(Activity.RESULT_OK, intent);
            owner.activity.finish();
        }
    }
}

/*
 * Click handler that leaves the SelectMenuActivity screen by finishing its activity, without
 * calling saveSelection.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final SelectMenuActivity activity;

    BackClickListener2(SelectMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getActivity().finish();
    }
}

/*
 * Click handler that calls saveSelection on SelectMenuActivity and then finishes its activity,
 * saving first.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;

class SaveAndFinishClickListener implements View.OnClickListener {
    final SelectMenuActivity activity;

    SaveAndFinishClickListener(SelectMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveSelection();
        activity.getActivity().finish();
    }
}

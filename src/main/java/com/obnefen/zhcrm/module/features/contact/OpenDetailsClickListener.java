/*
 * Opens the details screen for the chooser's owner, passing activity.ownerId under the same userid
 * extra that the member lists use.
 */
package com.obnefen.zhcrm.module.features.contact;

import android.content.Intent;
import android.view.View;

class OpenDetailsClickListener implements View.OnClickListener {
    final ObjectChooseUserActivity activity;

    OpenDetailsClickListener(ObjectChooseUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(activity.getActivity(), ContactsDetailsActivity.class);
        intent.putExtra("userid", activity.ownerId);
        activity.startActivity(intent);
    }
}

/*
 * Opens SearchAddressActivity with the current city and waits for its result under
 * searchRequestCode. SelectAddressActivity.onActivityResult then reads the chosen coordinates from
 * that result.
 */
package com.obnefen.zhcrm.module.crm.location;

import android.content.Intent;
import android.view.View;

class OpenSearchClickListener implements View.OnClickListener {
    final SelectAddressActivity activity;

    OpenSearchClickListener(SelectAddressActivity activity1) {
        this.activity = activity1;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity.getActivity(), SearchAddressActivity.class);
        intent.putExtra("city", activity.city);
        activity.startActivityForResult(intent, activity.searchRequestCode);
    }
}

/*
 * Opens SelectContactsActivity to pick one new owner for TransferActivity, without the
 * givenUserIds restriction that ContactsResponseHandler adds. The chosen contact returns under
 * request code 200.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Intent;
import android.view.View;

import com.obnefen.zhcrm.module.features.contact.SelectContactsActivity;

class SelectContactsClickListener implements View.OnClickListener {
    final TransferActivity activity;

    SelectContactsClickListener(TransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getActivity(), SelectContactsActivity.class);
        intent.putExtra("isShowAllNumber", false);
        intent.putExtra("isShowPosition", true);
        intent.putExtra("showType", 106);
        intent.putExtra("maxChoiceCount", 1);
        activity.startActivityForResult(intent, 200);
    }
}

/*
 * Handles the reply that lists users by opening SelectContactsActivity restricted to those users,
 * with a single choice allowed. The chosen contact comes back to the OperationMenuListener's
 * activity under request code 400.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Intent;

import com.obnefen.zhcrm.module.features.contact.SelectContactsActivity;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

import org.json.JSONArray;

class ContactsResponseHandler extends BaseNetListener {
    final OperationMenuListener owner;

    ContactsResponseHandler(OperationMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        Intent intent = new Intent(owner.activity.getActivity(), SelectContactsActivity.class);
        JSONArray array = response.json.optJSONArray("data");
        StringBuilder builder = new StringBuilder();
        // Builds a comma-separated id list with no trailing comma, so userIds 7, 9 and 12 give
        // "7,9,12".
        for (int i = 0; i < array.length(); i++) {
            builder.append(array.optJSONObject(i).optString("userId"));
            if (i != array.length() - 1) {
                builder.append(",");
            }
        }
        intent.putExtra("isShowAllNumber", false);
        intent.putExtra("isShowPosition", true);
        intent.putExtra("showType", 106);
        intent.putExtra("givenUserIds", builder.toString());
        intent.putExtra("maxChoiceCount", 1);
        owner.activity.startActivityForResult(intent, 400);
    }
}

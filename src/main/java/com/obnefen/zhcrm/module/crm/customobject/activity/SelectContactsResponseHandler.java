/*
 * Turns a user list from a network reply into a single-choice contact picker. onSuccess joins the
 * userId of every entry in the data array with commas. It passes the result as givenUserIds with
 * maxChoiceCount 1 and launches SelectContactsActivity for request code 400.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Intent;

import com.obnefen.zhcrm.module.features.contact.SelectContactsActivity;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

import org.json.JSONArray;
import org.json.JSONObject;

class SelectContactsResponseHandler extends BaseNetListener {
    final PopupMenuItemClickListener holder;

    SelectContactsResponseHandler(PopupMenuItemClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(HttpResponse2 httpResponse2) {
        Intent siteIntent = new Intent(holder.activity.getActivity(), SelectContactsActivity.class);
        JSONArray dataArray = httpResponse2.json.optJSONArray("data");
        StringBuilder sb = new StringBuilder();
        // dataArray is used without a null check, so the reply must contain a data array.
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject jsonObject = dataArray.optJSONObject(i);
            sb.append(jsonObject.optString("userId"));
            // Commas go only between entries: ids "a", "b" and "c" give "a,b,c", and an empty
            // array gives "". optString yields "" for a missing userId.
            if (i != dataArray.length() - 1) {
                sb.append(",");
            }
        }
        siteIntent.putExtra("isShowAllNumber", false);
        siteIntent.putExtra("isShowPosition", true);
        siteIntent.putExtra("showType", 106);
        siteIntent.putExtra("givenUserIds", sb.toString());
        siteIntent.putExtra("maxChoiceCount", 1);
        holder.activity.startActivityForResult(siteIntent, 400);
    }
}

/*
 * Handles a successful network reply for a popup menu action. It compares targetKey with key
 * strings held on the activity. Depending on the match, it either reopens the data list or
 * finishes with a result flag, and a key that matches none of them changes nothing.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.app.Activity;
import android.content.Intent;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

class ItemSelectedResponseHandler extends BaseNetListener {
    final PopupMenuItemClickListener holder;
    final String targetKey;

    ItemSelectedResponseHandler(PopupMenuItemClickListener holder, String targetKey) {
        this.holder = holder;
        this.targetKey = targetKey;
    }

    @Override
    public void onSuccess(HttpResponse2 httpResponse2) {
        // If the key is backOpenseaLabel and shownObjectId is "5", the list is reopened as objectId
        // "5" with termsId "-4". CLEAR_TOP closes the activities stacked above an existing
        // instance.
        if (holder.activity.backOpenseaLabel.equals(targetKey) && "5".equals(holder.activity.shownObjectId)) {
            Intent intent = new Intent(holder.activity.getActivity(), DataListActivity.class);
            intent.putExtra("objectId", "5");
            intent.putExtra("termsId", "-4");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            holder.activity.startActivity(intent);
        }
        // 操作成功 刷新上页
        else if (holder.activity.hasCategory.equals(targetKey) || holder.activity.backOpenseaLabel.equals(targetKey)
                || holder.activity.loadingDialog.equals(targetKey)) {
            Intent data = new Intent();
            data.putExtra("isPreviousUpdate", true);
            holder.activity.setResult(Activity.RESULT_OK, data);
            holder.activity.finish();
        }
    }
}

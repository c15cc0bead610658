/*
 * Handles a pick from the detail page's more-actions popup by first dismissing the popup. The text
 * of the chosen entry in actionItems then decides whether contact selection opens for forwarding
 * or the cancel dialog opens.
 */
package com.obnefen.zhcrm.module.work.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obnefen.zhcrm.module.features.contact.SelectContactsActivity;

class WorkDetailForwardListener implements AdapterView.OnItemClickListener {

    final WorkDetailActivity activity;

    WorkDetailForwardListener(WorkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // popupWindow is null until WorkDetailMoreClickListener has built one.
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
        // "转发" opens contact selection with request code 100; every other entry ("撤消") asks
        // to revoke.
        if ("转发".equals(activity.actionItems[position])) {
            Intent intent = new Intent(activity.getActivity(), SelectContactsActivity.class);
            // These extras configure the contact picker's display; the picked contacts come back
            // to the activity under request code 100.
            intent.putExtra("isShowAllNumber", false);
            intent.putExtra("isShowPosition", true);
            intent.putExtra("showType", 106);
            activity.startActivityForResult(intent, 100);
        } else {
            activity.openCancelDialog();
        }
    }

}

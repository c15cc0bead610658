/*
 * Dispatches a pick from the deal-detail popup menu: it closes the popup, then, by label, opens a
 * payment form, asks to confirm a delete, opens the transfer screen, or opens the action record
 * list. Each screen is started for a result with its own request code, and the delete request
 * itself is sent later by DeleteConfirmListener2.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.module.crm.customobject.config.BackMoneyFormBuilder;
import com.obnefen.zhcrm.module.crm.customobject.field.AddLayoutBuilder;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Click listener for the popup menu items.
 */
class DealDetailMoreMenuListener implements AdapterView.OnItemClickListener {
    final DealDetailActivity activity;

    DealDetailMoreMenuListener(DealDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // popupWindow is set by DealDetailMenuClickListener when the menu opens, so it is non-null
        // here whenever this listener came from that popup.
        activity.popupWindow.dismiss();
        // Branches match on label text, so menuItems must contain exactly these label strings. The
        // add-payment branch wins if labels coincide, and an unmatched label does nothing.
        String menuItem = activity.menuItems[position];

        if (activity.addPaymentLabel.equals(menuItem)) {
            BackMoneyFormBuilder builder = new BackMoneyFormBuilder(activity.getActivity());
            AddLayoutBuilder alb = builder.build();
            HashMap<String, String> params = new HashMap<>();
            params.put("dealId", activity.dealId);
            alb.setParams(params);
            // The payment form goes to AddObjectActivity as a built AddLayoutBuilder whose only
            // parameter is the current dealId.
            Intent intent = new Intent(activity.getActivity(), AddObjectActivity.class);
            intent.putExtra("AddLayoutBuilder", alb);
            activity.startActivityForResult(intent, 1);
        } else if (activity.getResources().getString(R.string.operation_delete).equals(menuItem)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
            builder.setMessage("是否确认删除？");
            builder.setTitle("提示");
            // The confirm action sits on the negative button labelled 确定, while the positive
            // button labelled 取消 has no listener, so only the negative button sends the delete.
            builder.setNegativeButton("确定", new DeleteConfirmListener2(this, menuItem));
            builder.setPositiveButton("取消", null);
            builder.create().show();
        } else if (activity.getResources().getString(R.string.operation_give_others).equals(menuItem)) {
            Intent intent = new Intent(activity.getActivity(), TransferActivity.class);
            // objectList is cast to Serializable for the extra, so its runtime type must be
            // serializable or the click throws ClassCastException.
            intent.putExtra("objectList", (Serializable) activity.objectList);
            intent.putExtra("linkObjectName", activity.dataName);
            intent.putExtra("dataId", activity.dataId);
            intent.putExtra("objectId", activity.linkObjectId);
            activity.startActivityForResult(intent, 200);
        } else if (activity.recordLabel.equals(menuItem)) {
            Intent intent = new Intent(activity.getActivity(), ActionRecordActivity.class);
            intent.putExtra("dataId", activity.dataId);
            activity.startActivityForResult(intent, 1200);
        }
    }
}

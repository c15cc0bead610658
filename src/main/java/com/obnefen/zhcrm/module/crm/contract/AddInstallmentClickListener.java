/*
 * Appends a new blank installment row when clicked, numbering it one past the index of the last
 * row, but only while the activity's canAddInstallment flag is set. Otherwise it shows a toast
 * asking the user to fill in the current installment first. A successful add clears the flag, so
 * one row is added each time the flag is re-enabled.
 */
package com.obnefen.zhcrm.module.crm.contract;

import android.view.View;

import com.obnefen.zhcrm.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddInstallmentClickListener implements View.OnClickListener {
    final ReceivableSituationActivity activity;
    AddInstallmentClickListener(ReceivableSituationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int flag = 0;
        if(activity.installmentList.size() != 0){
            int length = activity.installmentList.size();
            JSONObject temItem = (JSONObject) activity.installmentList.get(length-1);
            // Example: if the last row's index is "3", flag becomes 3 and the new row gets "4";
            // with an empty list the first row gets "1".
            flag = Integer.parseInt(temItem.optString("index"));
        }
        if(activity.canAddInstallment){
            flag += 1;
            JSONObject data = new JSONObject();
            try {
                data.put("index", "" + flag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            activity.installmentList.add(data);
            activity.installmentAdapter.refreshList(activity.installmentList);
            activity.canAddInstallment = false;
        }else{
            CommonUtils.showShortToast(activity.getContext(), "请先添加第" + flag + "期回款内容。");
        }
    }

}

/*
 * Handles clicks on PhoneQualityActivity's top items, and only tv_center_left acts. When
 * tv_center_right is hidden, it opens SelectTimeActivity with the preset list and the current
 * label, expecting the result under request code 1. Otherwise it opens a DateDialog on the
 * activity's selectedDate, and DatePickedListener handles the confirmation.
 */
package com.obnefen.zhcrm.module.crm.saleschart;

import android.content.Intent;
import android.view.View;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.utils.dialog.DateDialog;

class TopItemClickListener implements View.OnClickListener {
    final PhoneQualityActivity activity;
    /**
     * Passed on unchanged as time_list; SelectTimeActivity reads its first two elements as the tag
     * and label lists.
     */
    private String[] dateList = null;

    public TopItemClickListener(PhoneQualityActivity activity, String[] dateList) {
        this.activity = activity;
        this.dateList = dateList;
    }

    @Override
    public void onClick(View v) {
        // Clearing optionDialog first means the check at the end shows only a dialog set during
        // this click.
        activity.optionDialog = null;
        switch (v.getId()) {
            case R.id.tv_center_left:
                Logger.e("TopItemClick", activity.topItemType + "");
                // 右侧项隐藏时跳转时间范围选择，否则弹出日期选择
                if (activity.tv_center_right.getVisibility() == View.GONE) {
                    Intent intent = new Intent(activity, SelectTimeActivity.class);
                    intent.putExtra("time_list", dateList);
                    intent.putExtra("curtime", activity.tv_center_left.getText().toString());
                    // Type 8 makes SelectTimeActivity offer custom dates in yyyy-MM-dd form.
                    intent.putExtra("CURRENT_TYPE", 8);
                    activity.startActivityForResult(intent, 1);
                } else {
                    // The dialog is kept on the activity because DatePickedListener commits, reads
                    // and dismisses it through activity.dateDialog. v is handed over so that the
                    // picked date is written back into the clicked item.
                    activity.dateDialog = new DateDialog(activity.getActivity(), activity.selectedDate, 1);
                    activity.dateDialog.showDateDialog();
                    activity.dateDialog.setTitle("选择日期");
                    activity.dateDialog.setOnDateSetListener(new DatePickedListener(this, v));

                }
                break;
            default:
                break;
        }
        if (activity.optionDialog != null)
            activity.optionDialog.show();
    }
}

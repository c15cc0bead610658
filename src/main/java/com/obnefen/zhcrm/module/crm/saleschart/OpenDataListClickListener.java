/*
 * Opens the detail list behind the current chart. It reads chart state from the activity,
 * including chartType, pkIndex, phoneStatus, the time bounds, the selected contacts and the bottom
 * fields' tags and text. From these it picks an object id and a currentType, packs them into
 * intent extras and starts the list screen. It also writes currentType, and checkedContacts when
 * that list is empty, back onto the activity, so later reads see those values.
 */
package com.obnefen.zhcrm.module.crm.saleschart;

import android.content.Intent;
import android.view.View;

import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.module.crm.customobject.activity.DataListActivity;
import com.obnefen.zhcrm.module.crm.customobject.activity.MonDetailListActivity;
import com.obnefen.zhcrm.widget.wheel.WheelMinuteOrSecondsDialog;

import java.util.ArrayList;

class OpenDataListClickListener implements View.OnClickListener {
    final SaleChartTestActivity activity;

    OpenDataListClickListener(SaleChartTestActivity saleChartTestActivity) {
        activity = saleChartTestActivity;
    }

    /**
     * The sales target chart (type 0) opens the month detail tabs of its month. The others build
     * the DataListActivity intent from the chart state; currentType is written back to the
     * activity, and stays 1 for chart types not listed below.
     */
    public void onClick(View view) {
        if (activity.chartType == 0) {
            // 销售目标与完成情况: the picked month's targets, predicted deals and deal amounts
            String[] month = activity.dateText.split("-");
            Intent detail = new Intent(activity.getActivity(), MonDetailListActivity.class);
            detail.putExtra("GOALUSERID", activity.userIds());
            // A true isContainSub is sent as "1" and false as "2".
            detail.putExtra("USERTYPE", activity.isContainSub ? "1" : "2");
            // String.valueOf turns a missing tag into the text "null" rather than failing.
            detail.putExtra("DATETYPE", String.valueOf(activity.tv_bottom_right.getTag()));
            detail.putExtra("BEGINYEAR", month[0]);
            detail.putExtra("BEGINMONTH", month[1]);
            detail.putExtra("ENDYEAR", month[0]);
            detail.putExtra("ENDMONTH", month[1]);
            activity.startActivity(detail);
            return;
        }
        // Chart types without a case, such as 4, 6 or 7, send an empty objectId.
        String objectId = "";
        activity.currentType = 1;
        String businessTypeId = "";
        Intent intent = new Intent(activity.getActivity(), DataListActivity.class);
        switch (activity.chartType) {
            case 1:  {
                activity.currentType = 5;
                objectId = "8";
                break;
            }
            case 2:
                activity.currentType = 2;
                objectId = "6";
                // The bottom-left tag must be set for types 2 and 3, since toString is called on
                // it; ChoiceDialogListener stores the chosen option there.
                businessTypeId = activity.tv_bottom_left.getTag().toString();
                intent.putExtra("businessTypeId", businessTypeId);
                break;
            case 3:
                activity.currentType = 1;
                objectId = "6";
                businessTypeId = activity.tv_bottom_left.getTag().toString();
                intent.putExtra("businessTypeId", businessTypeId);
                break;
            case 5:
                // pkIndex 1 comes from the first entry of the bottom-left dialog; any other value
                // takes the second branch.
                if (activity.pkIndex == 1) {
                    objectId = "8";
                    activity.currentType = 4;
                } else {
                    objectId = "5";
                    activity.currentType = 3;
                }
                break;
            case 7:
                activity.currentType = 6;

                break;
            case 8:
                activity.currentType = 6;
                intent.putExtra("phone_status", activity.phoneStatus);
                // Bounds are sent only when at least one is positive. With unit MODE_MINUTE, a
                // minTime of 3 is sent as "180".
                if(activity.minTime > 0 || activity.maxTime > 0) {
                    if(activity.timeUnit == WheelMinuteOrSecondsDialog.MODE_MINUTE) {
                        // Minutes are multiplied by 60 to send seconds; any other unit is sent
                        // unchanged.
                        intent.putExtra("mintime", "" + activity.minTime * 60);
                        intent.putExtra("maxtime", "" + activity.maxTime * 60);
                    } else {
                        intent.putExtra("mintime", "" + activity.minTime);
                        intent.putExtra("maxtime", "" + activity.maxTime);
                    }
                }

                break;
        }
        intent.putExtra("isSaleChart", true);
        intent.putExtra("currentType", activity.currentType);
        intent.putExtra("isContainSub", activity.isContainSub);
        // A null or empty contact list is replaced on the activity itself, so the fallback stays
        // for later clicks.
        if (activity.checkedContacts == null || activity.checkedContacts.size() == 0) {
            // no contacts chosen: fall back to the current user
            activity.checkedContacts = new ArrayList<ContactBean>();
            ContactBean bean = new ContactBean();
            bean.setUserId(JYApplication.getInstance().currentUser.getUserId());
            bean.setName(JYApplication.getInstance().currentUser.getUserName());
            activity.checkedContacts.add(bean);
            intent.putExtra("checkedContacts", activity.checkedContacts);
        } else {
            intent.putExtra("checkedContacts", activity.checkedContacts);
        }
        // Without a tag on the bottom-right field, neither date extra is sent.
        if (activity.tv_bottom_right != null && activity.tv_bottom_right.getTag() != null) {
            // equals with "-100" matches only a String tag with that text.
            if (!activity.tv_bottom_right.getTag().equals("-100")) {
                intent.putExtra("dateTypeId", activity.tv_bottom_right.getTag().toString());
            } else {
                // "-100" marks a custom range shown as "start至end"
                String str = activity.tv_bottom_right.getText().toString();
                // For example, "A至B" becomes "A,B".
                str = str.replace("至", ",");
                intent.putExtra("dateStr", str);
            }
        }
        intent.putExtra("objectId", objectId);

        activity.startActivity(intent);
    }
}

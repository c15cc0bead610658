/*
 * Applies a pick from one of the search filter list dialogs. The filter type given at construction
 * decides which label shows the chosen text and which index field on the activity stores the
 * position. Each case reads the same items array its dialog was built from, so which must be a
 * valid index into it; an unknown type does nothing.
 */
package com.obnefen.zhcrm.module.crm.search;

import android.content.DialogInterface;

class FilterOptionDialogListener implements DialogInterface.OnClickListener {
    final SearchActivity activity;
    /**
     * Type codes 1 to 11 match the codes passed in by SearchFilterClickListener.
     */
    int filterType;

    public FilterOptionDialogListener(SearchActivity activity, int filterType) {
        this.activity = activity;
        this.filterType = filterType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (filterType) {
            case 1: {//考勤状态
                activity.tvStatus.setText(activity.statusItems[which]);
                activity.statusIndex=which;
                break;
            }
            case 2: {//客户分类
                activity.tvTypes.setText(activity.customerTypeItems[which]);
                activity.customerTypeIndex=which;
                break;
            }
            case 3: {//销售阶段
                activity.tvSaleStage.setText(activity.saleStageItems[which]);
                activity.saleStageIndex=which;
                break;
            }
            case 4: {//预计金额
                activity.tvPreMoney.setText(activity.preMoneyItems[which]);
                activity.preMoneyIndex=which;
                break;
            }
            case 5: {//拜访类型
                activity.tvWorkType.setText(activity.workTypeItems[which]);
                activity.workTypeIndex=which;
                break;
            }
            case 6: {//拜访状态
                activity.tvWorkStatus.setText(activity.workStatusItems[which]);
                activity.workStatusIndex=which;
                break;
            }
            case 7: {//预计成交日期
                activity.tvPreTime.setText(activity.preTimeItems[which]);
                activity.preTimeIndex=which;
                break;
            }
            case 8://线索状态
                activity.tvClueStatus.setText(activity.clueStatusItems[which]);
                activity.clueStatusIndex = which;
                break;
            case 9://线索下属
                // Subordinate names are the second element of clueSubordinateData split on commas,
                // matching how that dialog's list is built.
                activity.tvClueSubordinate.setText(activity.clueSubordinateData[1].split(",")[which]);
                activity.clueSubordinateIndex = which;
                break;
            case 10://通话状态
                activity.tvPhoneStatus.setText(activity.phoneStatusItems[which]);
                activity.phoneStatusIndex = which;
                break;
            case 11://GPS类型
                // The GPS type shares the tvWorkType label with the visit type.
                // SearchFilterClickListener opens one or the other depending on objectCode, and
                // this pick's index goes to addressTypeIndex.
                activity.tvWorkType.setText(activity.addressTypeItems[which]);

                activity.addressTypeIndex = which;
                break;
            default:
                break;
        }

    }
}

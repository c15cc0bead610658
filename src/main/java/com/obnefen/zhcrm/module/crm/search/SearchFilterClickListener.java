/*
 * Dispatches clicks on the search filter screen by view id. The contact pickers start
 * SelectContactsActivity for a result. The confirm buttons run the search after validation, reset
 * clears the filters, and the date fields open a date dialog. Each option field builds a list
 * dialog from one of the activity's item arrays, with a FilterOptionDialogListener whose type code
 * decides where the pick is stored. Each new dialog is kept in activity.listDialog before it is
 * shown, so that field refers to the most recently opened one.
 */
package com.obnefen.zhcrm.module.crm.search;

import android.content.Intent;
import android.view.View;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.module.features.contact.SelectContactsActivity;
import com.obnefen.zhcrm.utils.CommonUtils;

/**
 * 搜索条件筛选
 * @ClassName SearchFilterClickListener
 */
class SearchFilterClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchFilterClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Ids not matched below do nothing. Work-type clicks with an objectCode other than 1992 or
        // 1996 also do nothing.
        switch (v.getId()) {
            //负责人选择
            case R.id.tv_select:
                // The owner picker allows a very large number of choices and returns under the
                // activity's selectContactsRequestCode, while the sponsor picker below uses
                // request code 1.
                intent = new Intent(activity.getContext(), SelectContactsActivity.class);
                // 不显示号码
                intent.putExtra("isShowAllNumber", false);
                // 联系人选择
                intent.putExtra("showType", 106);
                intent.putExtra("maxChoiceCount", 100000);
                intent.putExtra("isNeedChoiceSelf", true);
                activity.startActivityForResult(intent, activity.selectContactsRequestCode);
                break;
            // Both confirm buttons share one path, and the search runs only when isInputValid
            // accepts the entered conditions.
            case R.id.btn_sure:
            case R.id.btn_commit:
                if (activity.isInputValid()) {
                    activity.doSearch();// "筛选"
                }
                break;
            case R.id.btn_reset:
                activity.resetFilters();//点击重置
                break;
            case R.id.tv_start_time:// 日期选择
                // The target text view is passed in so the chosen date lands in that field, and
                // the title names which bound is being set.
                activity.showDateDialog(activity.tvStartTime, "开始时间");
                break;
            case R.id.tv_end_time:// 日期选择
                activity.showDateDialog(activity.tvEndTime, "结束时间");
                break;

            case R.id.tv_status:// 考勤状态
                // Type code 1 tells FilterOptionDialogListener to write the pick to tvStatus and
                // statusIndex.
                activity.listDialog = CommonUtils.createListDialog(activity.getContext(),
                        activity.getString(R.string.string_state), activity.statusItems, new FilterOptionDialogListener(
                                activity, 1));

                activity.listDialog.show();
                break;
            case R.id.tv_types:// 客户分类
                activity.listDialog = CommonUtils.createListDialog(activity.getContext(),
                        activity.getString(R.string.string_customer_type), activity.customerTypeItems, new FilterOptionDialogListener(
                                activity, 2));

                activity.listDialog.show();
                break;
            case R.id.tv_sale_stage:// 销售阶段
                activity.listDialog = CommonUtils.createListDialog(activity.getContext(),
                        activity.getString(R.string.String_SaleStage), activity.saleStageItems, new FilterOptionDialogListener(
                                activity, 3));

                activity.listDialog.show();
                break;
            case R.id.tv_pre_money:// 预计金额
                activity.listDialog = CommonUtils.createListDialog(activity.getContext(),
                        activity.getString(R.string.pre_Submit_Money), activity.preMoneyItems, new FilterOptionDialogListener(
                                activity, 4));

                activity.listDialog.show();
                break;
            case R.id.tv_pre_time:// 预计成交日期
                // The expected deal date uses type 7, not the next number in order. The codes
                // follow FilterOptionDialogListener's cases, not the order of the cases here.
                activity.listDialog = CommonUtils.createListDialog(activity.getContext(),
                        activity.getString(R.string.String_search_predict_deal_time), activity.preTimeItems,
                        new FilterOptionDialogListener(activity, 7));

                activity.listDialog.show();
                break;
            case R.id.tv_work_type:// 拜访类型
                // The same field serves two screens. objectCode 1992 lists visit types with code
                // 5, and 1996 lists address types with code 11; both write their pick into
                // tvWorkType.
                if (activity.objectCode == 1992) {
                    activity.listDialog = CommonUtils.createListDialog(activity.getContext(),
                            activity.getString(R.string.String_search_work_type), activity.workTypeItems,
                            new FilterOptionDialogListener(activity, 5));
                    activity.listDialog.show();
                } else if (activity.objectCode == 1996) {

                    activity.listDialog = CommonUtils.createListDialog(activity.getContext(),
                            activity.getString(R.string.address_type_text), activity.addressTypeItems,
                            new FilterOptionDialogListener(activity, 11));
                    activity.listDialog.show();
                }
                break;
            case R.id.tv_work_status:// 拜访状态
                activity.listDialog = CommonUtils.createListDialog(activity.getContext(),
                        activity.getString(R.string.String_search_work_status), activity.workStatusItems,
                        new FilterOptionDialogListener(activity, 6));
                activity.listDialog.show();
                break;
            case R.id.tv_sponsor:// 发布者选择
                // The sponsor picker allows a single choice, includes company information and
                // returns with request code 1.
                intent = new Intent(activity.getContext(), SelectContactsActivity.class);
                // 不显示号码
                intent.putExtra("isShowAllNumber", false);
                // 联系人选择
                intent.putExtra("showType", 106);
                // 拥有企业信息
                intent.putExtra("hasCompanyInfo", true);
                // 最多选择数
                intent.putExtra("maxChoiceCount", 1);
                intent.putExtra("isNeedChoiceSelf", true);
                activity.startActivityForResult(intent, 1);
                break;
            case R.id.tv_clue_status://线索状态
                activity.listDialog = CommonUtils.createListDialog(activity.getContext(),
                        activity.getString(R.string.string_clue_status), activity.clueStatusItems, new FilterOptionDialogListener(
                                activity, 8));
                activity.listDialog.show();
                break;
            case R.id.tv_clue_subordinate://线索下属
                // The subordinate list is the second element of clueSubordinateData split on
                // commas, the same split that FilterOptionDialogListener indexes with the pick.
                activity.listDialog = CommonUtils.createListDialog(activity.getContext(),
                        "下属列表", activity.clueSubordinateData[1].split(","),
                        new FilterOptionDialogListener(activity, 9));
                activity.listDialog.show();
                break;
            case R.id.tv_phone_status://通话状态

                // Phone status uses a literal title rather than a string resource, together with
                // type code 10.
                activity.listDialog = CommonUtils.createListDialog(activity.getContext(), "通话状态", activity.phoneStatusItems, new FilterOptionDialogListener(activity, 10));
                activity.listDialog.show();
                break;
        }
    }
}

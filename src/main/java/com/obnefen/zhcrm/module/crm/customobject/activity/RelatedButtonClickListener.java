/*
 * Handles the related-object buttons on the detail screen by switching on the clicked view's id.
 * The customer info button opens AddActivity with an AddLayoutBuilder for the current record when
 * hasPermission("CrmInfo") is true, and shows a toast otherwise. The contact, sale chance and
 * agreement buttons each open DataListActivity for a fixed object id: 7, 6 and 8. That list is
 * linked back to this record through a one-item linkDataList and the FiledRelation1 field. Any
 * other view id does nothing.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Intent;
import android.view.View;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.module.crm.customobject.field.AddLayoutBuilder;
import com.obnefen.zhcrm.module.crm.customobject.model.CustomField;
import com.obnefen.zhcrm.utils.CommonUtils;

import java.util.ArrayList;

// 对象按钮点击监听
class RelatedButtonClickListener implements View.OnClickListener {
    final CustomerDetailActivity activity;

    RelatedButtonClickListener(CustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The same link field name is sent for all three list buttons.
        String linkFiledName = "FiledRelation1";
        // linkDataList holds only the current record's id and name. It is built even when the
        // clicked button does not use it.
        ArrayList<CustomField> linkDataList = new ArrayList<>();
        linkDataList.add(new CustomField(activity.dataId, activity.dataName));
        switch (v.getId()) {
            case R.id.iv_customer_info:// 客户资料
                if (activity.hasPermission("CrmInfo")) {
                    intent = new Intent(activity.getActivity(), AddActivity.class);
                    // The builder's last argument is whether the Update permission is held, which
                    // is passed along to the add screen.
                    AddLayoutBuilder builder = AddLayoutBuilder.create(activity.objectId, activity.typeId, activity.dataId, activity.hasPermission("Update"));
                    // Only a public record marks the builder public and adds isPublic as a request
                    // parameter. isPublic is sent as an intent extra either way.
                    if ("1".equals(activity.isPublic)) {
                        builder.markPublic();
                        builder.addParam("isPublic",
                                activity.isPublic);
                    }
                    intent.putExtra("AddLayoutBuilder", builder);
                    intent.putExtra("isPublic", activity.isPublic);
                    // The info screen returns under request code 100, while the three list screens
                    // below share 700.
                    activity.startActivityForResult(intent, 100);
                } else {
                    CommonUtils.showShortToast(activity.getActivity(), "无权限查看资料");
                }
                break;

            case R.id.iv_contact:// 联系人
                intent = new Intent(activity.getActivity(), DataListActivity.class);
                intent.putExtra("objectId", "7");
                intent.putExtra("linkObjectId", activity.objectId);
                intent.putExtra("linkDataList", linkDataList);
                intent.putExtra("isPublic", activity.isPublic);
                intent.putExtra("linkFiledName", linkFiledName);// 关联字段ID
                // The same termsId value is sent by each of the three list buttons.
                intent.putExtra("termsId", "-4");// filter
                activity.startActivityForResult(intent, 700);
                break;
            case R.id.iv_sale_chance:// 销售机会
                intent = new Intent(activity.getActivity(), DataListActivity.class);
                intent.putExtra("objectId", "6");
                intent.putExtra("linkObjectId", activity.objectId);
                intent.putExtra("linkDataList", linkDataList);
                intent.putExtra("isPublic", activity.isPublic);
                intent.putExtra("linkFiledName", linkFiledName);// 关联字段ID
                intent.putExtra("termsId", "-4");// filter
                activity.startActivityForResult(intent, 700);
                break;
            case R.id.iv_agreement:// 合同
                intent = new Intent(activity.getActivity(), DataListActivity.class);
                intent.putExtra("objectId", "8");
                intent.putExtra("linkObjectId", activity.objectId);
                intent.putExtra("linkDataList", linkDataList);
                intent.putExtra("isPublic", activity.isPublic);
                intent.putExtra("linkFiledName", linkFiledName);// 关联字段ID
                intent.putExtra("termsId", "-4");// filter
                activity.startActivityForResult(intent, 700);
                break;
            default:
                break;
        }
    }
}

/*
 * Routes the four top buttons of a deal detail by view id. The deal button opens the editable
 * record in AddActivity when the CrmInfo permission is held; the contact, sale chance and
 * agreement buttons each open DataListActivity filtered to records linked to this one. The
 * linked-record list built first holds one CustomField for the current dataId and dataName and is
 * used only by the three list buttons.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Intent;
import android.view.View;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.module.crm.customobject.field.AddLayoutBuilder;
import com.obnefen.zhcrm.module.crm.customobject.model.CustomField;
import com.obnefen.zhcrm.utils.CommonUtils;

import java.util.ArrayList;

/**
 * Click listener for the deal detail's deal, contact, sale chance and agreement buttons.
 */
class DealDetailTopClickListener implements View.OnClickListener {
    final DealDetailActivity activity;

    DealDetailTopClickListener(DealDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<CustomField> list = new ArrayList<>();
        list.add(new CustomField(activity.dataId, activity.dataName));
        // A click from a view whose id matches no case does nothing.
        switch (v.getId()) {
            case R.id.ll_deal:
                if (DealDetailActivity.hasPermission(activity, "CrmInfo")) {
                    Intent intent = new Intent(activity.getActivity(), AddActivity.class);
                    // The builder's last argument is whether the Update permission is held,
                    // checked at click time; a public record ("1") is also marked public and sends
                    // isPublic as a parameter.
                    AddLayoutBuilder alb = AddLayoutBuilder.create(activity.linkObjectId,
                            activity.typeId, activity.dataId,
                            DealDetailActivity.hasPermission(activity, "Update"));
                    if ("1".equals(activity.isPublic)) {
                        alb.markPublic();
                        alb.addParam("isPublic", activity.isPublic);
                    }
                    intent.putExtra("AddLayoutBuilder", alb);
                    intent.putExtra("isPublic", activity.isPublic);
                    activity.startActivityForResult(intent, 100);
                } else {
                    // Without the CrmInfo permission nothing is started; the toast tells the user
                    // they may not view the data.
                    CommonUtils.showShortToast(activity.getActivity(), "无权限查看资料");
                }
                break;
            case R.id.iv_contact: {
                // The three list branches differ only in the objectId extra; all share request
                // code 700, linkFiledName FiledRelation1 and termsId -4, so the result handler
                // cannot tell them apart by request code.
                Intent intent = new Intent(activity.getActivity(), DataListActivity.class);
                intent.putExtra("objectId", "7");
                intent.putExtra("linkObjectId", activity.linkObjectId);
                intent.putExtra("linkDataList", list);
                intent.putExtra("isPublic", activity.isPublic);
                intent.putExtra("linkFiledName", "FiledRelation1");
                intent.putExtra("termsId", "-4");
                activity.startActivityForResult(intent, 700);
                break;
            }
            case R.id.iv_sale_chance: {
                Intent intent = new Intent(activity.getActivity(), DataListActivity.class);
                intent.putExtra("objectId", "6");
                intent.putExtra("linkObjectId", activity.linkObjectId);
                intent.putExtra("linkDataList", list);
                intent.putExtra("isPublic", activity.isPublic);
                intent.putExtra("linkFiledName", "FiledRelation1");
                intent.putExtra("termsId", "-4");
                activity.startActivityForResult(intent, 700);
                break;
            }
            case R.id.iv_agreement: {
                Intent intent = new Intent(activity.getActivity(), DataListActivity.class);
                intent.putExtra("objectId", "8");
                intent.putExtra("linkObjectId", activity.linkObjectId);
                intent.putExtra("linkDataList", list);
                intent.putExtra("isPublic", activity.isPublic);
                intent.putExtra("linkFiledName", "FiledRelation1");
                intent.putExtra("termsId", "-4");
                activity.startActivityForResult(intent, 700);
                break;
            }
        }
    }
}

/*
 * Opens the screen for a related-item row of a deal detail, chosen by the row's FormValues extra:
 * 2 opens the record list, 1 a detail page, 3 the email list and 0 a linked data list; any other
 * value does nothing. The row's label serves as the target object id and its default value as the
 * target data id.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.obnefen.zhcrm.module.crm.customobject.model.CustomField;
import com.obnefen.zhcrm.module.crm.customobject.model.FormValues;
import com.obnefen.zhcrm.module.crm.emall.EmailListActivity;
import com.obnefen.zhcrm.module.more.record.activity.RecordActivity;

import java.util.ArrayList;

/**
 * Related item click listener: opens the appropriate related data list or detail view.
 */
class RelatedItemClickListener2 implements AdapterView.OnItemClickListener {
    final DealDetailActivity activity;
    final ArrayList items;

    RelatedItemClickListener2(DealDetailActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // items must be the same list, in the same order, as the adapter's rows, because position
        // indexes it directly and each entry is cast to FormValues.
        FormValues fv = (FormValues) items.get(position);
        ArrayList<CustomField> list = new ArrayList<>();
        // The single linked entry pairs the current dataId with titleText; only the 0 branch
        // passes it on.
        list.add(new CustomField(activity.dataId, activity.titleText));
        String objectId = fv.getLabel();
        if ("2".equals(fv.getExtra())) {
            Intent intent = new Intent(activity.getActivity(), RecordActivity.class);
            intent.putExtra("recordType", 3);
            intent.putExtra("objectId", objectId);
            intent.putExtra("dataId", activity.dataId);
            intent.putExtra("ownerId", activity.ownerId);
            activity.startActivityForResult(intent, 500);
        } else if ("1".equals(fv.getExtra())) {
            Intent intent;
            // A label of "5" opens CustomerDetailActivity; any other label opens
            // ObjectDetailsActivity, which alone also gets this deal's linkObjectId and dataId as
            // link extras.
            if (!TextUtils.isEmpty(fv.getLabel()) && fv.getLabel().equals("5")) {
                intent = new Intent(activity.getActivity(), CustomerDetailActivity.class);
            } else {
                intent = new Intent(activity.getActivity(), ObjectDetailsActivity.class);
                intent.putExtra("linkObjectId", activity.linkObjectId);
                intent.putExtra("linkDataId", activity.dataId);
            }
            intent.putExtra("objectId", fv.getLabel());
            intent.putExtra("dataId", fv.getDefaultValue());
            intent.putExtra("isPublic", activity.isPublic);
            activity.startActivityForResult(intent, 600);
        } else if ("3".equals(fv.getExtra())) {
            Intent intent = new Intent(activity.getActivity(), EmailListActivity.class);
            intent.putExtra("objectId", fv.getLabel());
            intent.putExtra("dataId", fv.getDefaultValue());
            activity.startActivityForResult(intent, 600);
        } else if ("0".equals(fv.getExtra())) {
            Intent intent = new Intent(activity.getActivity(), DataListActivity.class);
            intent.putExtra("objectId", objectId);
            intent.putExtra("linkObjectId", activity.linkObjectId);
            intent.putExtra("isPublic", activity.isPublic);
            intent.putExtra("linkDataList", list);
            // The link field name comes from the row's type rather than a fixed value, and request
            // code 700 is shared with the other list screens started from the deal detail.
            intent.putExtra("linkFiledName", fv.getType());
            intent.putExtra("termsId", "-4");
            activity.startActivityForResult(intent, 700);
        }
    }
}

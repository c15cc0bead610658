/*
 * Opens the screen for a tapped related-object row, chosen by the FormValues extra field. "2"
 * opens follow-up records, "1" a child object's detail, "3" the email list and "0" a linked data
 * list; any other value does nothing. The FormValues fields carry other meanings here: label holds
 * the object id, defaultValue the child data id and type the link field id.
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

// 相关对象item点击
class RelatedItemClickListener implements AdapterView.OnItemClickListener {
    final CustomerDetailActivity activity;
    final ArrayList items;

    RelatedItemClickListener(CustomerDetailActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent;
        // items must be the same list the adapter shows, since position indexes it directly.
        FormValues formValues = (FormValues) items.get(position);
        ArrayList<CustomField> linkDataList = new ArrayList<CustomField>();
        // Unlike the button listener, this link uses linkDataName rather than dataName.
        linkDataList.add(new CustomField(activity.dataId, activity.linkDataName));
        String objectId = formValues.getLabel();
        if ("2".equals(formValues.getExtra())) {// 跟进
            intent = new Intent(activity.getActivity(), RecordActivity.class);
            intent.putExtra("recordType", 3);
            intent.putExtra("objectId", objectId);
            intent.putExtra("dataId", activity.dataId);
            intent.putExtra("ownerId", activity.ownerId);
            activity.startActivityForResult(intent, 500);
        } else if ("1".equals(formValues.getExtra())) {// 子对象
            // Label "5" opens another CustomerDetailActivity. Other child objects open
            // ObjectDetailsActivity and receive this record's ids as link ids.
            if (!TextUtils.isEmpty(formValues.getLabel())
                    && formValues.getLabel().equals("5")) {// 客户
                intent = new Intent(activity.getActivity(),
                        CustomerDetailActivity.class);
            } else {
                intent = new Intent(activity.getActivity(),
                        ObjectDetailsActivity.class);
                intent.putExtra("linkObjectId", activity.objectId);
                intent.putExtra("linkDataId", activity.dataId);
            }
            intent.putExtra("objectId", formValues.getLabel());
            intent.putExtra("dataId", formValues.getDefaultValue());
            intent.putExtra("isPublic", activity.isPublic);
            // Child and email screens both return under request code 600, follow-up uses 500 and
            // data lists use 700.
            activity.startActivityForResult(intent, 600);

        } else if ("3".equals(formValues.getExtra())) {// 邮件
            intent = new Intent(activity.getActivity(),
                    EmailListActivity.class);
            intent.putExtra("objectId", formValues.getLabel());
            intent.putExtra("dataId", formValues.getDefaultValue());
            activity.startActivityForResult(intent, 600);
        } else if ("0".equals(formValues.getExtra())) {
            intent = new Intent(activity.getActivity(), DataListActivity.class);
            intent.putExtra("objectId", objectId);
            intent.putExtra("linkObjectId", activity.objectId);
            intent.putExtra("isPublic", activity.isPublic);
            intent.putExtra("linkDataList", linkDataList);
            intent.putExtra("linkFiledName",
                    formValues.getType());// 关联字段Id
            intent.putExtra("termsId", "-4");// filter
            activity.startActivityForResult(intent, 700);
        }
    }
}

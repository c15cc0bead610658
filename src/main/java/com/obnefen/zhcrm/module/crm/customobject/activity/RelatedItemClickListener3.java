/*
 * Opens the screen for a tapped related-information entry, chosen by the entry's extra code. "2"
 * opens the record list. "1" opens a linked record's detail: customer detail for object 5,
 * otherwise another object detail told which record it came from. "3" opens the email list and "0"
 * a filtered data list. Each branch uses its own request code so the returning result can be told
 * apart, and any other code does nothing.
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

class RelatedItemClickListener3 implements AdapterView.OnItemClickListener {
	final ObjectDetailsActivity activity;

	RelatedItemClickListener3(ObjectDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long index) {
		// position indexes objectList directly, so the list must be in the same order as the
		// adapter's items.
		FormValues item = (FormValues) activity.objectList.get(position);// 当前item关联信息
		ArrayList<CustomField> dataList = new ArrayList<>();
		// The current record's dataId and dataName are wrapped as a one-item list, which only the
		// "0" branch sends as the link filter.
		CustomField customField = new CustomField(activity.dataId, activity.detail.optString("dataName"));// 当前数据名
		dataList.add(customField);
		String objectId = item.getLabel();
		Intent intent;
		if ("2".equals(item.getExtra())) {
			intent = new Intent(activity.getActivity(), RecordActivity.class);
			intent.putExtra("recordType", 3);
			intent.putExtra("objectId", objectId);
			intent.putExtra("dataId", activity.dataId);// 当前dataId
			activity.startActivityForResult(intent, 500);
		} else if ("1".equals(item.getExtra())) {
			// 跳到客户 5
			if (!TextUtils.isEmpty(item.getLabel()) && item.getLabel().equals("5")) {
				intent = new Intent(activity.getActivity(), CustomerDetailActivity.class);// 客户
			} else {

				intent = new Intent(activity.getActivity(), ObjectDetailsActivity.class);
				intent.putExtra("linkObjectId", activity.objectId);// 当前模块名
				intent.putExtra("linkDataId", activity.dataId);// 当前数据ID
			}
			intent.putExtra("objectId", item.getLabel());// 跳转的模块名
			intent.putExtra("dataId", item.getDefaultValue());// 跳转的数据ID
			intent.putExtra("isPublic", activity.isPublic);
			activity.startActivityForResult(intent, 600);
		} else if ("3".equals(item.getExtra())) {// 邮件
			intent = new Intent(activity.getActivity(), EmailListActivity.class);
			intent.putExtra("objectId", item.getLabel());
			intent.putExtra("dataId", item.getDefaultValue());
			activity.startActivityForResult(intent, 600);
		} else if ("0".equals(item.getExtra())) {
			intent = new Intent(activity.getActivity(), DataListActivity.class);
			intent.putExtra("objectId", objectId);// 跳转的展示列表
			intent.putExtra("linkObjectId", activity.objectId);// 当前展示信息的模块名
			intent.putExtra("linkDataList", dataList);// 当前展示数据名称ID
			intent.putExtra("linkFiledName", item.getType());// 当前连接对应名
			intent.putExtra("termsId", "-4");
			intent.putExtra("isPublic", activity.isPublic);
			activity.startActivityForResult(intent, 700);
		}
	}
}

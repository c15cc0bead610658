/*
 * Runs the action picked from the detail screen's popup menu by matching its label against the
 * activity's menu labels and string resources. Local actions (refresh, change, delete
 * confirmation, transfer, assign, action record) run at once and leave url empty. Return-to-pool
 * and recall fill params for BACK_DATA, and move-to-group posts its own request. At the end, any
 * non-empty url other than GROUP_LIST gets objectId added and is posted, with the reply handled by
 * PreviousUpdateResponseHandler.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.module.crm.customobject.config.ObjectConfig;
import com.obnefen.zhcrm.net.core.NetUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class OperationMenuListener implements AdapterView.OnItemClickListener {
	final ObjectDetailsActivity activity;

	OperationMenuListener(ObjectDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.popupWindow.dismiss();
		// position indexes popupOptions, the same array the popup was built from in
		// PopupMenuClickListener2.
		String op = activity.popupOptions[position];
		List<NameValuePair> params = new ArrayList<>();

		String url = "";
		// Labels are tested in this order and the first match wins, so two equal labels would only
		// ever reach the earlier branch.
		if (activity.menuRefresh.equals(op)) {
			activity.refreshDetail();
			url = "";
		} else if (activity.menuChange.equals(op)) {
			String[] subNames = ObjectConfig.getSubTypes("5");
			activity.showChangeMenu("5", ObjectConfig.getTitle("5"), subNames);
			url = "";
		} else if (activity.getResources().getString(R.string.operation_delete).equals(op)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
			builder.setMessage("是否确认删除？");
			builder.setTitle("提示");
			// Confirm sits on the negative button and cancel on the positive one; the deletion
			// itself runs in SubmitClickListener only after confirming.
			builder.setNegativeButton("确定", new SubmitClickListener(this, op));
			builder.setPositiveButton("取消", null);
			builder.create().show();
			url = "";
		} else if (activity.getResources().getString(R.string.operation_give_others).equals(op)) {
			Intent intent = new Intent(activity.getActivity(), TransferActivity.class);
			intent.putExtra("objectList", (Serializable) activity.objectList);
			intent.putExtra("linkObjectName", activity.linkObjectName);
			intent.putExtra("dataId", activity.dataId);
			intent.putExtra("objectId", activity.objectId);
			activity.startActivityForResult(intent, 200);
			url = "";
		} else if (activity.getResources().getString(R.string.operation_back_opensea).equals(op)) {
			url = ApiUrls.BACK_DATA;
			// When dataId is empty the dataIds pair is left out, but the request is still sent.
			if (!TextUtils.isEmpty(activity.dataId)) {
				params.add(new BasicNameValuePair("dataIds", activity.dataId));
			}
			// Returning to the pool sends isPublic 1, recall sends 0; both post to BACK_DATA
			// with an empty reason.
			params.add(new BasicNameValuePair("isPublic", "1"));
			// Object id "4" sends type 0 and every other object sends type 1; recall and groupType
			// below use the same split.
			if ("4".equals(activity.objectId)) {
				params.add(new BasicNameValuePair("type", "0"));
			} else {
				params.add(new BasicNameValuePair("type", "1"));
			}
			params.add(new BasicNameValuePair("backReason", ""));
		} else if (activity.menuRecall.equals(op)) {
			url = ApiUrls.BACK_DATA;
			if (!TextUtils.isEmpty(activity.dataId)) {
				params.add(new BasicNameValuePair("dataIds", activity.dataId));
			}
			params.add(new BasicNameValuePair("isPublic", "0"));
			if ("4".equals(activity.objectId)) {
				params.add(new BasicNameValuePair("type", "0"));
			} else {
				params.add(new BasicNameValuePair("type", "1"));
			}
			params.add(new BasicNameValuePair("backReason", ""));
		} else if (activity.menuAssign.equals(op)) {
			activity.pickAssignee();
			url = "";
		} else if (activity.menuMoveGroup.equals(op)) {
			url = ApiUrls.GROUP_LIST;
			if ("4".equals(activity.objectId)) {
				params.add(new BasicNameValuePair("groupType", "0"));
			} else {
				params.add(new BasicNameValuePair("groupType", "1"));
			}
			// The group list is posted here with its own handler, so the final post skips
			// GROUP_LIST.
			NetUtils.postAsync(url, params, new GroupListCallback3(activity));
		} else if (activity.menuActionRecord.equals(op)) {
			Intent intent = new Intent(activity.getActivity(), ActionRecordActivity.class);
			intent.putExtra("dataId", activity.dataId);
			activity.startActivityForResult(intent, 1200);
			url = "";
		}

		// 分组列表的请求已在上面发出
		if (!TextUtils.isEmpty(url) && !url.equals(ApiUrls.GROUP_LIST)) {
			params.add(new BasicNameValuePair("objectId", activity.objectId));
			NetUtils.postAsync(url, params, new PreviousUpdateResponseHandler(this, op));
		}
	}
}

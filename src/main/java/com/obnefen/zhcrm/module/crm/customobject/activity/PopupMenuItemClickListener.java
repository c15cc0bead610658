/*
 * Handles a tap on the operation popup by comparing the tapped label with the activity's label
 * fields and string resources. Edit, assign, transfer and action record act at once, and delete
 * asks for confirmation first. The two return actions only fill requestUrl and params, which the
 * shared step at the end posts with objectId added. Move to group posts its own group-list
 * request, and the final step skips it.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.obnefen.zhcrm.api.ApiUrls;
import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.net.core.NetUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

// poupwindow的item点击监听
class PopupMenuItemClickListener implements AdapterView.OnItemClickListener {
    final CustomerDetailActivity activity;

    PopupMenuItemClickListener(CustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup is dismissed before any branch runs, so it closes even when the label matches
        // none of them.
        activity.popupWindow.dismiss();
        // position indexes menuItems directly, so the popup must list its items in the same order
        // as menuItems.
        String label = activity.menuItems[position];
        String requestUrl = "";
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        if (activity.editLabel.equals(label)) {// 编辑
            activity.editData();
        } else if (activity.getResources()
                .getString(R.string.operation_delete).equals(label)) {// 删除
            // The confirm action sits on the button labelled as confirming. The label is passed
            // along so the result callback can decide whether to close the screen.
            Dialog builder = new AlertDialog.Builder(
                    activity.getActivity()).setMessage("是否确认删除？")
                    .setTitle("提示").setNegativeButton("确定",
                            new DeleteConfirmListener(this, label))
                    .setPositiveButton("取消", null).create();
            builder.show();
        } else if (activity
                .getResources()
                .getString(R.string.operation_give_others)
                .equals(label)) {// 转交他人
            Intent intent = new Intent(activity.getActivity(),
                    TransferActivity.class);
            intent.putExtra("objectList",
                    (Serializable) activity.objectList);
            intent.putExtra("linkObjectName",
                    activity.dataName);
            intent.putExtra("dataId", activity.dataId);// 对象数据Id
            intent.putExtra("objectId", activity.objectId);// 对象Id
            // The transfer screen's result comes back under request code 200.
            activity.startActivityForResult(intent, 200);
        } else if (activity
                .getResources()
                .getString(R.string.operation_back_opensea)
                .equals(label)) {// 退回公海
            requestUrl = ApiUrls.BACK_DATA;
            if (!TextUtils.isEmpty(activity.dataId)) {
                params.add(new BasicNameValuePair("dataIds", activity.dataId));
            }
            // This branch always posts isPublic "1", whatever the activity's own isPublic is.
            params.add(new BasicNameValuePair("isPublic", "1"));
            // objectId "4" sends type "0" and any other object sends type "1". The same rule picks
            // groupType in the move-to-group branch.
            if ("4".equals(activity.objectId)) {
                params.add(new BasicNameValuePair("type", "0"));
            } else {
                params.add(new BasicNameValuePair("type", "1"));
            }
            params.add(new BasicNameValuePair("backReason", ""));
        } else if (activity.returnLabel.equals(label)) {// 退回
            requestUrl = ApiUrls.BACK_DATA;
            if (!TextUtils.isEmpty(activity.dataId)) {
                params.add(new BasicNameValuePair("dataIds", activity.dataId));
            }
            // Differs from the return-to-open-sea branch only in sending isPublic "0".
            params.add(new BasicNameValuePair("isPublic", "0"));

            if ("4".equals(activity.objectId)) {
                params.add(new BasicNameValuePair("type", "0"));
            } else {
                params.add(new BasicNameValuePair("type", "1"));
            }
            params.add(new BasicNameValuePair("backReason", ""));
        } else if (activity.assignLabel.equals(label)) {// 分配
            activity.pickAssignee();
        } else if (activity.moveGroupLabel.equals(label)) {// 移至分组
            requestUrl = ApiUrls.GROUP_LIST;
            if ("4".equals(activity.objectId)) {
                params.add(new BasicNameValuePair("groupType", "0"));
            } else {
                params.add(new BasicNameValuePair("groupType", "1"));
            }
            // The group list is requested here, and its response opens the group dialog. The final
            // block skips GROUP_LIST so this request is not posted twice.
            NetUtils.postAsync(requestUrl, params, new GroupListCallback(activity));
        } else if (activity.actionRecordLabel.equals(label)) {// 操作记录
            Intent intent = new Intent(activity.getActivity(),
                    ActionRecordActivity.class);
            intent.putExtra("dataId", activity.dataId);// 对象数据Id
            activity.startActivityForResult(intent, 1200);
        }

        // requestUrl stays empty for edit, delete, transfer, assign and action record, so only the
        // two return actions reach this post.
        if (!TextUtils.isEmpty(requestUrl) && !requestUrl.equals(ApiUrls.GROUP_LIST)) {
            params.add(new BasicNameValuePair("objectId", activity.objectId));
            NetUtils.postAsync(requestUrl, params,
                    new ItemSelectedResponseHandler(this, label));
        }
    }
}

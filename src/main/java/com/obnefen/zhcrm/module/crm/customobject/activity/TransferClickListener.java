/*
 * Sends the ownership transfer for TransferActivity's record. A new owner must have been chosen.
 * It shows a loading dialog, then posts the new owner's user id, the object id from the launching
 * intent and a paramsJson body to the transfer endpoint, and TransferResponseHandler handles the
 * reply.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;

import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.module.crm.customobject.model.FormValues;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class TransferClickListener implements View.OnClickListener {
    final TransferActivity activity;

    TransferClickListener(TransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without a new owner, only a prompt toast appears and nothing is sent.
        if (activity.newOwner == null) {
            CommonUtils.showShortToast(activity.getActivity(), "请选择新负责人");
        } else {
            activity.loadingDialog = LoadingDialog.show("", "转移中...");
            String url = ApiUrls.getUrl(ApiUrls.transferUrl);

            List<NameValuePair> postParams = new ArrayList<>();
            postParams.add(new BasicNameValuePair("toUserId", activity.newOwner.getUserId()));
            postParams.add(new BasicNameValuePair("objectId", activity.getIntent().getStringExtra("objectId")));
            JSONObject paramsObj = new JSONObject();
            JSONArray paramsArr = new JSONArray();
            try {
                // Each checked FormValues becomes one entry, with its label as linkObjectId and
                // its type as linkFiledName, all sharing the activity's dataId; two checked items
                // give a params array of two objects.
                if (activity.checkedItems != null && activity.checkedItems.size() > 0) {
                    for (int i = 0; i < activity.checkedItems.size(); i++) {
                        JSONObject object = new JSONObject();
                        FormValues formValues = activity.checkedItems.get(i);
                        object.put("linkObjectId", formValues.getLabel());
                        object.put("dataId", activity.dataId);
                        object.put("linkFiledName", formValues.getType());
                        paramsArr.put(object);
                    }
                } else {
                    // With nothing checked, a single entry with linkObjectId 0 and an empty
                    // linkFiledName is sent, so the array is never empty.
                    JSONObject object = new JSONObject();
                    object.put("linkObjectId", 0);
                    object.put("dataId", activity.dataId);
                    object.put("linkFiledName", "");
                    paramsArr.put(object);
                }
                paramsObj.put("params", paramsArr);
                postParams.add(new BasicNameValuePair("paramsJson", paramsObj.toString()));
                // On success the response handler dismisses the dialog shown above.
                NetUtils.postAsyncSilent(url, postParams, new TransferResponseHandler(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

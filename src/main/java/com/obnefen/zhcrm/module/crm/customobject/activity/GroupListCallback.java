/*
 * Turns the group list response into a list dialog. Each group gives its id and name at the same
 * index, and choosing a name hands the matching id to GroupChooseClickListener.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;


import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

// 分组列表回调
class GroupListCallback extends BaseNetListener {
    final CustomerDetailActivity activity;

    GroupListCallback(CustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        JSONArray groupList = response.json.optJSONArray("groupList");

        // The two arrays are filled in parallel, so dialog position i maps to ids[i]. A group
        // without id or groupName gets an empty string there, as optString returns.
        String[] ids = new String[groupList.length()];
        String[] groupNames = new String[groupList.length()];
        for (int i = 0; i < groupList.length(); i++) {
            JSONObject group = groupList.optJSONObject(i);
            ids[i] = group.optString("id");
            groupNames[i] = group.optString("groupName");
        }

        CommonUtils.createListDialog(activity.getActivity(),
                "移至分组", groupNames, new GroupChooseClickListener(this, ids)).show();
    }
}

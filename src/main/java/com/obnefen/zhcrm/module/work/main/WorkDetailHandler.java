/*
 * Applies the results of loading the work detail's replies on the handler's thread, switched on
 * msg.what. Message 100 carries the JSON reply in the "json" bundle entry. On page 1 it rebuilds
 * workDetail and refreshes the detail views, action menu and user ids, and on every page it hands
 * the parsed replies to the adapter. Messages 101 and 102 only settle the list's loading state,
 * and 103 refreshes the conversation list and closes the page.
 */
package com.obnefen.zhcrm.module.work.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obnefen.zhcrm.bean.OrderInfo;
import com.obnefen.zhcrm.bean.ProfileBean;
import com.obnefen.zhcrm.db.DownloadDao;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class WorkDetailHandler extends Handler {

    final WorkDetailActivity activity;

    WorkDetailHandler(WorkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Any exception in this case, such as unparsable JSON, skips the remaining steps,
            // including resetting the list's loading state.
            case 100:
                boolean refresh = false;
                Bundle bundle = msg.getData();
                try {
                    // Notices about this record are marked read, the "20001" unread count drops
                    // by their number and the conversation list is asked to refresh.
                    int count = DownloadDao.getInstance().markRead(0L, activity.objectId, "" + activity.dataId);
                    if (count > 0) {
                        DownloadDao.getInstance().reduceUnread("20001", count);
                        activity.sendBroadcast(new Intent("com.jiaying.gdjxt.refresh_conversationlist"));
                    }

                    JSONObject jsonObject = new JSONObject(bundle.getString("json"));
                    // A missing page field reads as 0, so that reply is treated as a later page
                    // and workDetail keeps its old value.
                    if (jsonObject.optInt("page") == 1) {
                        refresh = true;
                        // ProfileBean fields hold unrelated values: addTime goes into email, the
                        // poster's userId into description, and so on; showActionMenu reads those
                        // two back below.
                        activity.workDetail = new ProfileBean();
                        activity.workDetail.setEmail(jsonObject.optString("addTime"));
                        // userType and myStatus are read with getInt and only when present, so a
                        // present but non-numeric value throws.
                        if (jsonObject.has("userType")) {
                            activity.workDetail.setLevel(jsonObject.getInt("userType"));
                        }
                        activity.workDetail.setCode(activity.objectId);
                        activity.workDetail.setName(jsonObject.optString("wid"));
                        activity.workDetail.setDescription(jsonObject.optString("userId"));
                        activity.workDetail.setMemo(jsonObject.optString("userName"));
                        activity.workDetail.setAlias(jsonObject.optString("statusName"));
                        activity.workDetail.setAddress(jsonObject.optString("records"));
                        activity.workDetail.setExtra(jsonObject.optString("dataTypeName"));
                        activity.workDetail.setSubtitle(jsonObject.optString("flowProceId"));

                        // Joins the nextNodeUsers entries with commas into the title, so ["a","b"]
                        // gives "a,b"; a missing array leaves the title unset.
                        JSONArray jsonArray = jsonObject.optJSONArray("nextNodeUsers");
                        int i;
                        StringBuffer sb = new StringBuffer();
                        if (jsonArray != null) {
                            for (i = 0; i < jsonArray.length(); i++) {
                                sb.append(jsonArray.getString(i));
                                if (i != jsonArray.length() - 1) {
                                    sb.append(",");
                                }
                            }
                            activity.workDetail.setTitle(sb.toString());
                        }
                        activity.workDetail.setRank(jsonObject.optInt("status"));   //获取当前任务状态

                        if (jsonObject.has("myStatus")) {
                            activity.workDetail.setCount(jsonObject.getInt("myStatus"));
                        }
                        // workDetail has to be fully filled before this call and before
                        // showActionMenu, which is handed its description and email.
                        activity.refreshDetail(jsonObject);

                        if (!activity.hideAllButtons) {
                            activity.showActionMenu(activity.workDetail.getDescription(), activity.workDetail.getEmail());
                        }
                        activity.collectUserIds(jsonObject);

                    }
                    activity.workItems = activity.adapter.parseReplies(jsonObject, refresh);
                    // An empty result is replaced by one blank OrderInfo so the list still has a
                    // row; tapping that row does nothing, because it has no commenter id.
                    if (activity.workItems.size() == 0) {
                        activity.workItems = new ArrayList<>();
                        activity.workItems.add(new OrderInfo());
                    }

                    activity.adapter.setReplies(activity.workItems);
                    activity.lv_record.setUpdateTime();
                    activity.lv_record.setLoading(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 101:
                // Marks the last page reached; bottom loading stays off until a pull-down refresh
                // turns it back on in WorkDetailListScrollListener.
                activity.lv_record.setLastLoading(true);
                activity.lv_record.setLoading(2);
                activity.lv_record.setBottomRefresh(false);
                break;
            case 102:
                activity.lv_record.setUpdateTime();
                activity.lv_record.setLoading(2);
                break;
            case 103:
                activity.getActivity().sendBroadcast(new Intent("com.jiaying.gdjxt.refresh_conversationlist"));
                activity.finish();
                break;
        }
    }

}

/*
 * Parses a folder-list reply into StatusRecord entries and appends them to the activity's shared
 * folders list, then messages FolderHandler to redraw. Entries are added to whatever the list
 * already holds, not put in place of it. onJsonResult runs the base handling first and then sends
 * 102.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import com.obnefen.zhcrm.bean.StatusRecord;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 目录列表请求的网络回调。
 *
 * <p>每个 {@code list[i]} 对象映射为一个 {@code StatusRecord}（取 {@code name}、{@code id}、
 * {@code pId}），随后发送消息 1 让 {@code FolderHandler} 刷新列表；
 * {@code onJsonResult} 时发送消息 102。
 */
class FolderListCallback extends BaseNetListener {
    final ChooseFolderActivity activity;

    FolderListCallback(ChooseFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        try {
            JSONArray list = response.json.optJSONArray("list");
            // A missing or non-array "list" skips parsing but still sends message 1, so the view
            // redraws with its current contents.
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    // A non-object element gives null here, the optString below then throws, and
                    // the catch ends the loop without sending message 1.
                    JSONObject item = list.optJSONObject(i);
                    // As in FileListCallback: name, id, and pId as parentId.
                    StatusRecord statusRecord = new StatusRecord();
                    statusRecord.setName(item.optString("name"));
                    statusRecord.setId(item.optInt("id"));
                    // pId is kept as text while id is read as an int; optInt gives 0 when id is
                    // absent.
                    statusRecord.setParentId(item.optString("pId"));
                    activity.folders.add(statusRecord);
                }
            }
            activity.handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onJsonResult(JSONObject result, String hint) {
        super.onJsonResult(result, hint);
        activity.handler.sendEmptyMessage(102);
    }
}

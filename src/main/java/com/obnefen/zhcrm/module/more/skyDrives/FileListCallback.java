/*
 * Parses one page of the drive list from the server and hands it to the screen. Each entry in rows
 * becomes a StatusRecord appended to the activity's fileList, and paging state is updated from
 * total and page. When parsing succeeds, message 1 goes to refreshHandler and the list is redrawn.
 * Every JSON result also sends 102, which stops the loading indicator.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.text.TextUtils;

import com.obnefen.zhcrm.bean.StatusRecord;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

import org.json.JSONArray;
import org.json.JSONObject;

class FileListCallback extends BaseNetListener {
    final SkyDrivesActivity activity;
    /**
     * True for a fresh load or reload, false when appending the next page.
     */
    final boolean clearBeforeLoad;

    FileListCallback(SkyDrivesActivity activity, boolean clearBeforeLoad) {
        super();
        this.activity = activity;
        this.clearBeforeLoad = clearBeforeLoad;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        try {
            // Clearing happens before parsing, so a reload replaces the old rows instead of adding
            // to them.
            if(clearBeforeLoad){
                activity.fileList.clear();
            }
            JSONObject json = response.json;
            // For example, page 2 in the response sets nextPage to 3.
            activity.pageCount = json.optInt("total");
            activity.nextPage = json.optInt("page") + 1;
            JSONArray array = json.optJSONArray("rows");
            if(array != null)
                for(int i = 0; i < array.length(); i++)
                {
                    // StatusRecord fields: name=fileName, size=fileSize, and the others under their
                    // own keys. Other listeners read them by these meanings.
                    JSONObject jsobj = array.optJSONObject(i);
                    StatusRecord file = new StatusRecord();
                    file.setName(jsobj.optString("fileName"));
                    file.setUserName(jsobj.optString("userName"));
                    // A missing fileType defaults to -1 and is kept as text, so "-1" is the folder
                    // marker that the click listeners compare against.
                    file.setFileType((new StringBuilder()).append(jsobj.optInt("fileType", -1)).append("").toString());
                    file.setId(jsobj.optInt("id"));
                    file.setSize(jsobj.optInt("fileSize"));
                    file.setSuffix(jsobj.optString("suffix"));
                    file.setUserRole(jsobj.optInt("userRole"));
                    file.setUserId(jsobj.optString("userId"));
                    // addTime is left unset when it is empty.
                    if(!TextUtils.isEmpty(jsobj.optString("addTime")))
                        file.setAddTime(jsobj.optString("addTime"));
                    activity.fileList.add(file);
                }

            // Message 1 has no case of its own in RefreshHandler, so it reaches the default path
            // that refreshes the adapter.
            activity.refreshHandler.sendEmptyMessage(1);
        }
        catch(Exception exception)
        {
            // A parse failure is only printed, so the list can be left partly filled and no
            // refresh message is sent from here.
            exception.printStackTrace();
        }


    }

    @Override
    public void onJsonResult(JSONObject jsonObject,String resultMsg) {
        super.onJsonResult(jsonObject,resultMsg);
        // Sent after the base handling of any JSON result, so the loading state is cleared even
        // when rows is missing.
        activity.refreshHandler.sendEmptyMessage(102);
    }
}

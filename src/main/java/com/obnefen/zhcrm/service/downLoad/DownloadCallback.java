/*
 * Handles the server's reply to a task's file-URL request. On success it stores the returned
 * fileUrl on the task's item and calls downloadFile. If that key is missing, or the request fails,
 * it posts a what=1 failure message with the item id to the task's handler and sets the task's
 * byte count to -1.
 */
package com.obnefen.zhcrm.service.downLoad;

import android.os.Message;

import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

import org.json.JSONException;

class DownloadCallback extends BaseNetListener {

    final FileDownloadTask task;

    DownloadCallback(FileDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        try {
            Logger.log("url --- " + response.json.getString("fileUrl"));
            task.info.setFileUrl(response.json.getString("fileUrl"));
            task.downloadFile();
        } catch (JSONException e) {
            e.printStackTrace();

            Message msg = task.handler.obtainMessage();
            msg.what = 1;
            msg.arg1 = task.info.getId();
            msg.obj = "";
            msg.sendToTarget();
            task.downloadedBytes = -1;
        }
    }

    @Override
    public void onFailure(Throwable e, String errorMsg) {
        Message msg = task.handler.obtainMessage();
        msg.what = 1;
        msg.arg1 = task.info.getId();
        msg.obj = errorMsg;
        msg.sendToTarget();
        task.downloadedBytes = -1;
    }
}

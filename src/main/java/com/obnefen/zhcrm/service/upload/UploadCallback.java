/*
 * Handles the response to a save request sent through UpLoadService.sendUploadRequest. When the
 * request went to the save-upload URL, it marks the record's key as status 1, shows the server's
 * msg, removes the key from both of the service's maps and broadcasts a refresh to the drive
 * screen.
 */
package com.obnefen.zhcrm.service.upload;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.bean.ItemRecord;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;

class UploadCallback extends BaseNetListener {
    
    final UpLoadService service;
    final String apiUrl;
    final ItemRecord file;
    
    UploadCallback(UpLoadService service, String apiUrl, ItemRecord file) {
        this.service = service;
        this.apiUrl = apiUrl;
        this.file = file;
    }
    
    /**
     * 发送相关请求的回调
     */
    @Override
    public void onSuccess(HttpResponse2 resp) {
        // This is a reference comparison, true only when the caller passed the same
        // ApiUrls.saveUploadUrl object, as UploadHandler does; for any other URL the response is
        // ignored.
        if (ApiUrls.saveUploadUrl == apiUrl) {
            // optString returns an empty string when msg is absent, so the toast can be blank.
            String msgStr = resp.json.optString("msg");
            DownloadDao.getInstance().setUploadStatus(file.getKey(), 1);
            
            CommonUtils.showSafeToast(service.getApplicationContext(), msgStr);
            
            // 既然当前文件上传完了，在list中，取出去掉
            service.uploadThreads.remove(file.getKey());
            // The key is removed from both maps because isIdle reports busy while either one holds
            // an entry.
            service.uploadTasks.remove(file.getKey());
            
            // skydrive 刷新
            LocalBroadcastManager.getInstance(service.getApplicationContext()).sendBroadcast(
                    new Intent("SKYDRIVESACTIVITY_REFRESH_ACTION"));
        }
    }
}

/*
 * Receives the messages that MultipartUploadTask posts to the service's handler. A FAILED message
 * carries the key in obj; the upload is cancelled in the database and dropped from uploadThreads.
 * Any other message is treated as a finished upload: its Bundle must hold the ItemRecord under
 * "fileBean", from which a save request is built with folderId, a one-element attachFiles JSON
 * array and iscover 1. That request is then sent through the service, whose UploadCallback
 * finishes the bookkeeping.
 */
package com.obnefen.zhcrm.service.upload;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.bean.ItemRecord;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.utils.oss.MultipartUploadTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UploadHandler extends Handler {
    
    final UpLoadService service;
    
    UploadHandler(UpLoadService service) {
        this.service = service;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A failed upload is marked broken off (-1), which the upload list offers again, and
        // leaves the running uploads.
        if (msg.what == MultipartUploadTask.FAILED) {
            DownloadDao.getInstance().cancelUploads((String) msg.obj);
            service.uploadThreads.remove(msg.obj);
            return;
        }
        
        Bundle b = msg.getData();
        
        List<NameValuePair> requestParameters = new ArrayList<NameValuePair>();
        JSONArray attachFilesArray = new JSONArray();
        JSONObject item = new JSONObject();
        
        // Every non-failure message must carry this extra. Without it fileBean is null and the
        // next line throws inside the handler.
        ItemRecord fileBean = (ItemRecord) b.getSerializable("fileBean");
        
        requestParameters.add(new BasicNameValuePair("folderId", fileBean.getFolderId()));
        // If any put throws, item is never added to the array, so attachFiles is sent as "[]" and
        // the request still goes out.
        try {
            // The request field names differ from the getters: getName goes to filename and
            // getSize to filesize.
            item.put("filename", fileBean.getName());
            item.put("key", fileBean.getKey());
            item.put("filesize", fileBean.getSize());
            
            attachFilesArray.put(item);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // attachFiles travels as a JSON string inside a form field, e.g.
        // [{"filename":...,"key":...,"filesize":...}].
        requestParameters.add(new BasicNameValuePair("attachFiles", attachFilesArray.toString()));
        requestParameters.add(new BasicNameValuePair("iscover", "1"));
        
        // 完成上传 - 发送上传请求
        service.sendUploadRequest(ApiUrls.saveUploadUrl, requestParameters, fileBean);
    }
}

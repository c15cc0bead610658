/*
 * Handles two kinds of server reply for AddUpLoadActivity, chosen by the action string. For the
 * folder-creation action it marks the stored row for file as finished, reloads the list and shows
 * the message. Otherwise the reply carries temporary OSS credentials, which are used to build a
 * client. The file then gets its storage key and target folder, is saved, put at the top of the
 * list and handed to the application object to upload. The key is set before insert because status
 * updates and deletes find rows by that key.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.ItemRecord;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.Md5Utils;

import java.io.File;

/**
 * AddUpLoadActivity 中的上传相关网络回调。
 *
 * <p>{@code CREATE_FOLDER_ACTION}：将条目标记为状态 1、刷新列表并提示。其余：构建 OSS Client，将
 * {@code file} 标记为 {@code skyDrive/md5(name+size+lastModified)} 的文件键，
 * 入库后启动后台上传。
 */
class UploadCallback extends BaseNetListener {
    final AddUpLoadActivity activity;
    final String action;
    final ItemRecord file;

    UploadCallback(AddUpLoadActivity activity, String action, ItemRecord file) {
        this.activity = activity;
        this.action = action;
        this.file = file;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        // == compares references, so this branch runs only when the same String object as the
        // constant was passed in.
        if (ApiUrls.CREATE_FOLDER_ACTION == action) {
            String msg = response.json.optString("msg");
            // The row is found by its storage key and marked finished (1).
            DownloadDao.getInstance().setUploadStatus(file.getKey(), 1);
            activity.items.clear();
            activity.items = DownloadDao.getInstance().queryAll();
            activity.adapter.refreshList(activity.items);
            CommonUtils.showSafeToast(activity.getActivity(), msg);
        } else {
            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                    response.json.optString("accessKeyId"),
                    response.json.optString("accessKeySecret"),
                    response.json.optString("securityToken"));
            OSSClient client = new OSSClient(activity.getApplicationContext(), "oss-cn-shenzhen.aliyuncs.com", credentialProvider);
            File tf = new File(file.getPath());
            // The hash input joins the name, the length cast to int and the last-modified time as
            // text, so an unchanged file always gets the same key; lengths above Integer.MAX_VALUE
            // wrap in the cast.
            String md5 = Md5Utils.md5(tf.getName() + (int) tf.length() + tf.lastModified());
            // 新的文件名路径.
            file.setKey("skyDrive/" + md5);
            file.setFolderName(activity.folderName);
            file.setFolderId(activity.folderId);
            // 尝试添加.
            DownloadDao.getInstance().insert(file);
            // Index 0 puts the new upload first until the next reload from the database.
            activity.items.add(0, file);
            JYApplication.getInstance().startUpload(file, client);
            // Runs last, after the item is stored and its upload has been started.
            activity.onUploadStarted();
        }
    }
}

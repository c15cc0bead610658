/*
 * Sends a move request that puts the file held by ChooseFolderActivity into the folder currently
 * shown there.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.view.View;

import com.obnefen.zhcrm.api.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * ChooseFolderActivity “移动文件”按钮的点击监听。
 *
 * <p>把 {@code tId} 设为当前文件夹 id、{@code ids} 设为待移动文件
 * id，提交 {@link com.obnefen.zhcrm.api.ApiUrls#MOVE_FILE_ACTION} 执行移动。
 */
class MoveFileListener implements View.OnClickListener {
    final ChooseFolderActivity activity;

    MoveFileListener(ChooseFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 移动文件
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("tId", activity.folderId + ""));
        // ids carries the single fileId as text.
        params.add(new BasicNameValuePair("ids", activity.fileId + ""));
        params.add(new BasicNameValuePair("iscover", "1"));
        // FolderOperationCallback checks for this same action constant to close the screen with
        // RESULT_OK instead of reloading.
        activity.sendRequest(params, ApiUrls.MOVE_FILE_ACTION);
    }
}

/*
 * Shows the server's msg. Depending on the action given at construction, it then either ends the
 * choose-folder screen after a move or reloads its folder list.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.app.Activity;

import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;

/**
 * 目录或移动操作请求的通用网络回调。
 *
 * <p>提示服务端消息，并根据 {@code action} 处理结果——移动成功则
 * {@code setResult(RESULT_OK)} 并关闭，否则重新加载当前目录列表。
 */
class FolderOperationCallback extends BaseNetListener {
    final ChooseFolderActivity activity;
    final String action;

    FolderOperationCallback(ChooseFolderActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        String msg = response.json.optString("msg");
        // 提示信息
        CommonUtils.showSafeToast(activity.getActivity(), msg);
        // equals compares the text, so any action other than the move constant reaches the reload
        // below.
        if (action.equals(ApiUrls.MOVE_FILE_ACTION)) {
            // 移动成功
            activity.setResult(Activity.RESULT_OK);
            // The return after finish keeps the closing screen from starting a reload.
            activity.finish();
            return;
        }
        // 重新请求数据
        activity.reloadFolders();
    }
}

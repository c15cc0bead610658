/*
 * Forwards a tap on the upload button to the activity's chooseFile method.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.view.View;

/**
 * AddUpLoadActivity 中触发文件选择的点击监听。
 */
class UploadClickListener implements View.OnClickListener {
    final AddUpLoadActivity activity;

    UploadClickListener(AddUpLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.chooseFile();
    }
}

/*
 * Confirms a remove dialog: closes the dialog first, then passes the item it was built with to the
 * activity's confirmRemove.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.content.DialogInterface;

import com.obnefen.zhcrm.bean.ItemRecord;

/**
 * AddUpLoadActivity 对话框的确认监听：关闭对话框后交由 {@code confirmRemove} 处理条目。
 */
class FileDialogListener implements android.content.DialogInterface.OnClickListener {
    final AddUpLoadActivity activity;
    /**
     * The item captured when the dialog was built; it is exactly what confirmRemove receives.
     */
    final ItemRecord file;

    FileDialogListener(AddUpLoadActivity activity, ItemRecord file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.confirmRemove(file);
    }
}

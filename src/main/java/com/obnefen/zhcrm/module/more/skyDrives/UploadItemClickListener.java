/*
 * Reacts to taps on upload rows. It offers a retry-or-delete menu for failed items, and for
 * pending items when no upload is running.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.view.View;
import android.widget.AdapterView;

import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.ItemRecord;
import com.obnefen.zhcrm.utils.CommonUtils;

/**
 * AddUpLoadActivity 上传列表的条目点击监听。
 *
 * <p>仅处理状态为 -1 的条目，或状态为 0 且当前没有上传任务的条目：
 * 弹出“继续下载 / 删除”菜单，交由 {@code FileMenuListener} 处理。
 */
class UploadItemClickListener implements AdapterView.OnItemClickListener {
    final AddUpLoadActivity activity;

    UploadItemClickListener(AddUpLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A result of -1 means the tap hit the header row just above the data, which has no item.
        if (position - activity.lv_record.getHeaderViewsCount() == -1)
            return;
        final ItemRecord file = activity.items.get(position - activity.lv_record.getHeaderViewsCount());
        // Status 0 rows get the menu only while the application reports uploads idle, so pending
        // rows cannot be acted on during a running upload.
        if (file.getStatus() == -1 || (file.getStatus() == 0 && JYApplication.getInstance().isUploadIdle())) {
            // Menu index 0 is retry and index 1 is delete; FileMenuListener branches on that
            // index.
            CommonUtils.createListDialog(activity.getActivity(), "提示", new CharSequence[]{
                            "继续下载", "删除"},
                    new FileMenuListener(this, file)).show();
        }
    }
}

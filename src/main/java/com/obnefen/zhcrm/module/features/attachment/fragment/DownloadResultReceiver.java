/*
 * Turns download broadcasts into ReceiveAttachmentListFragment.onDownloadResult calls: a success
 * action reports code 1 with an empty message, a failure action reports code 0 with the
 * key_faildMsg extra, and any other action is ignored.
 */
package com.obnefen.zhcrm.module.features.attachment.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 下载状态广播接收
 *
 */
class DownloadResultReceiver extends BroadcastReceiver {
    final ReceiveAttachmentListFragment fragment;

    DownloadResultReceiver(ReceiveAttachmentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int attachmentId = intent.getIntExtra("key_id", 0);
        // A missing key_id defaults to 0, so any broadcast without a positive id is dropped.
        if (attachmentId < 1) {
            return;
        }
        String action = intent.getAction();
        if ("ACTION_LIST_DOWNLOAD_SUCCESS".equals(action)) {
            fragment.onDownloadResult(1, attachmentId, "");
        } else if ("ACTION_LIST_DOWNLOAD_FAIL".equals(action)) {
            String faildMsg = intent.getStringExtra("key_faildMsg");
            fragment.onDownloadResult(0, attachmentId, faildMsg);
        }
    }

}

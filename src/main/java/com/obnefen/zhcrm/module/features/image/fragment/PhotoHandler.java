/*
 * Receives progress from the photo loading thread on the handler's looper thread. Message 0
 * carries a FaxFile that failed and shows a toast naming it; message 2 refreshes the grid adapter
 * after each file is processed.
 */
package com.obnefen.zhcrm.module.features.image.fragment;

import android.os.Handler;
import android.os.Message;

import com.obnefen.zhcrm.module.more.fax.files.FaxFile;
import com.obnefen.zhcrm.utils.CommonUtils;

class PhotoHandler extends Handler {
    final PhotoFragment fragment;

    PhotoHandler(PhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                FaxFile item = (FaxFile) msg.obj;
                // Any exception while showing the toast is only printed, so the handler keeps
                // running.
                try {
                    CommonUtils.showSafeToast(fragment.getActivity(),
                            ("加载图片" + item.getName() + "失败!"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 2:
                fragment.adapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
    }
}

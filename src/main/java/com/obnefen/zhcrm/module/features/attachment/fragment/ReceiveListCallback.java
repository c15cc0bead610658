/*
 * Network listener for the received-attachment list. On success it parses the response's dataList
 * array into AttachmentItem objects and posts them to fragment.handler as message 8; a parse error
 * or a network failure posts message 9 instead.
 */
package com.obnefen.zhcrm.module.features.attachment.fragment;

import android.os.Message;

import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.dialog.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;

class ReceiveListCallback extends BaseNetListener {
    final ReceiveAttachmentListFragment fragment;

    ReceiveListCallback(ReceiveAttachmentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        // The loading dialog is shown and closed within this one call; finally dismisses it
        // whether parsing succeeds or throws.
        LoadingDialog loadingDlg = null;
        try {
            loadingDlg = LoadingDialog.show(null, "正在加载数据...");
            JSONArray jsonRoot = response.json.getJSONArray("dataList");
            ArrayList<AttachmentItem> items = ReceiveAttachmentListFragment.parseItems(fragment, jsonRoot);

            // Sending the list through the handler lets ReceiveListHandler install it on the
            // handler's thread.
            Message msg = fragment.handler.obtainMessage(8);
            msg.obj = items;
            msg.sendToTarget();

        } catch (Exception e) {
            e.printStackTrace();
            fragment.handler.obtainMessage(9).sendToTarget();
        } finally {
            if (loadingDlg != null) {
                loadingDlg.dismiss();
            }
        }
    }

    @Override
    public void onFailure(Throwable e, String response) {
        fragment.handler.obtainMessage(9).sendToTarget();
    }
}

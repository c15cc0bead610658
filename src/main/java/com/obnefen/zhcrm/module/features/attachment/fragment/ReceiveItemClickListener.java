/*
 * Handles taps on a received attachment's button. A downloaded item is opened from the download
 * folder; any other item passes a network check and then startDownload. startDownload reconciles
 * the item with its stored record in fragment.attachmentDao, which means it reuses a running
 * download, opens a finished file, re-queues a partial one or starts fresh. It then posts message
 * 10 to fragment.handler and schedules refreshes so the adapter redraws progress. Paths built here
 * pass isInDownloadDir before a file is opened or created.
 */
package com.obnefen.zhcrm.module.features.attachment.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.module.features.attachment.util.AttachmentUtil;
import com.obnefen.zhcrm.net.core.NetworkType;
import com.obnefen.zhcrm.net.core.NetworkUtils;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.jiaying.gdjxt.R;

import java.io.File;
import java.io.IOException;

class ReceiveItemClickListener implements View.OnClickListener {
    private int position;
    final ReceiveAttachmentListFragment fragment;

    public ReceiveItemClickListener(ReceiveAttachmentListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    private boolean isInDownloadDir(File file) {
        try {
            // Resolving downloadDir/. canonically removes dots and links. The added trailing
            // separator keeps a sibling such as /sdcard/dl2 from matching /sdcard/dl, and a name
            // like ../x resolves outside the folder and gives false, as does an IOException.
            String base = new File(fragment.downloadDir, ".").getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private boolean tryOpenLocal(AttachmentItem attachmentItem, String message) {

        // Uses the saved name plus extension when one was assigned, otherwise the original file
        // name.
        String fileName = (TextUtils.isEmpty(attachmentItem.getSavedName())
                ? attachmentItem.getFileName() : attachmentItem.getSavedName()
                + "." + attachmentItem.getExtension());
        File file = new File(fragment.downloadDir, fileName);
        if (isInDownloadDir(file) && file.exists()) {
            // 存在本地文件，打开文件
            openFile(file, attachmentItem.getFileType());
            return true;
        } else {
            // 本地文件已被删除，请重新下载
            if (!TextUtils.isEmpty(message)) {
                CommonUtils.showInfoMessage(message);
            }
            // A missing file puts the item back to not-downloaded at 0 percent, so the row offers
            // the download again.
            attachmentItem.setStatus(0);
            attachmentItem.setProgress(0);
            if (fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
            }
            return false;
        }
    }

    final void startDownload(AttachmentItem attachmentItem, int position) {
        boolean resumed = false;
        JYApplication app = JYApplication.getInstance();
        // 如果已在下载队列中，则直接返回
        AttachmentItem localItem = fragment.attachmentDao.findById(attachmentItem.getId());
        if (localItem != null) {
            if (localItem.getStatus() == 2) {
                attachmentItem.setStatus(2);
                attachmentItem.setSavedName(localItem.getSavedName());
                attachmentItem.setExtension(localItem.getExtension());
                // A download already running is only mirrored into the row; nothing is queued
                // again.
                fragment.scheduleRefresh(1000);
                resumed = true;
            } else if (localItem.getStatus() == 1) {
                attachmentItem.setStatus(1);
                attachmentItem.setSavedName(localItem.getSavedName());
                attachmentItem.setExtension(localItem.getExtension());
                // If the finished file is gone, tryOpenLocal resets the item and returns false, so
                // the stale record is deleted below and a new download starts.
                resumed = tryOpenLocal(attachmentItem, null);
            } else if (localItem.getStatus() == 3) {
                attachmentItem.setStatus(3);
                // Downloaded bytes over the remote size, e.g. 512 of 2048 gives 25.
                attachmentItem.setProgress((int) (localItem.getDownloadedSize() / (attachmentItem.getFileSize() * 1.0f) * 100));
                attachmentItem.setSavedName(localItem.getSavedName());
                attachmentItem.setExtension(localItem.getExtension());
                attachmentItem.setDownloadedSize(localItem.getDownloadedSize());
                app.addDownload(attachmentItem);
                fragment.attachmentDao.updateStatus(attachmentItem.getId(), 2, -1, null);
                fragment.scheduleRefresh(1000);
                resumed = true;
            }
            if (resumed) {
                // Only the status-3 path leaves 3 on the item; changing it to 2 makes the adapter
                // draw the row as downloading.
                if (attachmentItem.getStatus() == 3) {
                    attachmentItem.setStatus(2);
                }
                fragment.handler.obtainMessage(10).sendToTarget();
                return;
            }
            // A record in any other state, or one whose finished file is missing, is discarded
            // before starting over.
            fragment.attachmentDao.deleteById(attachmentItem.getId());
        }
        String fileName = attachmentItem.getFileName();
        // Splits on the last dot, e.g. report.final.pdf gives base report.final and extension pdf;
        // with no dot, the extension keeps whatever the item already had.
        int lastDotIndex = fileName.lastIndexOf(".");
        if (lastDotIndex != -1) {
            attachmentItem.setBaseName(fileName.substring(0, lastDotIndex));
            attachmentItem.setExtension(fileName.substring(lastDotIndex + 1));
        } else {
            attachmentItem.setBaseName(fileName);
        }
        attachmentItem.setStatus(2);
        attachmentItem.setProgress(0);
        // 生成本地名字
        File localFile = new File(fragment.downloadDir, attachmentItem.getFileName());
        // A name already taken in the folder, or one that resolves outside it, is replaced by the
        // current time in milliseconds plus the extension.
        if (localFile.exists() || !isInDownloadDir(localFile)) {
            attachmentItem.setSavedName("" + System.currentTimeMillis());
            localFile = new File(fragment.downloadDir, attachmentItem.getSavedName() + "." + attachmentItem.getExtension());
        }
        if (isInDownloadDir(localFile) && !localFile.exists()) {
            try {
                // Creating the empty file now claims the name, so a later download of the same
                // file name finds it taken and gets a timestamp name.
                localFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        app.addDownloadAtEnd(attachmentItem);
        fragment.attachmentDao.insert(attachmentItem);
        fragment.handler.obtainMessage(10).sendToTarget();
        // 添加定时刷新下载进度的任务
        fragment.scheduleRefresh(1000);
    }

    /**
     * 优化下载提示，对非WIFI网络提示用户是否继续下载
     */
    public void checkNetworkAndDownload(AttachmentItem attachmentItem, int position) {
        NetworkType type = NetworkUtils.getNetworkType(fragment.getActivity());
        // CMNET and CMWAP count as mobile data; the prompt appears only when
        // fragment.confirmMobileDownload is set.
        if (type == NetworkType.CMNET || type == NetworkType.CMWAP) {
            if (fragment.confirmMobileDownload) {
                confirmMobileDownload(attachmentItem, position);
            } else {
                startDownload(attachmentItem, position);
            }
        } else if (type == NetworkType.wifi) { // Wi-Fi网络，正常下载
            startDownload(attachmentItem, position);
        } else {
            CommonUtils.showInfoMessage("您的手机网络不可用！");
        }
    }


    /**
     * 使用 intent 打开文件
     */
    public void openFile(File file, int fileType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Uri uri = Uri.fromFile(file);
        // The MIME type comes from the attachment's type so the system can pick a viewer; if no
        // viewer is installed, a hint is shown instead.
        intent.setDataAndType(uri, AttachmentUtil.getMimeType(fileType));
        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CommonUtils.showInfoMessageFor("浏览需安装支持对应格式的应用软件", 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 对下载收取流量进行提示
     */

    public void confirmMobileDownload(AttachmentItem attachmentItem, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle("提示");
        builder.setMessage("下载文件需要使用您手机的网络流量，您确定下载？");
        // The button labelled btn_positive starts the download through DownloadConfirmListener,
        // and the one labelled btn_negative only dismisses the dialog.
        builder.setNegativeButton(R.string.btn_positive, new DownloadConfirmListener(this, attachmentItem, position));
        builder.setPositiveButton(R.string.btn_negative, new DownloadCancelListener(this));
        builder.show();
    }

    @Override
    public void onClick(View v) {
        // The position was captured when the row was bound, so the click acts on whatever item
        // sits at that index in fragment.items now.
        AttachmentItem attachmentItem = fragment.items.get(this.position);
        if (attachmentItem.getStatus() == 1) {
            tryOpenLocal(attachmentItem, "文件" + attachmentItem.getFileName() + "不存在，请您重新下载！");
        } else {
            checkNetworkAndDownload(attachmentItem, this.position);
        }
    }
}

/*
 * Button handler for the mobile-data prompt. It carries the attachment and row position captured
 * when the prompt was built, starts the download through the owning ReceiveItemClickListener, then
 * dismisses the dialog.
 */
package com.obnefen.zhcrm.module.features.attachment.fragment;

import android.content.DialogInterface;

import com.obnefen.zhcrm.bean.AttachmentItem;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final ReceiveItemClickListener owner;
    final AttachmentItem attachment;
    final int position;

    DownloadConfirmListener(ReceiveItemClickListener owner, AttachmentItem attachment, int position) {
        this.owner = owner;
        this.attachment = attachment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.startDownload(attachment, position);
        dialog.dismiss();
    }
}

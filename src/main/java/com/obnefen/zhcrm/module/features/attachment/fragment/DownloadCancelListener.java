/*
 * Dialog button handler that only dismisses the dialog; the stored ReceiveItemClickListener is not
 * read here.
 */
package com.obnefen.zhcrm.module.features.attachment.fragment;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener {
    final ReceiveItemClickListener owner;

    DownloadCancelListener(ReceiveItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

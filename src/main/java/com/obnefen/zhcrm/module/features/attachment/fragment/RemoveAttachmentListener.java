/*
 * Delete-button handler for one added attachment. It removes that position from
 * fragment.attachments, refreshes the adapter through setAttachments, and shows the recomputed
 * total size in tv_sum.
 */
package com.obnefen.zhcrm.module.features.attachment.fragment;

import android.view.View;

import com.obnefen.zhcrm.module.features.attachment.util.AttachmentUtil;

class RemoveAttachmentListener implements View.OnClickListener {
    final AddAttachmentListFragment fragment;

    private int position = -1;

    public RemoveAttachmentListener(
            AddAttachmentListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // -1 is the field's default, but the only constructor overwrites it with the bound
        // position.
        if (this.position != -1) {
            fragment.attachments.remove(this.position);
            fragment.adapter.setAttachments(fragment.attachments);
            int totalSize = fragment.calculateTotalSize(fragment.attachments);
            fragment.tv_sum.setText(AttachmentUtil.formatFileSize(totalSize));
        }
    }
}

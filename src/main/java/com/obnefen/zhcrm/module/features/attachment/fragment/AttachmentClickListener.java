/*
 * Click handler that forwards any click to the owning AttachmentFragment's openAddAttachment,
 * whichever view was clicked.
 */
package com.obnefen.zhcrm.module.features.attachment.fragment;

import android.view.View;

class AttachmentClickListener implements View.OnClickListener {
    final AttachmentFragment fragment;

    AttachmentClickListener(AttachmentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openAddAttachment();
    }
}

/*
 * Timer task that posts message 10 to fragment.handler, so each tick redraws the list on the
 * handler's thread.
 */
package com.obnefen.zhcrm.module.features.attachment.fragment;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
    final ReceiveAttachmentListFragment fragment;

    RefreshTimerTask(ReceiveAttachmentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handler.obtainMessage(10).sendToTarget();
    }
}

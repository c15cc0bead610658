/*
 * Loads the clip for the current row away from the UI thread; prepare() blocks until the source is
 * ready, and the prepared listener attached beforehand then starts it. Any failure, such as a bad
 * URL or a missing audioUrls entry, is sent to playbackHandler to reset playback on its thread,
 * and a toast goes out through the application context.
 */
package com.obnefen.zhcrm.module.crm.customobject.drag;

import com.obnefen.zhcrm.utils.CommonUtils;

class RecordPlayRunnable implements Runnable {
    final RecordClickListener clickListener;

    RecordPlayRunnable(RecordClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        try {
            synchronized (this.clickListener.adapter.player) {
                this.clickListener.adapter.player.reset();
                // playingPosition is read when the thread runs, not when the tap happened, so it
                // loads whichever row is current at that moment.
                this.clickListener.adapter.player.setDataSource(this.clickListener.adapter.audioUrls.get(this.clickListener.adapter.playingPosition));
                this.clickListener.adapter.player.prepare();
            }
        } catch (Exception e) {
            this.clickListener.adapter.isRecordPlaying = false;
            this.clickListener.adapter.playbackHandler.sendEmptyMessage(1);
            CommonUtils.showSafeToast(this.clickListener.adapter.mContext.getApplicationContext(), "加载语音出错,请稍后再试!");
            e.printStackTrace();
        }
    }
}

/*
 * When a clip ends, marks its row paused (state 3), so the next tap calls start(), which replays a
 * completed MediaPlayer from the beginning.
 */
package com.obnefen.zhcrm.module.crm.customobject.drag;

import android.media.MediaPlayer;

class RecordCompletionListener implements MediaPlayer.OnCompletionListener {
    final RecordClickListener clickListener;

    RecordCompletionListener(RecordClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        this.clickListener.adapter.isRecordPlaying = false;
        this.clickListener.adapter.playState = 3;
        this.clickListener.adapter.notifyDataSetChanged();
    }
}

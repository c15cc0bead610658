/*
 * Drives playback for one row's recording, moving the adapter's shared playState through the
 * loading, playing and paused states. Tapping a new row pauses any clip that is playing, makes
 * that row current and loads its clip on a worker thread. Tapping the current row pauses or
 * resumes it. Each tap ends with a full list refresh so the icons follow the state.
 */
package com.obnefen.zhcrm.module.crm.customobject.drag;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

class RecordClickListener implements View.OnClickListener {
    final CustomObjectAdapter adapter;
    private final int position;

    RecordClickListener(CustomObjectAdapter customObjectAdapter, int i) {
        this.adapter = customObjectAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        // A different row was tapped: pause the old clip only if it is actually playing, then
        // reset to state 0 so the switch below loads the new clip.
        if (this.adapter.playingPosition != this.position) {
            if (this.adapter.player != null && this.adapter.playState == 2 && this.adapter.player.isPlaying()) {
                this.adapter.player.pause();
            }
            this.adapter.playingPosition = this.position;
            this.adapter.playState = 0;
        }
        // The player is null on first use and after stopPlayer released it.
        if (this.adapter.player == null) {
            this.adapter.player = new MediaPlayer();
        }
        switch (this.adapter.playState) {
            // From stopped or waiting, move to loading and attach listeners, then prepare on a
            // worker thread; RecordPreparedListener moves the state to 2 once the clip is ready.
            case -1:
            case 0:
                this.adapter.playState = 1;
                this.adapter.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                this.adapter.player.setOnPreparedListener(this.adapter.preparedListener);
                this.adapter.player.setOnCompletionListener(new RecordCompletionListener(this));
                new Thread(new RecordPlayRunnable(this)).start();
                break;
            // Playing goes to paused and paused goes back to playing; a tap during loading (state
            // 1) matches no case and only redraws.
            case 2:
                if (this.adapter.player != null) {
                    this.adapter.player.pause();
                    this.adapter.playState = 3;
                    break;
                }
                break;
            case 3:
                if (this.adapter.player != null) {
                    this.adapter.player.start();
                    this.adapter.playState = 2;
                    break;
                }
                break;
        }
        this.adapter.notifyDataSetChanged();
    }
}

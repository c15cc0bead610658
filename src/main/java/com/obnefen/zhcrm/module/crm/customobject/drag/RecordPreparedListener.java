/*
 * Starts the clip once prepared, marks the row as playing (state 2) and redraws the list so it
 * shows the pause icon.
 */
package com.obnefen.zhcrm.module.crm.customobject.drag;

import android.media.MediaPlayer;

class RecordPreparedListener implements MediaPlayer.OnPreparedListener {
    final CustomObjectAdapter adapter;

    RecordPreparedListener(CustomObjectAdapter customObjectAdapter) {
        this.adapter = customObjectAdapter;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        player.start();
        this.adapter.playState = 2;
        this.adapter.notifyDataSetChanged();
    }
}

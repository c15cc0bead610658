/*
 * Resets playback after a load failure on the handler's thread: marks it stopped, redraws rows and
 * releases the player.
 */
package com.obnefen.zhcrm.module.crm.customobject.drag;

import android.os.Handler;
import android.os.Message;

class PlaybackHandler extends Handler {
    final CustomObjectAdapter adapter;

    PlaybackHandler(CustomObjectAdapter customObjectAdapter) {
        this.adapter = customObjectAdapter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any message triggers this reset, whatever its what value.
        this.adapter.playState = -1;
        this.adapter.notifyDataSetChanged();
        this.adapter.stopPlayer();
    }
}

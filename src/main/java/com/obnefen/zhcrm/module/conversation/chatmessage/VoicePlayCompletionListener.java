/*
 * Runs when a voice clip finishes: it clears the playing flag on the message that started it and
 * resets that message's icon through the adapter.
 */
package com.obnefen.zhcrm.module.conversation.chatmessage;

import android.media.MediaPlayer;

class VoicePlayCompletionListener implements MediaPlayer.OnCompletionListener {
    final MessageClickListener outer;

    VoicePlayCompletionListener(MessageClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // 播放完成后停止动画播放
        outer.message.setDelivered(false);
        outer.adapter.resetVoiceIcon(outer.message,outer.icon);
    }
}

/*
 * When playback ends, clears activity.isPlaying and sets the play button image back to
 * voice_rcd_cast.
 */
package com.obnefen.zhcrm.module.more.record.activity;

import android.media.MediaPlayer;

import com.jiaying.gdjxt.R;

/**
 * 录音回放结束事件
 * 
 * 
 */
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener
{
	final RecordDetailsActivity activity;
		
	PlaybackCompletionListener(RecordDetailsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp)
	{
		activity.isPlaying = false;
		activity.btn_play.setImageResource(R.drawable.voice_rcd_cast);
	}
}

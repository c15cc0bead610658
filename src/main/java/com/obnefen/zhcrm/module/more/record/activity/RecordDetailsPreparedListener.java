/*
 * When the player is prepared, this listener swaps the progress bar for the play button, starts
 * playback and sets the pause image, so the button now shows that audio is playing.
 */
package com.obnefen.zhcrm.module.more.record.activity;

import android.media.MediaPlayer;

import com.jiaying.gdjxt.R;

/**
 * 音频加载完成方法
 * 
 */
class RecordDetailsPreparedListener implements MediaPlayer.OnPreparedListener {

	/** 详情页activity对象 */
	final RecordDetailsActivity detailsActivity;
	
	
	RecordDetailsPreparedListener(RecordDetailsActivity detailsActivity) {
		this.detailsActivity = detailsActivity;
	}



	@Override
	public void onPrepared(MediaPlayer mp) {
		detailsActivity.hideView(detailsActivity.progressBar);
		detailsActivity.showView(detailsActivity.btn_play);
		mp.start();
		detailsActivity.btn_play.setImageResource(R.drawable.btn_pause);
	}
}

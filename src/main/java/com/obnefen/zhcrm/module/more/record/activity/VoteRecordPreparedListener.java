/*
 * Once the shared player is prepared, hides the progress bar, shows the play button, starts
 * playback and switches the button to the pause image. VoteRecordPlaybackCompletionListener puts
 * the play image back when playback ends.
 */
package com.obnefen.zhcrm.module.more.record.activity;

import android.media.MediaPlayer;

import com.jiaying.gdjxt.R;

/**
 * 音频加载完成方法
 * 
 */
class VoteRecordPreparedListener implements MediaPlayer.OnPreparedListener {

	/** 详情页activity对象 */
	final  VoteRecordDetailsActivity voteActivity;
	
	
	VoteRecordPreparedListener(VoteRecordDetailsActivity voteActivity) {
		this.voteActivity = voteActivity;
	}



	@Override
	public void onPrepared(MediaPlayer mp) {
		voteActivity.hideView(voteActivity.progressBar);
		voteActivity.showView(voteActivity.btn_play);
		mp.start();
		voteActivity.btn_play.setImageResource(R.drawable.btn_pause);
	}
}

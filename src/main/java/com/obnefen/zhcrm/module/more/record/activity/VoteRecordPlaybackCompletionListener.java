/*
 * When playback ends, clears voteActivity's isPlaying flag and restores the play image on
 * btn_play, undoing the pause image set when playback started.
 */
package com.obnefen.zhcrm.module.more.record.activity;

import android.media.MediaPlayer;

import com.jiaying.gdjxt.R;

/**
 * 语音播放完成监听
 * 
 */
class VoteRecordPlaybackCompletionListener   implements MediaPlayer.OnCompletionListener {
	
	/** 详情页activity对象 */
	final  VoteRecordDetailsActivity voteActivity;
	
	
	VoteRecordPlaybackCompletionListener(VoteRecordDetailsActivity voteActivity) {
		this.voteActivity = voteActivity;
	}
	@Override
	public void onCompletion(MediaPlayer arg0) {
		voteActivity.isPlaying = false;
		voteActivity.btn_play.setImageResource(R.drawable.voice_rcd_cast);
	}
}

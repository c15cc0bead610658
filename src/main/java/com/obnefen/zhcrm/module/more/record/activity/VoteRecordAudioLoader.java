/*
 * Prepares the vote screen's shared player with audioPath. On any failure it clears isPlaying and
 * posts 107, which VoteRecordHandler handles by hiding the progress bar and showing the play
 * button again.
 */
package com.obnefen.zhcrm.module.more.record.activity;

import com.obnefen.zhcrm.utils.CommonUtils;

/**
 * 加载音频文件
 * 
 */
class VoteRecordAudioLoader implements Runnable {
	/** 详情页activity对象 */
	final VoteRecordDetailsActivity voteActivity;
	
	/**音频路径*/
	final String audioPath;
	
	VoteRecordAudioLoader(VoteRecordDetailsActivity voteActivity, String audioPath) {
		this.voteActivity=voteActivity;
		this.audioPath=audioPath;
	}

	@Override
	public void run() {
		try {
			// reset() must come first, because setDataSource is only accepted while the player is
			// idle.
			voteActivity.player.reset();
			voteActivity.player.setDataSource(audioPath);
			voteActivity.player.prepare();
		} catch (Exception e) {
			voteActivity.isPlaying = false;
			voteActivity.handler.sendEmptyMessage(107);
			CommonUtils.showSafeToast(voteActivity.getApplicationContext(), "加载语音出错,请稍后再试!");
			e.printStackTrace();
		}
	}
}

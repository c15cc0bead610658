/*
 * Loads an audio path into the details activity's shared player on whichever thread runs it. On
 * any load failure it clears isPlaying, posts message 7 to the activity's handler and shows an
 * error toast.
 */
package com.obnefen.zhcrm.module.more.record.activity;

import com.obnefen.zhcrm.utils.CommonUtils;

/**
 * 加载音频文件
 * 
 */
class RecordAudioLoader implements Runnable {
	/** 详情页activity对象 */
	final RecordDetailsActivity detailsActivity;
	
	/**音频路径*/
	final String audioPath;
	
	RecordAudioLoader(RecordDetailsActivity detailsActivity, String audioPath) {
		this.detailsActivity=detailsActivity;
		this.audioPath=audioPath;
	}

	@Override
	public void run() {
		try {
			// reset() puts the player back in its idle state, and setDataSource is only accepted
			// from that state. prepare() then blocks until the source is ready.
			detailsActivity.player.reset();
			detailsActivity.player.setDataSource(audioPath);
			detailsActivity.player.prepare();
		} catch (Exception e) {
			detailsActivity.isPlaying = false;
			detailsActivity.handler.sendEmptyMessage(7);
			CommonUtils.showSafeToast(detailsActivity.getApplicationContext(),"加载语音出错,请稍后再试!");
			e.printStackTrace();
		}
	}
}

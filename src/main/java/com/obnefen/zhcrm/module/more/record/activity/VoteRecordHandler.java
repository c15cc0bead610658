/*
 * Handles messages for the vote details screen. It acts only on what == 107, which
 * VoteRecordAudioLoader sends after a load error, and ignores every other code.
 */
package com.obnefen.zhcrm.module.more.record.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 消息回调
 * 
 */
 class VoteRecordHandler   extends Handler {
	
	/** 详情页activity对象 */
	final  VoteRecordDetailsActivity voteActivity;
	
	
	VoteRecordHandler(VoteRecordDetailsActivity voteActivity) {
		this.voteActivity = voteActivity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		// 语音加载出错，隐藏进度条并显示播放按钮
		case 107:
			
			voteActivity.hideView(voteActivity.progressBar);
			voteActivity.showView(voteActivity.btn_play);
			
			break;
		}
	}
}

package com.obnefen.zhcrm.module.more.record.activity;

import android.widget.TextView;

/**
 * Caches the views of one vote record row, so VoteRecordAdapter finds them only when a row is
 * inflated and reuses them.
 */
class VoteRecordViewHolder
{
	final VoteRecordAdapter adapter;
		
	TextView nameView;		//名称(标签)
	TextView keyView;   //按键操作
	TextView costView;	//消费
	TextView statusView; //状态
	
	VoteRecordViewHolder(VoteRecordAdapter adapter){
		this.adapter = adapter;
	}
}

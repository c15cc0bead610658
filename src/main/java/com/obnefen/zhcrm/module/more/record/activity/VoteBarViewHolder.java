package com.obnefen.zhcrm.module.more.record.activity;

import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Caches the views of one vote bar row, so VoteBarAdapter finds them only when a row is inflated
 * and reuses them through the view tag.
 */
class VoteBarViewHolder
{
	final VoteBarAdapter adapter;
		
	TextView nameView;		//按键操作名称
	TextView countView;   //按键操作次数
	TextView percentView;	//按键操作比例
	ProgressBar progressBar;	//投票柱状图
	
	VoteBarViewHolder(VoteBarAdapter adapter){
		this.adapter = adapter;
	}
}

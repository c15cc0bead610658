package com.obnefen.zhcrm.module.more.record.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of one fax file row, so FaxFilesAdapter looks them up only when a row is
 * inflated and reuses them through the view tag.
 */
class FaxFileViewHolder
{
	final FaxFilesAdapter adapter;
			
	ImageView iconView;		//图标
	TextView nameView;   //文件名称
	TextView sizeView;	//文件大小
	
	Button downButton; // 下载
	Button previewButton;
	
	FaxFileViewHolder(FaxFilesAdapter adapter){
		this.adapter = adapter;
	}
}

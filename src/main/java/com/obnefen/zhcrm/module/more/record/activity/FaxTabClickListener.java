/*
 * Tab 0 shows the record list and hides the file list. Tab 1 does the reverse and reloads the fax
 * files each time it is chosen.
 */
package com.obnefen.zhcrm.module.more.record.activity;

import com.obnefen.zhcrm.widget.tabview.TitleTabView.OnTabClickListener;

/**
 * 详情头部tab点击事件
 * 
 */
class FaxTabClickListener implements OnTabClickListener
{
	final FaxRecordDetailsActivity activity;
	
	FaxTabClickListener(FaxRecordDetailsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onTabClick(int position, String title)
	{
		// Positions other than 0 and 1 do nothing.
		switch (position)
		{
			case 0:
				activity.showView(activity.lv_record);
				activity.hideView(activity.lv_files);
				break;
			case 1:	
				//获取传真文件列表
				activity.showView(activity.lv_files);
				activity.hideView(activity.lv_record);
				activity.loadFaxFiles();
				break;
		}
	}
}

/*
 * Maps header tab positions 0, 1 and 2 to activity.loadExpense with the arguments 10, 11 and 12.
 */
package com.obnefen.zhcrm.module.more.record.activity;

import com.obnefen.zhcrm.widget.tabview.TitleTabView.OnTabClickListener;

/**
 * 详情头部tab点击事件
 * 
 */
class ExpenseTabClickListener implements OnTabClickListener
{
	final ExpenseDetailsActivity activity;
	
	ExpenseTabClickListener(ExpenseDetailsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onTabClick(int position, String title)
	{
		// There is no default case, so any other position does nothing.
		switch (position)
		{
			case 0:
				activity.loadExpense(10);
				break;
			case 1:
				activity.loadExpense(11);
				break;
			case 2:
				activity.loadExpense(12);
				break;
		}
	}
}

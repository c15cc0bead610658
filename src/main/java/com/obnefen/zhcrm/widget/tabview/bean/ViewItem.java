/*
 * Wraps a View together with a click flag that starts as true; the two-argument constructor or
 * setClickable can turn it off, and isClickable reports it for IListItem.
 */
package com.obnefen.zhcrm.widget.tabview.bean;

import android.view.View;

import com.obnefen.zhcrm.widget.tabview.interfacetab.IListItem;

/**
 * 对view的封装
 */
public class ViewItem implements IListItem{
	private View mView;
	private boolean mClickable = true; //该项是否响应点击事件
	
	public ViewItem(View view) {
		mView = view;
	}
	public ViewItem(View view, boolean clickable) {
		mView = view;
		mClickable = clickable;
	}
	public View getView() {
		return mView;
	}

	@Override
	public boolean isClickable()
    {
        return mClickable;
    }

	@Override
    public void setClickable(boolean clickable)
    {
        this.mClickable = clickable;
    }
}

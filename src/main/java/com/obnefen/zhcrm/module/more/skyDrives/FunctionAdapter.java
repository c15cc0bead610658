/*
 * Shows each menu text of FunctionPopupWindow in one row; the text itself is what the click
 * listener dispatches on.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.content.Context;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.ViewHolder;

import java.util.ArrayList;

/**
 * {@link FunctionPopupWindow} 的菜单项适配器：每行在 {@code btn_name} 中显示一个菜单文字，
 * FileMenuItemClickListener 按这段文字分派。
 */
class FunctionAdapter extends BaseListAdapter<String> {
	final FunctionPopupWindow popup;

	FunctionAdapter(FunctionPopupWindow popup, Context context, ArrayList<String> items, int itemLayoutId) {
		super(context, items, itemLayoutId);
		this.popup = popup;
	}

	@Override
	public void convert(ViewHolder holder, String item, int position) {
		holder.setText2(R.id.btn_name, item);
	}
}

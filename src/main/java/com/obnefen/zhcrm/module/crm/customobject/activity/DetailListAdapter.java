/*
 * Binds each related-information entry to a row of the given layout, putting its name and its hint
 * into the name and count text views. convert casts every item to FormValues, so the data list
 * must hold only FormValues objects.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Context;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.module.crm.customobject.model.FormValues;

import java.util.List;

class DetailListAdapter extends BaseListAdapter {
	final ObjectDetailsActivity activity;

	DetailListAdapter(ObjectDetailsActivity activity, Context context, List<?> dataList, int layoutId) {
		super(context, dataList, layoutId);
		this.activity = activity;
	}

	public void bindView(ViewHolder convertViewHolder, FormValues data, int position) {
		// 关联信息
		convertViewHolder.setText2(R.id.controls_name_tv, data.getName());
		convertViewHolder.setText2(R.id.controls_count_tv, data.getHint());
	}

	@Override
	public void convert(ViewHolder convertViewHolder, Object data, int position) {
		bindView(convertViewHolder, (FormValues) data, position);
	}
}

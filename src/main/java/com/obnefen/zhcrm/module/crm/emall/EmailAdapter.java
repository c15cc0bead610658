/*
 * Renders each email record of EmailListActivity's list. The base adapter calls convert for a row,
 * which casts the item to a JSONObject and passes it to bind. bind fills in the recipient address,
 * the time, the subject line and the attachment icon.
 */
package com.obnefen.zhcrm.module.crm.emall;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.ViewHolder;

import java.util.List;

import org.json.JSONObject;

class EmailAdapter extends BaseListAdapter {

	private final EmailListActivity activity;

	EmailAdapter(EmailListActivity activity, Context context, List<JSONObject> data, int layoutEntry) {
		super(context, data, layoutEntry);
		this.activity = activity;
	}

	/**
	 * 在此配置每条记录的呈现
	 */
	public void bind(ViewHolder view, JSONObject record, int position){
		TextView tv_emailName = (TextView) view.findView(R.id.tv_emailName);
		TextView tv_date = (TextView) view.findView(R.id.tv_date);
		TextView tv_content = (TextView) view.findView(R.id.tv_content);
		ImageView iv_file = (ImageView) view.findView(R.id.iv_file);
		tv_emailName.setText(record.optString("toAddress"));
		tv_date.setText(record.optString("addTime"));
		tv_content.setText("主题: " + record.optString("title"));
		// The icon shows only when attachflag is 1. Any other or missing value hides it with GONE,
		// so it takes up no space in the row.
		if (record.optInt("attachflag") == 1) {
			iv_file.setVisibility(View.VISIBLE);
		}else {
			iv_file.setVisibility(View.GONE);
		}
	}

	/**
	 * Every item is assumed to be a JSONObject; the cast fails for any other type.
	 */
	@Override
	public void convert(ViewHolder helper, Object item, int position) {
		bind(helper, (JSONObject) item, position);
	}
}

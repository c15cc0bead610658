/*
 * Binds one receivable record, held as a JSONObject, into a list row. convert casts the item and
 * delegates to bindItem, which picks a label, colours and money caption from recordType, then
 * formats the date.
 */
package com.obnefen.zhcrm.module.crm.contract;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.format.DateFormatter;

import java.util.List;

import org.json.JSONObject;

class ReceivableDetailsAdapter extends BaseListAdapter {
	final ReceivableDetailsActivity activity;
	public ReceivableDetailsAdapter(ReceivableDetailsActivity context,
			Context mContext, List  data, int mItemId) {
		super(mContext, data, mItemId);
		activity = context;
	}
	
	public void bindItem(ViewHolder h, JSONObject item, int position){
		TextView tv_recordType = (TextView) h.findView(R.id.tv_recordType);
		TextView tv_money = (TextView) h.findView(R.id.tv_money);
		TextView tv_date = (TextView) h.findView(R.id.tv_date);
		// optString returns "" for a missing key, so formatMoney and DateFormatter may receive an empty amount or
		// date.
		String mMoney = item.optString("getMoney");
		String mRecordType = item.optString("recordType");
		
		// Types "1", "2" and "3" show planned, actual and invoiced amounts with their own label
		// colours. The checks are separate ifs, but the values differ, so at most one branch runs.
		if("1".equals(mRecordType)){
			tv_recordType.setText("计划");
			tv_recordType.setTextColor(Color.parseColor("#fca64a"));
			tv_recordType.setBackgroundColor(Color.parseColor("#fce7d1"));
			// Any other recordType leaves the type label and money text unchanged, and only the
			// date is written.
			tv_money.setText("预收款："+CommonUtils.formatMoney(mMoney)+"元");
		}
		if("2".equals(mRecordType)){
			tv_recordType.setText("实际");
			tv_recordType.setTextColor(Color.parseColor("#61aae4"));
			tv_recordType.setBackgroundColor(Color.parseColor("#c3e4fd"));
			tv_money.setText("实收款："+CommonUtils.formatMoney(mMoney)+"元");
		}
		if("3".equals(mRecordType)){
			tv_recordType.setText("开票");
			tv_recordType.setTextColor(Color.parseColor("#8cc655"));
			tv_recordType.setBackgroundColor(Color.parseColor("#d2efb5"));
			tv_money.setText("已收款："+CommonUtils.formatMoney(mMoney)+"元");
		}
		// The date is written for every record, whatever its type.
		tv_date.setText(DateFormatter.formatDate(item.optString("getDate")));
	}
	
	@Override
	public void convert(ViewHolder h, Object item, int position) {
		bindItem(h, (JSONObject) item, position); 
	}

}

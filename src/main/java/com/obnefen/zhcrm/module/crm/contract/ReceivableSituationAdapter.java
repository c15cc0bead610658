/*
 * Fills an installment row. convert casts the item to JSONObject, and bindItem writes the period
 * number and the planned, actual and invoiced amounts. Each amount is formatted by
 * CommonUtils.formatMoney, with "0" used when the key is absent.
 */
package com.obnefen.zhcrm.module.crm.contract;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.utils.CommonUtils;

import java.util.List;

import org.json.JSONObject;

class ReceivableSituationAdapter extends BaseListAdapter {
	final ReceivableSituationActivity activity;
	public ReceivableSituationAdapter(ReceivableSituationActivity context,
			Context mContext, List  data, int mItemId) {
		super(mContext, data, mItemId);
		activity = context;
	}
	
	public void bindItem(ViewHolder h, JSONObject item, int position){
		TextView tv_index = (TextView) h.findView(R.id.tv_index);
		TextView tv_planMoney = (TextView) h.findView(R.id.tv_planMoney);
		TextView tv_trueMoney = (TextView) h.findView(R.id.tv_trueMoney);
		TextView tv_billMoney = (TextView) h.findView(R.id.tv_billMoney);
		String mIndex = item.optString("index");
		// Rows without an index are skipped, leaving their views as they were. A row just added by
		// AddInstallmentClickListener has an index but no amounts, so it shows 0 for all three.
		if(!TextUtils.isEmpty(mIndex)){
			tv_index.setText("第" + mIndex + "期");
			tv_planMoney.setText("计划回款："+CommonUtils.formatMoney(item.optString("planMoney","0"))+"元");
			tv_trueMoney.setText("实际回款："+CommonUtils.formatMoney(item.optString("trueMoney","0"))+"元");
			tv_billMoney.setText("开票："+CommonUtils.formatMoney(item.optString("billMoney","0"))+"元");
		}
	}
	
	@Override
	public void convert(ViewHolder h, Object item, int position) {
		bindItem(h, (JSONObject) item, position); 
	}

}

/*
 * Grid adapter that shows each statistic JSONObject as a number and a label, colouring the number
 * by its money flag. convert casts each item to JSONObject.
 */
package com.obnefen.zhcrm.module.crm.customobject.field;

import android.content.Context;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.ViewHolder;

import java.util.List;

import org.json.JSONObject;

class StatisticAdapter extends BaseListAdapter {

	final StatisticsPanel host;

	StatisticAdapter(StatisticsPanel host, Context context, List statistic,
			int resId) {
		super(context, statistic, resId);
		this.host = host;
	}

	public void bindStatistic(ViewHolder holder, JSONObject item, int position) {

		TextView tv_num = (TextView) holder.findView(R.id.tv_num);
		TextView tv_name = (TextView) holder.findView(R.id.tv_name);

		try {
			// optString gives "" for a missing key, so an incomplete entry shows blanks.
			tv_num.setText(item.optString("value"));
			tv_name.setText(item.optString("key"));
			
			// isMoney 1 gives color_10; a missing or other value gives color_11. The colours are
			// read through the panel's view, which is inflated before this adapter is made.
			if(item.optInt("isMoney")==1){

				tv_num.setTextColor(host.view.getContext().getResources().getColor(R.color.color_10));
			}else{
				tv_num.setTextColor(host.view.getContext().getResources().getColor(R.color.color_11));

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void convert(ViewHolder holder, Object item, int position) {
		bindStatistic(holder, (JSONObject) item, position);
	}

}

/*
 * Draws one row for each CallCharge in activity.voteRecordList, reusing recycled rows through a
 * VoteRecordViewHolder in the view tag. Each row shows the record's label, a key text, a status
 * text chosen by chargeType, and the duration plus amount with the amount in red.
 */
package com.obnefen.zhcrm.module.more.record.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.bean.CallCharge;

class VoteRecordAdapter extends BaseAdapter
{
	final VoteRecordDetailsActivity activity;
		
	VoteRecordAdapter(VoteRecordDetailsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public int getCount()
	{
		return activity.voteRecordList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return activity.voteRecordList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		VoteRecordViewHolder holder;
		if(convertView == null)
		{
			convertView = activity.getLayoutInflater().inflate(R.layout.v2_vote_record_lv_item, null);
			holder = new VoteRecordViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.keyView = (TextView) convertView.findViewById(R.id.tv_key);
			holder.costView = (TextView) convertView.findViewById(R.id.tv_cost);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (VoteRecordViewHolder) convertView.getTag();
		}
		final CallCharge record = activity.voteRecordList.get(position);
		
		//普通按键拨号
		String key = record.getCode();
		// A blank code after trimming shows "无按键操作"; otherwise the code follows "按键操作: ".
		if("".equals(key.trim())){
			holder.keyView.setText("无按键操作");
		}
		else{
			holder.keyView.setText("按键操作: " + key);
		}
		// A special record overrides the key text with "未接听", whatever its code.
		if(record.isSpecial()){
			holder.keyView.setText("未接听");
		}	
		
		// Types 0 and 1 both show "已提交", 2 "发送成功", 3 "发送失败" and 4 "未接听"; any other value also
		// shows "发送失败".
		int chargeType = record.getChargeType();
		if(chargeType==0){
			holder.statusView.setText("已提交");
		} else if(chargeType==1){
			holder.statusView.setText("已提交");
		} else if(chargeType==2){
			holder.statusView.setText("发送成功");
		} else if(chargeType==3){
			holder.statusView.setText("发送失败");
		} else if(chargeType==4){
			holder.statusView.setText("未接听");
		} else{
			holder.statusView.setText("发送失败");
		}	
		
		holder.nameView.setText(record.getLabel());
		
		//设置消费的字体颜色
		String amount = record.getDuration() + record.getAmount();
		// The red span runs from after the first "秒" up to the last "元". In "30秒0.5元" that is 3 to
		// 6, which colours "0.5". Without a "秒" it starts at 0, and a "元" is required, or the
		// range is invalid and setSpan throws.
		int start = amount.indexOf("秒") + 1;
		int end = amount.lastIndexOf("元");
		SpannableStringBuilder style=new SpannableStringBuilder(amount);  
		style.setSpan(new ForegroundColorSpan(Color.RED),start,end,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);   
		holder.costView.setText(style);
		
		return convertView;
	}

}

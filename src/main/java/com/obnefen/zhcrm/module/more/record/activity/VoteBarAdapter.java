/*
 * Draws one bar row for each CallCharge in activity.voteBarList, reusing recycled rows through a
 * VoteBarViewHolder in the view tag. Each row shows a key label, the count, its percentage of
 * activity.totalCount and a progress bar whose maximum is totalCount. Bar colours alternate by
 * position.
 */
package com.obnefen.zhcrm.module.more.record.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.bean.CallCharge;

class VoteBarAdapter extends BaseAdapter
{
	final VoteRecordDetailsActivity activity;
		
	VoteBarAdapter(VoteRecordDetailsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public int getCount()
	{
		return activity.voteBarList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return activity.voteBarList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		VoteBarViewHolder holder;
		if(convertView == null)
		{
			convertView = activity.getLayoutInflater().inflate(R.layout.v2_vote_bar_lv_item, null);
			holder = new VoteBarViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.keyName);
			holder.countView = (TextView) convertView.findViewById(R.id.keyCount);
			holder.percentView = (TextView) convertView.findViewById(R.id.keyPercent);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.key_bar);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (VoteBarViewHolder) convertView.getTag();
		}
			
		CallCharge record = activity.voteBarList.get(position);
		//普通按键拨号
		if("".equals(record.getName().trim())){
			holder.nameView.setText("无按键操作");
		}
		else if("failCount".equals(record.getName())){
			holder.nameView.setText("未接听");
		}
		else{
			holder.nameView.setText("按键操作: " + record.getName());
		}
		int count = record.getCount();
		holder.countView.setText(count + "次");
		
		// A percentage is written only for counts above zero.
		if(count > 0){
			System.out.println((double) count/activity.totalCount);
			// A count of 3 out of a totalCount of 12 gives 0.25 * 100 = 25.0, which percentFormat
			// formats before "%" is added.
			String percent = activity.percentFormat.format((double) count/activity.totalCount*100.0);
			holder.percentView.setText(percent + "%");
		}
		// With totalCount as the maximum, the bar's fill is the count's share, so 3 of 12 fills a
		// quarter.
		holder.progressBar.setMax(activity.totalCount);
			holder.progressBar.setProgress(count);
		//设置进度条颜色
		if(position%2 == 0){
			holder.progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.vote_bar_yellow));
		}
		else{
			holder.progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.vote_bar_red));
		}
		return convertView;
	}

}

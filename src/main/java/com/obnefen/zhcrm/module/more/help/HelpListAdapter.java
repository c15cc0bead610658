/*
 * Binds HelpActivity's questions and answers arrays to list rows, one row per question. Rows are
 * inflated once and then recycled through a HelpItemViewHolder kept in the view tag. Each bind
 * sets both texts and decides whether the answer is visible. It also keeps the activity's
 * expandedAnswer pointing only at a view that is actually open.
 */
package com.obnefen.zhcrm.module.more.help;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jiaying.gdjxt.R;

class HelpListAdapter extends BaseAdapter {
	
	final HelpActivity activity;
	
	/**
	 * Set once the start-up row has been opened and never reset, so that expansion happens at most
	 * once per adapter.
	 */
	private boolean initialShown;
	
	HelpListAdapter(HelpActivity activity) {
		this.activity = activity;
	}
	
	public int getCount() {
		// The row count follows questions; answers must have at least as many entries.
		return activity.questions.length;
	}

	public Object getItem(int position) {
		return activity.questions[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
	    HelpItemViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.help_list_item, null);
			holder = new HelpItemViewHolder(HelpListAdapter.this);
			holder.question = (TextView) convertView.findViewById(R.id.tv_question);
			holder.answer = (TextView) convertView.findViewById(R.id.tv_answer);
			convertView.setTag(holder);
		} else {
		    holder = (HelpItemViewHolder) convertView.getTag();
		}
		
		// Example: with initialIndex 2, the first bind of row 2 shows and records its answer;
		// after scrolling away and back, row 2 is bound again in the closed state.
		holder.question.setText(activity.questions[position]);
		holder.answer.setText(activity.answers[position]);
		
		// The initial row opens on its first bind only; any other bind shows the row closed,
		// and a reused view stops being the recorded open answer.
		if (position == activity.initialIndex && !initialShown) {
			initialShown = true;
			holder.answer.setVisibility(TextView.VISIBLE);
			activity.expandedAnswer = holder.answer;
		} else {
			holder.answer.setVisibility(TextView.GONE);
			if (activity.expandedAnswer == holder.answer) {
				activity.expandedAnswer = null;
			}
		}
		return convertView;
	}
}

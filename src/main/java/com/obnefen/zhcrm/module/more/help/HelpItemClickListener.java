/*
 * Toggles a help answer when its row is tapped, and keeps at most one answer open by tracking it
 * in the activity's expandedAnswer.
 */
package com.obnefen.zhcrm.module.more.help;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;

class HelpItemClickListener implements AdapterView.OnItemClickListener {
	
	final HelpActivity activity;
	
	HelpItemClickListener (HelpActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    TextView answer = (TextView) view.findViewById(R.id.tv_answer);
	    // A tap on the recorded row flips its visibility and clears the record, so the next tap on
	    // that row takes the other branch and opens it again.
	    if (answer == activity.expandedAnswer) {
	        answer.setVisibility(answer.getVisibility() == TextView.GONE ? TextView.VISIBLE : TextView.GONE);
	        activity.expandedAnswer = null;
	    } else {
            // A different row was open, so it is closed before this answer is shown and recorded.
            if (activity.expandedAnswer != null) {
                activity.expandedAnswer.setVisibility(TextView.GONE);
            }
            activity.expandedAnswer = answer;
            activity.expandedAnswer.setVisibility(TextView.VISIBLE);
	    }
	}
}

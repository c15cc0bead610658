/*
 * Lists InitMeetingActivity.members without copying them, so the rows show that list's current
 * state whenever the activity calls notifyDataSetChanged. Rows are reused through convertView, and
 * their text views are found through ViewHolder.findCachedView.
 */
package com.obnefen.zhcrm.module.more.meeting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.bean.CallRecord;

/**
 * 与会人列表：姓名、号码与呼叫状态(会议发起后)。
 */
class MeetingMemberAdapter extends BaseAdapter {
	final InitMeetingActivity activity;

	MeetingMemberAdapter(InitMeetingActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.members.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.members.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so the id follows the row's place in members.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.v3_meeting_member_item, null);
		}
		TextView tv_name = ViewHolder.findCachedView(convertView, R.id.tv_name);
		TextView tv_phone = ViewHolder.findCachedView(convertView, R.id.tv_phone);
		TextView tv_state = ViewHolder.findCachedView(convertView, R.id.tv_state);
		CallRecord member = activity.members.get(position);
		tv_name.setText(member.getDisplayNumber());
		tv_phone.setText(member.getNumber());
		// A member has no state until MeetingStartCallback sets one, so the column stays empty
		// before the meeting starts and shows getStateText afterwards.
		tv_state.setText(member.getState() == null ? "" : member.getStateText());
		return convertView;
	}
}

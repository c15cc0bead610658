/*
 * Shows four entries on the communication tab, each opening one activity: dialing, phone meeting,
 * cloud drive and settings. Each InjectView click value matches the name of one public method
 * below, so renaming either one means renaming both. Each method starts its activity from the
 * fragment's host activity and passes no extras.
 */
package com.obnefen.zhcrm.module.more.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYFragment;
import com.obnefen.zhcrm.module.more.help.MoreActivity_v5;
import com.obnefen.zhcrm.module.more.meeting.InitMeetingActivity;
import com.obnefen.zhcrm.module.more.phone.DialActivity;
import com.obnefen.zhcrm.module.more.skyDrives.SkyDrivesActivity;

/**
 * 通信页：拨号、电话会议、云盘和设置的入口。
 */
public class TabCommunicationFragment extends JYFragment {

	@InjectView(id = R.id.tv_dial, click = "openDial")
	TextView tv_dial;
	@InjectView(id = R.id.tv_meeting, click = "openMeeting")
	TextView tv_meeting;
	@InjectView(id = R.id.tv_skyDrives, click = "openSkyDrives")
	TextView tv_skyDrives;
	@InjectView(id = R.id.tv_setting, click = "openSetting")
	TextView tv_setting;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout id given here must contain all four annotated views.
		return injectView(R.layout.v5_tab_fm_communication);
	}

	public void openDial(View view) {
		startActivity(new Intent(getActivity(), DialActivity.class));
	}

	public void openMeeting(View view) {
		startActivity(new Intent(getActivity(), InitMeetingActivity.class));
	}

	public void openSkyDrives(View view) {
		startActivity(new Intent(getActivity(), SkyDrivesActivity.class));
	}

	public void openSetting(View view) {
		startActivity(new Intent(getActivity(), MoreActivity_v5.class));
	}
}

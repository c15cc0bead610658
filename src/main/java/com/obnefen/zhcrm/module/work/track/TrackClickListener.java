package com.obnefen.zhcrm.module.work.track;

import android.content.Intent;
import android.view.View;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.module.more.systemconfig.TrackSettingActivity;
import com.obnefen.zhcrm.module.work.main.MapDetailActivity;

/**
 * TrackActivity's buttons: start opens the track settings (request 1, locating starts on return),
 * sign opens the sign-in map (request 2, the position is uploaded as a sign point on return), stop
 * uploads an end point, more opens the track history.
 */
class TrackClickListener implements View.OnClickListener {
	final TrackActivity activity;

	TrackClickListener(TrackActivity trackActivity) {
		activity = trackActivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
			case R.id.btn_start:
				intent = new Intent(activity, TrackSettingActivity.class);
				intent.putExtra("requestCode", 1);
				activity.startActivityForResult(intent, 1);
				break;
			case R.id.bt_sign:
				intent = new Intent(activity, MapDetailActivity.class);
				intent.putExtra("objectId", "-3");
				activity.startActivityForResult(intent, 2);
				break;
			case R.id.btn_stop:
				activity.uploadTrack(false);
				break;
			case R.id.tv_more:
				activity.startActivity(new Intent(activity, MapTrackActivity.class));
				break;
		}
	}
}

/*
 * Edits the track settings (stop time, refresh interval, upload interval and warning switch) on
 * the server. onCreate loads the option arrays, wires one shared click listener and starts a query
 * whose handler fills the fields and views. Each change goes through saveSettingsDetail, which
 * always posts every value: changed ones come from its arguments and the rest from current state.
 * TrackSaveHandler then stores the changed values or rolls them back. When started with
 * requestCode 1, both back paths finish with result code 1.
 */
package com.obnefen.zhcrm.module.more.systemconfig;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.annotation.InjectMultiViews;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.dialog.DateDialog;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TrackSettingActivity extends JYActivity {

	@InjectView(id = R.id.ib_switch)
	ImageButton ib_switch;
	@InjectMultiViews(fields = { "tv_close_time", "tv_times", "tv_upload_time" }, ids = {
			R.id.tv_close_time, R.id.tv_times, R.id.tv_upload_time }, index = 1)
	TextView tv_close_time, tv_times, tv_upload_time;

	View.OnClickListener clickListener = new TrackClickListener(this);
	
	AlertDialog.Builder dialogBuilder;
	DateDialog dateDialog;
	
	/**
	 * timeTexts and refreshValues are parallel by index, and so are uploadTexts and uploadValues;
	 * timeIndex and uploadIndex point into them.
	 */
	String[] timeTexts, uploadTexts;
	int[] refreshValues, uploadValues;
	
	boolean enabled;
	/**
	 * recordId is 0 until the query sets it. timeIndex 1 and uploadIndex 0 are used until then,
	 * and whenever the server value matches no entry.
	 */
	int recordId, hour, minute, timeIndex = 1, uploadIndex = 0;

	/**
	 * Pads each part to two digits: formatTime(7, 5) gives "07:05" and formatTime(14, 30) gives
	 * "14:30".
	 */
	String formatTime(int hour, int minute) {
		return (hour > 9 ? hour : "0" + hour) + ":" + (minute > 9 ? minute : "0" + minute);
	}
	
	final void saveSettings(int[] times, int refresh, int isWarn) {
		// uploadTime 0 here means the current upload choice is sent unchanged.
		saveSettingsDetail(times, refresh, 0, isWarn);
	}

	final void saveSettingsDetail(int[] times, int refresh, int uploadTime, int isWarn) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("id", recordId + ""));
		// Without a two-element times array, the time stored in PrefStore is sent rather than the
		// hour and minute fields. For example, saveSettings(null, 0, 1) posts the stored time,
		// refreshValues[timeIndex], uploadValues[uploadIndex] and isWarn 1.
		if (times != null && times.length == 2) {
			pairs.add(new BasicNameValuePair("hour", times[0] + ""));
			pairs.add(new BasicNameValuePair("minute", times[1] + ""));
		} else {
			int[] ints = PrefStore.getTrackTime();
			pairs.add(new BasicNameValuePair("hour", ints[0] + ""));
			pairs.add(new BasicNameValuePair("minute", ints[1] + ""));
		}
		if (refresh > 0) {
			pairs.add(new BasicNameValuePair("refresh", refresh + ""));
		} else {
			pairs.add(new BasicNameValuePair("refresh", refreshValues[timeIndex] + ""));
		}
		if (uploadTime > 0) {
			pairs.add(new BasicNameValuePair("uploadTime", uploadTime + ""));
		} else {
			pairs.add(new BasicNameValuePair("uploadTime", uploadValues[uploadIndex] + ""));
		}
		if (isWarn > -1) {
			pairs.add(new BasicNameValuePair("isWarn", isWarn + ""));
		} else {
			pairs.add(new BasicNameValuePair("isWarn", (enabled ? 1 : 0) + ""));
		}
		// The handler gets the original arguments, not the filled-in values, so it can tell which
		// fields this call changed.
		NetUtils.postAsync(ApiUrls.URL_SAVE_TRACK_SETTING, pairs, new TrackSaveHandler(this, times, refresh, uploadTime, isWarn));
	}

	private void initSettings() {
		// The arrays are loaded before loadSettings because the query handler searches
		// refreshValues and uploadValues.
		timeTexts = getResources().getStringArray(R.array.track_times_array);
		refreshValues = getResources().getIntArray(R.array.track_times_int_array);
		
		uploadTexts = getResources().getStringArray(R.array.track_upload_times_array);
		uploadValues = getResources().getIntArray(R.array.track_upload_times_int_array);
		
		tv_close_time.setOnClickListener(clickListener);
		tv_times.setOnClickListener(clickListener);
		tv_upload_time.setOnClickListener(clickListener);
		ib_switch.setOnClickListener(clickListener);

		loadSettings();
	}

	final void refreshViews() {
		tv_close_time.setText(formatTime(hour, minute));
		tv_times.setText(timeTexts[timeIndex]);
		// When enabled is true the icon is left as it is.
		if (!enabled) {
			ib_switch.setImageResource(R.drawable.btn_set_close);
		}
		tv_upload_time.setText(uploadTexts[uploadIndex]);
	}
	
	private void loadSettings() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		NetUtils.postAsync(ApiUrls.URL_GET_TRACK_SETTING, list, new TrackQueryHandler(this));
	}

	final void showDateDialog() {
		// The dialog starts at the current stop time with ":00" seconds, for example "07:05:00".
		String curDate = formatTime(hour, minute) + ":00";
		dateDialog = new DateDialog(getActivity(), curDate, 2);
		// DateSetListener reads dateDialog through the activity, so this field must hold the
		// dialog before the listener can fire.
		dateDialog.setOnDateSetListener(new DateSetListener(this));
		dateDialog.showDateDialog();
		dateDialog.setTitle("请选停止时间");
	}

	private int requestCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_track_set);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(
				R.id.title_fragment);
		titleFragment.setTitle(getString(R.string.string_userinfo_track));
		// initSettings attaches listeners to the layout's views, so it runs after setContentView.
		initSettings();
		// The extra defaults to 0; only the value 1 changes the back behaviour.
		requestCode = getIntent().getIntExtra("requestCode", 0);
		if(requestCode == 1){
			titleFragment.setBackClickListener(new TrackExitClickListener(this));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors TrackExitClickListener for the hardware back key; returning true stops the
		// default back handling.
		if(requestCode == 1 && keyCode == KeyEvent.KEYCODE_BACK){
			setResult(1);
			finish();
			overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}

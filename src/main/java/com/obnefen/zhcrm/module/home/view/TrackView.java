/*
 * Home-page card that lets the user start and stop track recording. The toggle button's selected
 * state mirrors the saved track status. The Baidu location client feeds fixes into latitude,
 * longitude and address, and uploadTrack posts one record built from them. Starting goes through
 * requestTracking or onRecordRequest, which set pendingAction to 1 and wait for a fix when none is
 * held; TrackLocationListener then calls uploadTrack, which clears pendingAction.
 * TrackUploadResponseHandler updates the button and saved status after a successful post and stops
 * location, while the dialog listeners report through the Handler given at construction.
 */
package com.obnefen.zhcrm.module.home.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class TrackView extends LinearLayout {
	/**
	 * Holds the last fix from TrackLocationListener. requestTracking sets both coordinates to 0,
	 * so hasValidLocation fails until a fresh fix arrives.
	 */
	double latitude = -1.0D;
	double longitude = -1.0D;
	String address = null;
	private LocationClient locationClient;
	Button trackButton;
	/**
	 * Only the two-argument constructor sets this; the dialog listeners send their messages to it.
	 */
	Handler handler;
	private LocationManager locationManager;
	/**
	 * 1 makes the next fix upload a start record and 2 a stop record; -1 means nothing is pending.
	 */
	int pendingAction = -1;

	private boolean trackingEnabled = false;


	public TrackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public TrackView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public TrackView(Context context, Handler handler) {
		super(context);
		this.handler = handler;
		initView();
	}

	/**
	 * Callers first check that locationClient is null, so only one client runs at a time. The 1000
	 * ms scan span asks for a fix every second, in bd09ll coordinates with full address text,
	 * until stopLocation.
	 */
	private void startLocation(Context context) {
		locationClient = new LocationClient(context);
		locationClient.registerLocationListener(new TrackLocationListener(this));
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	/**
	 * Returns false when both coordinates are 0 (the reset value from requestTracking) or when
	 * either equals Double.MIN_VALUE.
	 */
	private boolean hasValidLocation() {
		return (latitude != 0 || longitude != 0) && latitude != Double.MIN_VALUE
				&& longitude != Double.MIN_VALUE;
	}


	/**
	 * Shows the enable-GPS dialog, and returns true, only when a LocationManager exists and its
	 * GPS provider is off.
	 */
	private boolean checkGpsEnabled() {
		boolean gpsDisabled = locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (gpsDisabled) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					this.getContext());
			builder.setTitle("提示");
			builder.setMessage("GPS定位功能未开启，请您开启");
			builder.setNegativeButton("设置",
					new GpsSettingsDialogListener(this));
			builder.setPositiveButton("取消", null);
			builder.show();
		}
		return gpsDisabled;
	}

	final void stopLocation() {
		if (locationClient != null) {
			locationClient.stop();
			// Nulling the client lets the next start path create and register a fresh one.
			locationClient = null;
			Logger.log("close baidu loaction");
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Detaching stops location, so reattaching restarts it while tracking is on or an upload
		// is still waiting for a fix.
		if (locationClient == null && trackButton != null
				&& (trackButton.isSelected() || pendingAction != -1)) {
			startLocation(this.getContext());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopLocation();
		super.onDetachedFromWindow();
	}

	public void initView() {
		DisplayMetrics localDisplayMetrics = getResources().getDisplayMetrics();
		View localView = LayoutInflater.from(getContext()).inflate(
				R.layout.tab_homepage_track, null);
        this.locationManager = ((LocationManager) getContext().
                getSystemService(Context.LOCATION_SERVICE));
        addView(localView);
        // addView gave the inflated root default LinearLayout params, which is why this cast
        // holds; the card is then stretched to the screen width.
        LayoutParams localLayoutParams = (LayoutParams) localView
                .getLayoutParams();
        localLayoutParams.width = localDisplayMetrics.widthPixels;
        localView.setLayoutParams(localLayoutParams);
        // The saved status sets the initial button state. When it is on, location starts at once
        // so a fix is ready for the next upload.
        trackingEnabled = PrefStore.getTrackStatus();

		trackButton = (Button) findViewById(R.id.btn_check);
		if (trackingEnabled) {
			trackButton.setSelected(true);
			trackButton.setText("关闭轨迹记录");
			if (locationClient == null) {
				startLocation(this.getContext());
			}
		} else {
			trackButton.setSelected(false);
			trackButton.setText("开启轨迹记录");
		}

		trackButton.setOnClickListener(new TrackToggleClickListener(this));
	}

	/**
	 * For codes 1/1 it only starts waiting for a fix when the current time is before today's stop
	 * time. For request code 2 it uploads a start record at once if a valid fix is already held,
	 * and otherwise waits for one.
	 */
	public void onRecordRequest(int requestCode, int resultCode) {
		boolean pastStopTime = false;
		checkGpsEnabled();
		if ((requestCode == 1) && (resultCode == 1)) {
			int[] stopTime = PrefStore.getTrackTime();
			// The stop time is today at the saved hour and minute, keeping the current seconds.
			// With a stop time of 18:00, a request at 17:59 proceeds, while one at 18:00 or later
			// does not.
			Calendar localCalendar = Calendar.getInstance();
			localCalendar.set(Calendar.HOUR_OF_DAY, stopTime[0]);
			localCalendar.set(Calendar.MINUTE, stopTime[1]);
			long stopTimeMillis = localCalendar.getTimeInMillis();//当前设置时间
			if (System.currentTimeMillis() >= stopTimeMillis) {
				pastStopTime = true;
			} else {
				pastStopTime = false;
			}
			if (!pastStopTime) {
				if (locationClient == null) {
					startLocation(this.getContext());
				}
				// Nothing is uploaded here; TrackLocationListener calls uploadTrack(true) on the
				// next usable fix.
				pendingAction = 1;
				JYApplication.getInstance().showProgress(null, "正在获取位置...");
			}
		} else if (requestCode == 2) {
			pendingAction = 1;
			if (locationClient == null) {
				startLocation(this.getContext());
			}
			if (hasValidLocation()) {
				uploadTrack(true);
			} else {
				JYApplication.getInstance().showProgress(null, "正在获取位置...");
			}
		}
	}

	public void setTopContent(String str, int iconResId) {
		Drawable drawable = getContext().getResources().getDrawable(iconResId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		TextView tvTopContent = (TextView) findViewById(R.id.tv_top_content);
		tvTopContent.setCompoundDrawables(drawable, null, null, null);
		tvTopContent.setCompoundDrawablePadding(10);
		tvTopContent.setVisibility(View.VISIBLE);
		tvTopContent.setText(str);
	}

	@SuppressLint("SimpleDateFormat")
	public void uploadTrack(boolean trackStatus) {

		try {
			// Clearing pendingAction closes the waiting progress dialog and stops later fixes from
			// sending the same record again.
			if (pendingAction != -1) {
				JYApplication.getInstance().hideProgress();
				pendingAction = -1;
			}
			JSONObject json = new JSONObject();
			json.put("x_index", this.latitude);
			json.put("y_index", this.longitude);
			json.put("addTime",
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.format(new Date()));
			json.put("address", TextUtils.isEmpty(address) ? "" : address);
			// type 1 marks a start record and 2 a stop record; the handler built below uses the
			// same flag to set the saved status.
			json.put("type", trackStatus ? 1 : 2);
			json.put("isGps", 0);
			List params = new ArrayList();
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(json);
			// The server receives a one-element JSON array under the form field trackArray.
			params.add(new BasicNameValuePair("trackArray", jsonArray.toString()));
			NetUtils.postAsync(ApiUrls.TRACK_UPLOAD, params, new TrackUploadResponseHandler(this, trackStatus));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Compares the saved state with the button's selected state, which follows every change made
	 * here and by the upload handler, so a stop made by the service shows too.
	 */
	public void refreshTrackState() {
		boolean latestState = PrefStore.getTrackStatus();
		if (latestState != this.trackButton.isSelected()) {
			if (latestState) {
				this.trackButton.setSelected(true);
				this.trackButton.setText("关闭轨迹记录");
				if (this.locationClient == null) {
					startLocation(this.getContext());
				}
			} else {
				this.trackButton.setSelected(false);
				this.trackButton.setText("开启轨迹记录");
			}
		}
	}

	public void requestTracking() {
		// Zeroing the coordinates discards the previous fix, so a start record is sent only with a
		// fix received after this call.
		latitude = 0;
		longitude = 0;
		address = null;
		int[] stopTime = PrefStore.getTrackTime();
		Calendar stopCalendar = Calendar.getInstance();
		stopCalendar.set(Calendar.HOUR_OF_DAY, stopTime[0]);
		stopCalendar.set(Calendar.MINUTE, stopTime[1]);
		long stopTimeMillis = stopCalendar.getTimeInMillis();
		boolean pastStopTime = System.currentTimeMillis() >= stopTimeMillis ? true : false;
		// When past the stop time, the same rule as in onRecordRequest applies and nothing starts;
		// the dialog's 设置 button goes to TrackSettingsDialogListener.
		if (pastStopTime) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
			builder.setTitle("提示");
			builder.setMessage("当前时间超出预设的自动停止时间。请重新设置，否则将无法开始记录。");
			builder.setNegativeButton("设置",
					new TrackSettingsDialogListener(this));
			builder.setPositiveButton("取消", null);
			builder.show();
		} else {
			// With GPS off, the request stops at a dialog whose 设置 button uses
			// LocationDialogListener.
			if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
				builder.setTitle("提示");
				builder.setMessage("GPS定位功能未开启，请您开启");
				builder.setNegativeButton("设置",
						new LocationDialogListener(this));
				builder.setPositiveButton("取消", null);
				builder.show();
			} else {
				// pendingAction 1 makes the location listener upload the start record when no
				// usable fix is held yet.
				pendingAction = 1;
				if (locationClient == null) {
					startLocation(this.getContext());
				}
				if (hasValidLocation()) {
					uploadTrack(true);
				} else {
					JYApplication.getInstance().showProgress(null, "正在获取位置...");
				}
			}
		}

	}


	public void setBottomTextContent(OnClickListener clickListener) {
		((LinearLayout) findViewById(R.id.tv_bottom_content)).setOnClickListener(clickListener);
	}

	public void setSign(OnClickListener clickListener) {
		((LinearLayout) findViewById(R.id.tv_sign)).setOnClickListener(clickListener);
	}
}

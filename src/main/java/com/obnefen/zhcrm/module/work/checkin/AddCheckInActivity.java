/*
 * onCreate starts a location client that asks for a fix every second, and each usable fix stores
 * latitude and longitude and shows the address. The button is refused while both coordinates are
 * still 0. Otherwise it builds the form with a timestamp, device id, model, Wi-Fi BSSID, session
 * id and an MD5 over them, and posts it. On success the screen records the check-in time, shows
 * the server's msg as a toast and finishes with RESULT_OK. onDestroy stops the client.
 */
package com.obnefen.zhcrm.module.work.checkin;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.Md5Utils;
import com.obnefen.zhcrm.utils.WifiHelper;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 补充打卡：定位到当前位置后点"打卡"，按首页打卡卡片的方式提交到 CHECK_IN_URL。
 */
public class AddCheckInActivity extends JYActivity implements BDLocationListener, View.OnClickListener {
	@InjectView(id = R.id.tv_address)
	private TextView tv_address;
	@InjectView(id = R.id.btn_check_in)
	private Button btn_check_in;

	private LocationClient locationClient;
	/** 纬度、经度（bd09ll），0 表示还没有定位结果 */
	double coordX;
	double coordY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_check_in);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("补充打卡");
		btn_check_in.setOnClickListener(this);
		locationClient = new LocationClient(this);
		// The activity is its own listener, so fixes arrive in onReceiveLocation.
		locationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// A span of 1000 ms asks for repeated fixes instead of one, so coordX and coordY follow
		// the latest position until the client is stopped.
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Double.MIN_VALUE in either coordinate marks a fix without a position. Such a fix, or a
		// null one, leaves the previous coordinates and address as they were.
		if (location == null || location.getLatitude() == Double.MIN_VALUE
				|| location.getLongitude() == Double.MIN_VALUE) {
			return;
		}
		coordX = location.getLatitude();
		coordY = location.getLongitude();
		tv_address.setText(location.getAddrStr());
	}

	@Override
	public void onClick(View view) {
		// Both values are 0.0 only before the first accepted fix, because the fields start at 0. A
		// real fix at exactly 0,0 would also be refused.
		if (coordX == 0.0 && coordY == 0.0) {
			CommonUtils.showShortToast(this, "定位失败");
			return;
		}
		// The string has 14 digits, from year to second, in the default time zone. The same string
		// goes into both the hash and the timestamp parameter, so they agree.
		String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String deviceId = PrefStore.getDeviceId2(this);
		String deviceName = Build.MODEL;
		String macAddress = new WifiHelper(this).formatBssid();
		String userKey = JYApplication.getInstance().currentUser.getSessionId();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The fields are joined with no separators. The doubles are added as Java text, so
		// latitude 30.5 then longitude 114.25 gives "30.5114.25". The BSSID enters the hash
		// upper-cased.
		params.add(new BasicNameValuePair("encodeData", Md5Utils.md5(userKey + coordX + coordY + deviceId
				+ deviceName + timestamp + macAddress.toUpperCase())));
		params.add(new BasicNameValuePair("deviceName", deviceName));
		params.add(new BasicNameValuePair("coordX", coordX + ""));
		params.add(new BasicNameValuePair("coordY", coordY + ""));
		params.add(new BasicNameValuePair("deviceId", deviceId));
		params.add(new BasicNameValuePair("timestamp", timestamp));
		params.add(new BasicNameValuePair("isNews", "1"));
		// The BSSID is sent as formatBssid returns it, while the hash above uses its upper-cased
		// form.
		params.add(new BasicNameValuePair("wifiMacAddress", macAddress));
		NetUtils.postAsync(ApiUrls.CHECK_IN_URL, params, new BaseNetListener() {
			@Override
			public void onSuccess(HttpResponse2 response) {
				// The local time when the server confirmed is stored, not the timestamp string
				// that was sent.
				PrefStore.saveLatestCheckInTime(System.currentTimeMillis());
				CommonUtils.showShortToast(AddCheckInActivity.this, response.json.optString("msg"));
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Stops the repeated requests started in onCreate before the activity is torn down.
		locationClient.stop();
		super.onDestroy();
	}
}

/*
 * Shows customers near a point on a Baidu map, with a list below, filtered by a 1, 5 or 10 km
 * range. Coordinates from the intent centre the map and trigger the first loadNearby call. When
 * they are missing (zero), the map opens on a fixed default point and no request is made. With
 * isNeedToMove set, initMap starts a LocationClient and initViews attaches a MapStatusListener, so
 * location updates and map moves go to those listeners. loadNearby posts the position, the target
 * id and the range at rangeIndex to a NearbyCustomerCallback. onCreate has to call initMap before
 * initViews, because initViews uses baiduMap.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class NearByCustomerActivity extends JYActivity {
	@InjectView(id = R.id.iv_back)
	private ImageButton iv_back;

	@InjectView(id = R.id.tv_title)
	TextView tv_title;

	@InjectView(id = R.id.btn_location)
	private Button btn_location;

	@InjectView(id = R.id.mMapView)
	MapView mMapView;
	BaiduMap baiduMap;

	LatLng lastLocation, defaultLocation;
	/**
	 * A zero in either coordinate counts as no position. Both must be non-zero for the marker to
	 * show, for the locate button to be hidden and for the first search to run.
	 */
	double latitude = 0, longitude = 0;
	BitmapDescriptor locationIcon = null;
	private BitmapDescriptor BigIcon = null;
	Marker marker = null;

	@InjectView(id = R.id.lv_record)
	RecordListview lv_record;

	private int listWidth;
	PopupWindow popupWindow;
	/**
	 * Index into rangeLabels and rangeValues, so the two arrays must keep the same length and
	 * order. It starts at 0, which matches the first label set in onCreate.
	 */
	int rangeIndex;
	LocationClient locationClient;

	private boolean needToMove = false;
	String locatedAddress;
	private String targetId, publicFlag;
	ArrayList<JSONObject> customers = new ArrayList<JSONObject>();
	BaseListAdapter<JSONObject> adapter;

	String[] rangeLabels = {"附近1公里的客户", "附近5公里的客户", "附近10公里的客户"};
	private String[] rangeValues = {"1", "5", "10"};

	private void initMap() {
		baiduMap = mMapView.getMap();

		if (latitude != 0 && longitude != 0) {
			btn_location.setVisibility(View.GONE);

			MyLocationData locData = new MyLocationData.Builder().latitude(latitude).longitude(longitude).build();
			baiduMap.setMyLocationData(locData);
			LatLng point = new LatLng(latitude, longitude);
			MarkerOptions option = new MarkerOptions().position(point).icon(locationIcon);
			marker = (Marker) (baiduMap.addOverlay(option));
			marker.setIcon(locationIcon);
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 18f));

		} else {
			// Fallback centre used when no coordinates were passed; no customers are loaded for
			// it.
			defaultLocation = new LatLng(22.549355, 114.06615);
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(defaultLocation, 18f));
		}

		baiduMap.setMyLocationEnabled(false);

		if (needToMove) {
			// The location client exists only in move mode; onDestroy stops it only when it was
			// created.
			locationClient = new LocationClient(this);
			locationClient.registerLocationListener(new LocationReceiveListener(this));

			LocationClientOption option = new LocationClientOption();
			option.setAddrType("all");
			option.setOpenGps(true);
			option.setCoorType("bd09ll");

			// Interval for repeated location updates in milliseconds; 50000 is 50 seconds.
			option.setScanSpan(50000);

			locationClient.setLocOption(option);
			locationClient.start();
		}
	}

	public void loadNearby(double lat, double lng) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("lat", "" + lat));
		params.add(new BasicNameValuePair("lng", "" + lng));
		params.add(new BasicNameValuePair("id", targetId));
		// range sends the kilometre value that matches the label, so rangeIndex 1 sends "5".
		params.add(new BasicNameValuePair("range", rangeValues[rangeIndex]));

		NetUtils.postAsync(ApiUrls.NEARBY_CUSTOMER, params, new NearbyCustomerCallback(this));
	}

	public void initViews() {
		btn_location.setOnClickListener(new RelocateClickListener(this));
		iv_back.setOnClickListener(new CloseClickListener(this));
		tv_title.setOnClickListener(new ShowPositionPopupListener(this));

		adapter = new NearbyCustomerAdapter(this, getActivity(), customers, R.layout.item_nearby_customer);
		adapter.setNeedListEmptyHint(true);
		lv_record.setAdapter(adapter);
		lv_record.setOnItemClickListener(new NearbyItemClickListener(this));

		MapStatusListener msListener = new MapStatusListener(this);

		// The map-move listener is attached only in move mode, the same case in which initMap
		// starts the location client.
		if (needToMove) {
			baiduMap.setOnMapStatusChangeListener(msListener);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearbycustomer);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		needToMove = getIntent().getBooleanExtra("isNeedToMove", false);
		publicFlag = getIntent().getStringExtra("isPublic");
		// List width is the screen width minus 60 dp; for example, 1080 px at density 3 gives 1080
		// - 180 = 900.
		listWidth = (int) (dm.widthPixels - dm.density * 60);

		locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_nearby_customer_location);
		BigIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_nearby_customer_big);

		latitude = getIntent().getDoubleExtra("latitude", 0);
		longitude = getIntent().getDoubleExtra("longitude", 0);

		// Sent as the "id" parameter of every nearby request.
		targetId = getIntent().getStringExtra("id");

		tv_title.setText(rangeLabels[0]);
		initMap();
		initViews();

		if (latitude != 0 && longitude != 0) {
			loadNearby(latitude, longitude);
		}
	}

	@Override
	protected void onDestroy() {
		if (locationClient != null) {
			// Location updates are stopped before the map view is destroyed.
			locationClient.stop();
		}
		// The MapView is given the activity's destroy, pause and resume events through these
		// overrides.
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}
}

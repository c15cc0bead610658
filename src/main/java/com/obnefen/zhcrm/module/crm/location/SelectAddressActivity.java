/*
 * Shows a Baidu map with a marker and lists nearby addresses from either Baidu or Amap reverse
 * geocoding, chosen by mapMode (0 for Baidu, 1 for Amap). Coordinates are treated as Baidu bd09ll
 * values, and every Amap query first converts them with bd09ToGcj02. onCreate reads the caller's
 * index and coordinates, then builds the list, the Amap search and the map in that order. The
 * listener classes read and write this activity's package fields, and AddressItemClickListener
 * returns the pick and finishes the activity. Map, geocoder, location and receiver resources are
 * released in onDestroy.
 */
package com.obnefen.zhcrm.module.crm.location;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends JYActivity {
	private @InjectView(id = R.id.btn_location)
	Button btn_location;
	private @InjectView(id = R.id.lv_addr_list)
	ListView lv_addr_list;
	@InjectView(id = R.id.mapView)
	MapView mMapView;
	@InjectView(id = R.id.btn_change_map)
	Button btn_change_map;// 切换地图
	@InjectView(id = R.id.lin_loading)
	LinearLayout lin_loading;

	BaiduMap baiduMap;// 百度地图
	private LocationClient locationClient;
	private TitleFragment_Login titleFragment;
	
	LatLng center;
	LatLng pendingLatLng;

	AddressAdapter addressAdapter;// 数据适配器
	// 参数
	double latitude = 0, longitude = 0;
	Marker marker = null;
	BitmapDescriptor markerIcon = null;
	Dialog mapChooserDialog;
	private Drawable baiduMapIcon;
	private Drawable amapIcon;

	LocationReceiver locationListener;
	GeoCoder reverseGeoCoder = null; // 百度逆地理编码
	GeocodeSearch geocodeSearch;
	boolean waitingLocation = false;
	/**
	 * OpenSearchClickListener passes this code, but onActivityResult does not compare it, so any
	 * OK result is handled the same way.
	 */
	int searchRequestCode = 100;
	List<AddressItem> addressList;// 地址列表
	/**
	 * Each geocode listener checks this value and drops replies from the engine that is not
	 * selected.
	 */
	int mapMode = 1;// 地图模式，0为百度，1为高德。默认使用高德。
	String initialAddr;// 初始化地址
	/**
	 * Read from the intent with -1 as the default and handed back unchanged with the chosen
	 * address.
	 */
	int index;
	
	Drawable baiduButtonIcon, amapButtonIcon;
	boolean isSearch;
	String city;

	private void initAddressList() {
		btn_location.setOnClickListener(new LocateClickListener(this));
		lv_addr_list.setOnItemClickListener(new AddressItemClickListener(this));
		btn_change_map.setOnClickListener(mapSwitchListener);
		// The adapter starts on an empty list. The geocode listeners later refresh it with
		// addressList, so it must exist before any reply arrives.
		addressAdapter = new AddressAdapter(this, getActivity(),
				new ArrayList<AddressItem>(), R.layout.address_item);
		lv_addr_list.setAdapter(addressAdapter);
	}

	// 初始化高德搜索引擎
	private void initGeocodeSearch() {
		// Created at most once. geocodeListener is already set because field initializers run
		// before onCreate.
		if (geocodeSearch == null) {
			geocodeSearch = new GeocodeSearch(getActivity());
			geocodeSearch.setOnGeocodeSearchListener(geocodeListener);
		}
	}
	
	private SDKReceiver sdkReceiver;
	/**
	 * 初始化地图
	 */
	private void initMap() {
		// The receiver covers two SDK actions, and this registration pairs with the single
		// unregister call in onDestroy.
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		sdkReceiver = new SDKReceiver(this);
		registerReceiver(sdkReceiver, iFilter);
		
		baiduMap = mMapView.getMap();
		baiduMap.setMyLocationEnabled(true); //打开定位图层
		mMapView.showZoomControls(true); //显示地图上的缩放按钮
		// The map first centres on this fixed point at zoom 18; a valid position from the intent
		// replaces it below.
		double lat = 22.549355, lng = 114.06615; // 默认坐标
		center = new LatLng(lat, lng);
		MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLngZoom(
				center, 18.0f);// 显示经纬度为lat lng位置的地图，缩放等级为18
		baiduMap.setMapStatus(mapStatus);// 移动到制定位置
		//显示图标
		MarkerOptions mka = new MarkerOptions()
	      .position(center)
	      .icon(markerIcon);
		// markerIcon must already be loaded for this marker, which onCreate does before calling
		// initMap.
		marker = (Marker) (baiduMap.addOverlay(mka));
		// 设置定位参数
		locationClient = new LocationClient(this); // 声明LocationClient类
		locationListener = new LocationReceiver(this);
		locationClient.registerLocationListener(locationListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// The span is 10000 ms, so once started the client reports a position about every 10
		// seconds.
		option.setScanSpan(10000);// 设置定位频率，间隔多久定位一次。每10秒获取当前位置
		locationClient.setLocOption(option);
		// 初始化百度搜索
		reverseGeoCoder = GeoCoder.newInstance();
		reverseGeoCoder.setOnGetGeoCodeResultListener(reverseGeoCodeListener);
		// 监听地图状态变化
		baiduMap.setOnMapStatusChangeListener(mapStatusListener);
		
		// A position counts as given only when neither coordinate is 0 or -1. In that case the
		// marker and map move there, and addresses are fetched with the engine selected by
		// mapMode.
		if(latitude != -1 && longitude!=-1 && latitude != 0 && longitude != 0){
			LatLng latlot = new LatLng(latitude, longitude);
			marker.setPosition(latlot);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlot);
			baiduMap.animateMapStatus(u);// 移动地图
			if(mapMode == 0){// 移动到一个位置
		    	moveToLatLng();
		    }else{
		    	 searchAmapAddress();
		    }
		}else{
			// Without a given position, the screen waits for a location fix and reads isSearch
			// from the intent.
			waitingLocation = true;
			isSearch = getIntent().getBooleanExtra("isSearch",false);
		}
		// 启动定位模块
		locationClient.start();
	}
	
	// 百度地图状态监听
	BaiduMap.OnMapStatusChangeListener mapStatusListener = new MapStatusChangeListener(this);

	/**
	 * 移动到指定经纬度
	 */
	final void moveToLatLng() {
		// This only shows the loading bar, moves the marker and animates the map; no geocode
		// request is sent from here.
		if (latitude != -1 && longitude != -1) {
			LatLng latlot = new LatLng(latitude, longitude);
			marker.setPosition(latlot);
			lin_loading.setVisibility(View.VISIBLE);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlot);
			baiduMap.animateMapStatus(u);// 移动地图
		}
	}

	/**
	 * 高德：根据中心点搜索地址
	 */
	final void searchAmapAddress() {
		try {
			if (latitude != -1 && longitude != -1) {
				// latlng[0] is the converted latitude and latlng[1] the longitude; the query then
				// searches within 200 metres of that point.
				double[] latlng = bd09ToGcj02(latitude, longitude);
				LatLonPoint latLonPoint = new LatLonPoint(latlng[0],
						latlng[1]);
				RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
						GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
				lin_loading.setVisibility(View.VISIBLE);
				geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
				LatLng latlot = new LatLng(latitude, longitude);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlot);
				baiduMap.animateMapStatus(u);// 移动地图
				marker.setPosition(latlot);
			}
		} catch (Exception e) {
			// Any exception from the conversion or the request is printed and not rethrown.
			e.printStackTrace();
		}
	}

	/**
	 * 切换地图
	 */
	private View.OnClickListener mapSwitchListener = new MapTypeClickListener(this);

	final void switchMap(int mode) {
		// Choosing the mode already in use does nothing. Otherwise the loading bar shows, a
		// reverse-geocode query for the current position goes to the newly chosen engine, and
		// mapMode is updated after the query is sent.
		if (mapMode != mode) {
			lin_loading.setVisibility(View.VISIBLE);
			switch (mode) {
			case 0:
				reverseGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
						.location(new LatLng(latitude, longitude)));
				break;
			case 1:
				double[] latlng = bd09ToGcj02(latitude, longitude);
				LatLonPoint latLonPoint = new LatLonPoint(latlng[0],
						latlng[1]);
				RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
						GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
				geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
				break;
			}
			mapMode = mode;
		}
	}

	/**
	 * 显示地图选择窗口
	 * 
	 */
	final void showMapChooser() {
		// A new dialog is built on each call, both options share mapSwitchListener, and the option
		// matching the current mapMode gets the highlighted icon.
		mapChooserDialog = new Dialog(getActivity());
		mapChooserDialog.setTitle("请选择定位地图");
		mapChooserDialog.setContentView(R.layout.v5_map_select_pop_window);
		mapChooserDialog.findViewById(R.id.iv_baidu).setOnClickListener(
				mapSwitchListener);
		mapChooserDialog.findViewById(R.id.iv_amap).setOnClickListener(
				mapSwitchListener);
		if (mapMode == 0) {
			if (baiduMapIcon == null) {
				// Icons are loaded once and cached. setCompoundDrawables draws each drawable with
				// its own bounds, so the bounds are set to the minimum size first.
				baiduMapIcon = getResources()
						.getDrawable(R.drawable.baidu_map_s);
				baiduMapIcon.setBounds(0, 0,
						baiduMapIcon.getMinimumWidth(),
						baiduMapIcon.getMinimumHeight());
			}
			TextView tvBaiduMap = (TextView) mapChooserDialog
					.findViewById(R.id.iv_baidu);
			tvBaiduMap.setCompoundDrawables(null, baiduMapIcon, null, null);
		} else {
			if (amapIcon == null) {
				amapIcon = getResources().getDrawable(R.drawable.gaode_map_s);
				amapIcon.setBounds(0, 0, amapIcon.getMinimumWidth(),
						amapIcon.getMinimumHeight());
			}
			TextView tvAmap = (TextView) mapChooserDialog
					.findViewById(R.id.iv_amap);
			tvAmap.setCompoundDrawables(null, amapIcon, null, null);
		}
		mapChooserDialog.show();
	}

	/**
	 * 高德地址监听
	 */
	private GeocodeSearch.OnGeocodeSearchListener geocodeListener = new GeocodeResultListener(this);
	// 百度地址监听
	OnGetGeoCoderResultListener reverseGeoCodeListener = new ReverseGeoCodeListener(this);

	/**
	 * BD09(百度）-坐标转GCJ02(高德）-坐标
	 * 
	 * @param lat
	 *            百度坐标
	 * @param lon
	 *            百度坐标
	 * @return GCJ-02坐标
	 */
	public double[] bd09ToGcj02(double lat, double lon) {
		// The point is shifted by fixed offsets, turned into polar form with small sine and cosine
		// corrections, then turned back into latitude and longitude. For the default point, x =
		// 114.06615 - 0.0065 = 114.05965 and y = 22.549355 - 0.006 = 22.543355.
		double x = lon - 0.0065;
		double y = lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
		// Index 0 holds latitude and index 1 longitude, the order the LatLonPoint constructor is
		// called with.
		double[] latLon = new double[2];
		latLon[0] = (z * Math.sin(theta));
		latLon[1] = (z * Math.cos(theta));
		return latLon;
	}

	public void requestLocation() {
		// Does nothing until initMap has created and started the client. After that it raises
		// waitingLocation and asks for one fix outside the 10-second cycle.
		if (locationClient != null && locationClient.isStarted()) {
			waitingLocation = true;
			locationClient.requestLocation();// 获取一次当前位置
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled search leaves everything as it was; an OK result without data only raises
		// waitingLocation.
		if (resultCode == RESULT_OK) {
			 if(data != null){
				 // Absent extras give -1, which makes both moveToLatLng and searchAmapAddress skip
				 // the move.
				 latitude = data.getDoubleExtra("latitude", -1);// 取得纬度
				 longitude = data.getDoubleExtra("longitude", -1);// 取得经度
			    if(mapMode == 0){// 移动到一个位置
			    	moveToLatLng();
			    }else{
			    	 searchAmapAddress();
			    }
			} else{
				waitingLocation = true;
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_address_activity);
		titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("地址定位");
		// 接收前一个界面传递的参数
		Intent intent = getIntent();
		index = intent.getIntExtra("index", -1);
		latitude = intent.getDoubleExtra("latitude", -1);// 取得纬度
		longitude = intent.getDoubleExtra("longitude", -1);// 取得经度
		initialAddr = intent.getStringExtra("addr");// 取得初始地址
		titleFragment.setRightButton("搜索", new OpenSearchClickListener(this));
		// Loaded before initMap, which places the marker with this icon.
		markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.main_address);
		initAddressList(); 
		// This must come before initMap, which may call searchAmapAddress and so needs
		// geocodeSearch.
		initGeocodeSearch(); // 初始化高德搜索引擎
		initMap();
	}

	protected void onDestroy() {
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mMapView.onDestroy();
		// Releases the Baidu geocoder, stops location updates and removes the receiver registered
		// in initMap.
		reverseGeoCoder.destroy();
		locationClient.stop();
		unregisterReceiver(sdkReceiver);
		super.onDestroy();
	}
	
	// 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
	public void onPause() {
		super.onPause();
		// The map view follows the activity's pause and resume so it stops and restarts with the
		// screen.
		mMapView.onPause();
	}

	// 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}
	
	
}

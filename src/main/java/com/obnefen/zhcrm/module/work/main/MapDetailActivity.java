/*
 * Shows a Baidu map of the device's position and lets the user sign in or upload field-track start
 * and end points from it. onCreate reads the intent extras (type, isShowRoundDetail, index_x,
 * index_y, address) to choose the title and visible controls, then initBaiduMap starts a
 * LocationClient that reports once per second to MapLocationListener. Reverse geocoding runs
 * through Baidu's GeoCoder or AMap's GeocodeSearch, each created lazily and reporting to its own
 * listener class that receives this activity. submitSignIn and uploadTrackPoint read the shared
 * xIndex, yIndex, address, selectedAddress and retryCount to decide whether a position is ready.
 * onPause stops location and drops both geocoders, and onResume starts location again.
 */
package com.obnefen.zhcrm.module.work.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectMultiViews;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.crm.customobject.activity.AddActivity;
import com.obnefen.zhcrm.module.crm.customobject.field.AddLayoutBuilder;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:地图页面
 */
public class MapDetailActivity extends JYActivity {

    @InjectView(id = R.id.mapView)
    MapView mMapView;
    /**
     * Obtained from mMapView in initBaiduMap and set to null in onDestroy.
     */
    BaiduMap baiduMap;
    private LocationClient locationClient;//百度位置定位对象，获取用户当前位置
    /**
     * 百度逆地址解析对象，将经纬度转换为具体位置描述信息
     */
    private GeoCoder baiduGeoCoder;
    /**
     * 高德逆地址解析对象，将经纬度转换为具体位置描述信息
     */
    private com.amap.api.services.geocoder.GeocodeSearch amapGeocodeSearch;
    /**
     * 签到页面：地图标记位置，默认为深圳市区坐标
     */
    LatLng defaultLatLng;
    BitmapDescriptor markerIcon;
    /**
     * Created by showCurrentAddress; onActivityResult swaps only its icon, so it needs
     * showCurrentAddress to have run once and keeps the position set there.
     */
    MarkerOptions markerOptions;
    @InjectMultiViews(fields = { "bt_change_map",
            "bt_sign","bt_start_track","bt_stop_track" }, ids = {
            R.id.bt_change_map, R.id.bt_sign, R.id.bt_start_track, R.id.bt_stop_track
    }, index = 1)
    Button bt_change_map;
    @InjectMultiViews(fields = { "bt_change_map",
            "bt_sign","bt_start_track","bt_stop_track" }, ids = {
            R.id.bt_change_map, R.id.bt_sign, R.id.bt_start_track, R.id.bt_stop_track
    }, index = 1)
    private Button bt_sign;
    @InjectMultiViews(fields = { "bt_change_map",
            "bt_sign","bt_start_track","bt_stop_track" }, ids = {
            R.id.bt_change_map, R.id.bt_sign, R.id.bt_start_track, R.id.bt_stop_track
    }, index = 1)
    Button bt_start_track;
    @InjectMultiViews(fields = { "bt_change_map",
            "bt_sign","bt_start_track","bt_stop_track" }, ids = {
            R.id.bt_change_map, R.id.bt_sign, R.id.bt_start_track, R.id.bt_stop_track
    }, index = 1)
    Button bt_stop_track;
    @InjectView(id = R.id.iv_sign)
    ImageView iv_sign;
    Dialog mapPickerDialog;
    /**
     * 当前位置信息
     */
    String address;
    ArrayList<String> addressList;//地址列表
    /**
     * Address picked through onActivityResult; when set it overrides address in sign-in and upload
     * and stops showCurrentAddress from redrawing the marker.
     */
    String selectedAddress;
    /**
     * When true, the next onPause and onResume skip the MapView lifecycle calls; onResume clears
     * it again.
     */
    boolean skipNextResume;
    /**
     * Compared with 5: while address is empty and this is below 5, sign-in and upload ask the user
     * to wait; switchMapType resets it to 0.
     */
    int retryCount;
    /**
     * 地址Textview最大宽度
     */
    int maxTextWidth;

    Drawable baiduIcon;
    Drawable amapIcon;
    private Drawable baiduDrawable;
    private Drawable amapDrawable;
    int mapType = 1; //1:高德地图 0:百度地图
    /**
     * Both 0 means no fix yet; Double.MIN_VALUE in either one is treated as a failed fix.
     */
    double xIndex = 0, yIndex = 0;//用户当前位置的经纬度坐标

    boolean showRoundDetail = true;
    /**
     * Both non-empty means the page shows an existing sign-in, so onCreate hides the sign panel
     * and map switch and initBaiduMap adds no marker click listener.
     */
    String indexX, indexY;
    /**
     * 1.轨迹跟踪
     * 0,默认（签到）
     * 2.位置信息
     */
    private int mapPageType;
    @InjectView(id = R.id.linear_2)
    private RelativeLayout linear_2;
    @InjectView(id = R.id.ll_track)
    private LinearLayout ll_track;

    /**
     * 切换地图的点击事件
     */
    private View.OnClickListener clickListener = new MapTypeClickListener(this);

    /**
     * 百度逆地址解析的事件监听
     */
    OnGetGeoCoderResultListener geoCoderListener = new MapReverseGeoCodeListener(this);

    /**
     * 高德逆地址解析的事件监听
     */
    private OnGeocodeSearchListener amapSearchListener = new MapGeocodeListener(this);

    /**
     * 逆地址解析-百度接口
     * @param location
     */
    void reverseGeocodeLocation(BDLocation location) {
        // Built on first use; onPause and onDestroy destroy it and set it to null, so it is
        // rebuilt here after a pause.
        if (baiduGeoCoder == null) {
            baiduGeoCoder = GeoCoder.newInstance();
            baiduGeoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
        }
        // Latitude goes first, then longitude, as LatLng expects.
        baiduGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(new com.baidu.mapapi.model.LatLng(location
                        .getLatitude(), location.getLongitude())));
    }

    /**
     * 逆地址解析-高德接口
     * @param x
     * @param y
     */
    final void reverseGeocodeAmap(double x, double y){
        // Built lazily, like the Baidu coder; onPause and a switch to Baidu set it to null.
        if (this.amapGeocodeSearch == null) {
            this.amapGeocodeSearch = new GeocodeSearch(getActivity());
            this.amapGeocodeSearch.setOnGeocodeSearchListener(amapSearchListener);
        }
        // x is used as latitude and y as longitude, following the LatLonPoint(latitude, longitude)
        // constructor.
        LatLonPoint point = new LatLonPoint(x, y);

        // Searches within 200 meters, with the point read as AMap coordinates.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(point, 200,
                GeocodeSearch.AMAP);
        this.amapGeocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * 根据选中的地图类型，切换地图状态
     * @param mapType 1:高德地图  0:百度地图
     */
    final void switchMapType(int mapType) {
        // Acts only on a real change and clears every piece of location state, so a sign-in cannot
        // use coordinates or an address from the other provider.
        if (this.mapType != mapType) {
            xIndex = 0;
            yIndex = 0;
            this.mapType = mapType;
            address = null;
            addressList = null;
            selectedAddress = null;
            retryCount = 0;
            if (this.baiduMap != null) {
                this.baiduMap.clear();
            }
            switch (mapType) {
                // Only a switch to Baidu needs cleanup; switching to AMap needs none because
                // reverseGeocodeAmap builds the search when it is next called.
                case 0:
                    if (amapGeocodeSearch != null) {
                        amapGeocodeSearch.setOnGeocodeSearchListener(null);
                        amapGeocodeSearch = null;
                    }
                    break;
            }
        }
    }

    /**
     * 显示选择定位地图的对话框
     */
    final void showMapPickerDialog() {
        // A new dialog is built on each call; both icons share clickListener.
        mapPickerDialog = new Dialog(getActivity());
        mapPickerDialog.setTitle("请选择定位地图");
        mapPickerDialog.setContentView(R.layout.v5_map_select_pop_window);
        mapPickerDialog.findViewById(R.id.iv_baidu)
                .setOnClickListener(clickListener);
        mapPickerDialog.findViewById(R.id.iv_amap)
                .setOnClickListener(clickListener);

        // Only the active provider's icon is replaced by its selected drawable, which is cached
        // and given bounds because setCompoundDrawables draws nothing without them.
        if (mapType == 0) {
            if (baiduDrawable == null) {
                baiduDrawable = getResources().getDrawable(
                        R.drawable.baidu_map_s);
                baiduDrawable.setBounds(0, 0,
                        baiduDrawable.getMinimumWidth(),
                        baiduDrawable.getMinimumHeight());
            }
            ((TextView) mapPickerDialog.findViewById(R.id.iv_baidu))
                    .setCompoundDrawables(null, baiduDrawable, null, null);
        } else {
            if (amapDrawable == null) {
                amapDrawable = getResources().getDrawable(
                        R.drawable.gaode_map_s);
                amapDrawable.setBounds(0, 0,
                        amapDrawable.getMinimumWidth(),
                        amapDrawable.getMinimumHeight());
            }
            ((TextView) mapPickerDialog.findViewById(R.id.iv_amap))
                    .setCompoundDrawables(null, amapDrawable, null, null);
        }
        mapPickerDialog.show();
    }

    /**
     * (百度地图)初始化设置地图上个元素的显示状态
     */
    @SuppressWarnings("deprecation")
    private void initBaiduMap() {
        // 获取百度地图对象
        baiduMap = mMapView.getMap();
        // 设置缩放级别默认为18
        defaultLatLng = new LatLng(22.549355, 114.066150);
        // Starts at defaultLatLng at zoom 18, before any fix arrives.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                defaultLatLng, 18));
        baiduMap.setMyLocationEnabled(true);

        locationClient = new LocationClient(this);

        //判断是否属于 有坐标详情的 签到
        if (TextUtils.isEmpty(indexX) || TextUtils.isEmpty(indexY)) {
            baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
        }

        locationClient.registerLocationListener(new MapLocationListener(this));

        // Coordinates are asked for in bd09ll with address data ("all"), GPS on, and a fix every
        // 1000 ms.
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setAddrType("all");
        locationClientOption.setOpenGps(true);
        locationClientOption.setCoorType("bd09ll");
        locationClientOption.setScanSpan(1000);
        locationClient.setLocOption(locationClientOption);
        locationClient.start();
    }

    /**
     * 地图上-我要签到的响应事件
     */
    private void submitSignIn(){
        // Example: xIndex 0 and yIndex 0 means wait; a fix with an empty address and retryCount 3
        // also means wait; with retryCount 5 it goes ahead even with an empty address.
        if ((xIndex == 0 && yIndex == 0)
                || (TextUtils.isEmpty(address) && retryCount < 5)) {
            CommonUtils.showInfoMessage("正在获取位置中,请稍后再试");
        } else if (xIndex != Double.MIN_VALUE
                && yIndex != Double.MIN_VALUE) {
            Intent intent = new Intent(getActivity(), AddActivity.class);
            // A picked address replaces the located one before it is forwarded.
            if (!TextUtils.isEmpty(selectedAddress))
                address = selectedAddress;
            // The objectId extra from the intent that opened this page is passed on with the
            // coordinates and address list.
            intent.putExtra("AddLayoutBuilder",
                    AddLayoutBuilder.createParams(
                            getIntent().getStringExtra("objectId"),
                            xIndex,
                            yIndex,
                            address,
                            addressList));
            startActivity(intent);
            // The map page finishes, so going back from AddActivity skips it.
            finish();
        } else {
            CommonUtils.showInfoMessage("定位失败,请稍后再试");
        }
    }

    /**
     * 获取地图提供商名称-百度，高德
     * @return 地图提供商名称-百度，高德
     */
    private String getMapProviderName(){
        return mapType == 0 ? getString(R.string.String_map_baidu)
                : getString(R.string.String_map_gaode);
    }

    /**
     * 当前位置显示
     *
     * @param address 当前位置详情
     */
    public void showCurrentAddress(String address){
        // Runs only while no address has been picked, the map still exists and the new address is
        // not empty.
        if (TextUtils.isEmpty(selectedAddress)
                && baiduMap != null
                && !TextUtils.isEmpty(address)) {
            // Clears the old marker so only one is shown.
            baiduMap.clear();
            View view = LayoutInflater.from(MapDetailActivity.this)
                    .inflate(R.layout.v5_item_baidumarket,
                            null);
            TextView tv_position = (TextView) view
                    .findViewById(R.id.tv_position);
            // With isShowRoundDetail false the label loses its compound drawables.
            if (!showRoundDetail) {
                tv_position.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, null, null);
            }
            tv_position.setMaxWidth(maxTextWidth);
            tv_position.setText("当前位置\n" + getMapProviderName()
                    + "：" + address);
            markerIcon = BitmapDescriptorFactory
                    .fromView(view);

            // The marker is placed at defaultLatLng, not at xIndex and yIndex.
            markerOptions = new MarkerOptions()
                    .icon(markerIcon)
                    .position(defaultLatLng);

            markerOptions.icon(markerIcon);
            baiduMap.addOverlay(markerOptions);
        }
    }

    /**
     * 上传足迹
     * @param startTrack 值为true，上传轨迹-开始；值为false，上传轨迹-结束
     */
    @SuppressLint("SimpleDateFormat")
    public void uploadTrackPoint(boolean startTrack){

        // Uses the same readiness check as submitSignIn.
        if ((xIndex == 0 && yIndex == 0)
                || (TextUtils.isEmpty(address) && retryCount < 5)) {
            CommonUtils.showInfoMessage("正在获取位置中,请稍后再试");
        } else if (xIndex != Double.MIN_VALUE
                && yIndex != Double.MIN_VALUE) {
            try {
                JSONObject json = new JSONObject();
                //定位到用户当前位置
                json.put("x_index", xIndex);
                json.put("y_index", yIndex);
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                // Device-local time in yyyy-MM-dd HH:mm:ss.
                json.put("addTime", format.format(new Date()));

                if (!TextUtils.isEmpty(selectedAddress)) {
                    json.put("address", selectedAddress);
                } else {
                    json.put("address", address);
                }

                // 1 marks the start of a track and 2 the end.
                json.put("type", startTrack ? 1 : 2);
                json.put("isGps", 0);
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                JSONArray array = new JSONArray();
                array.put(json);
                // One point is sent as a one-element JSON array.
                params.add(new BasicNameValuePair("trackArray", array
                        .toString()));
                NetUtils.postAsync(ApiUrls.TRACK_UPLOAD, params,
                        new MapTrackCallback(this, startTrack));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CommonUtils.showInfoMessage("定位失败,请稍后再试");
        }
    }

    /**
     * 纠偏
     * @param x 纬度
     * @param y 经度
     * @return 偏移后的【纬度，经度】
     */
    public double[] convertCoordinate(double x, double y)
    {
        // tempX comes from the longitude y and tempY from the latitude x; the point is turned into
        // polar form, the radius and angle get small sine and cosine terms, and it is turned back.
        // Example: x 0.006 and y 0.0065 give tempX 0 and tempY 0, so Z is 0 and the result is [0,
        // 0].
        double tempX = y - 0.0065;
        double tempY = x - 0.006;
        double Z = Math.sqrt(tempX * tempX + tempY * tempY) - 0.00002
                * Math.sin(tempY * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(tempY, tempX) - 0.000003
                * Math.cos(tempX * Math.PI * 3000.0 / 180.0);
        // Index 0 comes from the tempY side and index 1 from the tempX side, so the order matches
        // the (x, y) input.
        return new double[]{Z * Math.sin(theta), Z * Math.cos(theta)};
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 改变地址
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            String name = data.getStringExtra("name");
            baiduMap.clear();
            View view = LayoutInflater.from(MapDetailActivity.this)
                    .inflate(R.layout.v5_item_baidumarket, null);
            TextView tv_position = (TextView) view
                    .findViewById(R.id.tv_position);
            tv_position.setMaxWidth(maxTextWidth);
            tv_position.setText("当前位置\n" + getMapProviderName()
                    + "：" + name);
            selectedAddress = name;
            markerIcon = BitmapDescriptorFactory.fromView(view);
            markerOptions.icon(markerIcon);
            baiduMap.addOverlay(markerOptions);
        }
    }

    /**
     * bt_sign and iv_sign both sign in; the track buttons upload a start or end point.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_sign:
            case R.id.iv_sign:
                submitSignIn();
                break;

            case R.id.bt_start_track:
                uploadTrackPoint(true);
                break;
            case R.id.bt_stop_track:
                uploadTrackPoint(false);
                break;

            default:
                break;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_activity_map);
        TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(
                R.id.title_fragment);
        // Later setTitle calls override this default. Type 2 is set last, so it wins over the
        // sign detail title.
        mapPageType = getIntent().getIntExtra("type",0);
        titleFragment.setTitle("新签到");
        // Defaults to true when the extra is missing.
        showRoundDetail = getIntent().getBooleanExtra("isShowRoundDetail",
                true);
        if (mapPageType == 1) {
            titleFragment.setTitle("外勤轨迹");
            titleFragment.setRightButtonText("历史");
            titleFragment.setRightButtonListener(new MapTrackClickListener(this));
            //签到
            linear_2.setVisibility(View.GONE);
            //轨迹跟踪
            ll_track.setVisibility(View.VISIBLE);


            // A stored active-track flag shows the stop button and iv_sign and hides start.
            if(PrefStore.getTrackStatus()){
                //有外勤轨迹
                bt_start_track.setVisibility(View.GONE);
                iv_sign.setVisibility(View.VISIBLE);
                bt_stop_track.setVisibility(View.VISIBLE);
            }
        }

        indexX = getIntent().getStringExtra("index_x");
        indexY = getIntent().getStringExtra("index_y");
        address = getIntent().getStringExtra("address");
        // An existing sign-in with coordinates shows the detail title unless type is 2, which sets
        // its own title later.
        if (!TextUtils.isEmpty(indexX) && !TextUtils.isEmpty(indexY)) {
            linear_2.setVisibility(View.GONE);
            titleFragment.setTitle("签到详细");
            bt_change_map.setVisibility(View.GONE);

        } else {
            bt_change_map.setOnClickListener(clickListener);
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Screen width minus 60dp; for example 1080 px at density 3 gives 900 px.
        maxTextWidth = (int) (dm.widthPixels - 60
                * dm.density);

        // Runs after indexX and indexY are read because it checks them.
        initBaiduMap();

        if (mapPageType == 2) {
            titleFragment.setTitle("位置信息");
        }
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        if(baiduGeoCoder != null){
            // Destroyed before the map view so its listener is released.
            baiduGeoCoder.destroy();
            baiduGeoCoder = null;
        }
        // Stops location before the map layer is turned off and the map view destroyed.
        locationClient.stop();
        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        baiduMap = null;
        amapGeocodeSearch = null;
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The skip flag keeps this pause from reaching the MapView; onResume skips its call too.
        if(!skipNextResume)
            mMapView.onPause();
        if(locationClient.isStarted())
            locationClient.stop();
        // Both geocoders are dropped here and rebuilt on next use.
        amapGeocodeSearch = null;
        if(baiduGeoCoder != null){
            baiduGeoCoder.destroy();
            baiduGeoCoder = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(skipNextResume){
            skipNextResume = false;
        } else{
            mMapView.onResume();
        }
        // Restarts the location updates that onPause stopped.
        locationClient.start();
    }

}

/*
 * Shows a calendar pager above a Baidu map. On create, and again whenever a subordinate is chosen,
 * it requests today's track for goalUserId from TRACK_LIST_URL through MapTrackDataCallback.
 * Fields such as trackRecords, distance and subordinates hold the loaded data, and showTrack turns
 * the records into markers and redraws the map. The right title button goes through
 * SubordinatesClickListener. A contact returned to onActivityResult switches goalUserId, resets
 * the calendar and reloads today. The activity forwards its resume, pause and destroy calls to the
 * map view.
 */
package com.obnefen.zhcrm.module.work.track;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.bean.LocationRecord;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.module.work.track.view.CalendarHelper;
import com.obnefen.zhcrm.module.work.track.view.CalendarView;
import com.obnefen.zhcrm.module.work.track.view.CalendarViewPagerLisenter;
import com.obnefen.zhcrm.module.work.track.view.CustomViewPagerAdapter;
import com.obnefen.zhcrm.module.work.track.view.model.CalendarDate;
import com.obnefen.zhcrm.net.core.NetUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 外勤轨迹：上方日历（有轨迹的日子带标记），下方地图画出所选日子的轨迹点。
 * 可切换查看下属的轨迹。
 */
public class MapTrackActivity extends JYActivity {
	@InjectView(id = R.id.vp_calendar)
	private ViewPager vp_calendar;
	@InjectView(id = R.id.btnChange)
	ImageView btnChange;
	@InjectView(id = R.id.linear_mapView)
	View linear_mapView;
	@InjectView(id = R.id.tv_date)
	TextView tv_date;
	@InjectView(id = R.id.tv_distance)
	private TextView tv_distance;
	@InjectView(id = R.id.mapView)
	private MapView mapView;

	BaiduMap baiduMap;
	OverlayManager overlayManager;
	/**
	 * Rebuilt from trackRecords on each showTrack.
	 */
	List<OverlayOptions> overlayOptions = new ArrayList<OverlayOptions>();
	/** 101 地图展开，102 地图收起（100 为首次加载） */
	int showMode = 101;

	CalendarHelper calendarHelper = new CalendarHelper();
	CalendarViewPagerLisenter dateMarker;
	/** 为 true 时忽略下一次 onDateChanged */
	boolean skipDateChange;
	/** 当前页所在月份（CalendarDate.getMonthKey），为 null 时下次翻页只记录不请求 */
	String currentMonthKey;
	/**
	 * Set to today on every loadToday.
	 */
	CalendarDate selectedDate;

	/**
	 * Names whose track is shown. It starts as the signed-in user and changes when a subordinate
	 * is returned.
	 */
	String goalUserId;
	ArrayList<String> dateList = new ArrayList<String>();
	/** 所选日子的里程，公里 */
	double distance;
	List<LocationRecord> trackRecords = new ArrayList<LocationRecord>();

	/**
	 * Replaced, not added to, each time parseTrackInfo finds a userList.
	 */
	ArrayList<ContactBean> subordinates = new ArrayList<ContactBean>();
	/**
	 * onActivityResult acts only on results that carry this code.
	 */
	int subordinateRequestCode = 1;
	private TitleFragment_Login titleFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_track);
		titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("外勤轨迹");
		titleFragment.setRightButton("下属", new SubordinatesClickListener(this));

		baiduMap = mapView.getMap();
		overlayManager = new MapTrackOverlayManager(this, baiduMap);
		baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
		baiduMap.setOnMapLoadedCallback(new MapLoadedListener(this));
		btnChange.setOnClickListener(new MapTrackToggleListener(this));

		// Three calendar views from CalendarHelper back the pager, and their date picks go to
		// MapTrackDatePickListener.
		CalendarView[] views = calendarHelper.createCalendarViews(this, 3, new MapTrackDatePickListener(this));
		CustomViewPagerAdapter<CalendarView> adapter = new CustomViewPagerAdapter<CalendarView>(views,
				new MapTrackPanelListener(this));
		vp_calendar.setAdapter(adapter);
		vp_calendar.setCurrentItem(498);
		dateMarker = new CalendarViewPagerLisenter(adapter);
		vp_calendar.setOnPageChangeListener(dateMarker);

		// Must be set before loadToday, which sends it.
		goalUserId = JYApplication.getInstance().currentUser.getUserId();
		loadToday();
	}

	/** 回到今天，重新取轨迹和日历标记 */
	private void loadToday() {
		CalendarDate today = new CalendarDate();
		// selectedDate moves to today at once, before the request returns.
		selectedDate = today;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The date is sent as year, month and day joined with '-'.
		params.add(new BasicNameValuePair("goalDate", today.year + "-" + today.month + "-" + today.day));
		params.add(new BasicNameValuePair("goalUserId", goalUserId));
		requestTrack(ApiUrls.TRACK_LIST_URL, params, LoadType.INIT_VIEW);
	}

	public void requestTrack(String url, List<NameValuePair> params, LoadType loadType) {
		// Each request gets its own MapTrackDataCallback carrying loadType, so the callback knows
		// which kind of load it answers.
		NetUtils.postAsync(url, params, new MapTrackDataCallback(this, loadType));
	}

	/** 读出可查看的下属（userList：[{userId, userName}]） */
	void parseTrackInfo(JSONObject json) {
		JSONArray users = json.optJSONArray("userList");
		// Without a userList, the previous subordinates stay. A list that is present, even an
		// empty one, replaces them.
		if (users == null) {
			return;
		}
		subordinates = new ArrayList<ContactBean>();
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.optJSONObject(i);
			// Uses the local contact record when there is one; otherwise it builds a bare contact
			// from the JSON userId and userName.
			ContactBean contact = DownloadDao.getInstance().getContactById(user.optString("userId"));
			if (contact == null) {
				contact = new ContactBean();
				contact.setUserId(user.optString("userId"));
				contact.setName(user.optString("userName"));
			}
			subordinates.add(contact);
		}
	}

	/** 100 首次加载、101 地图展开、102 地图收起 */
	void setMapState(int state) {
		showMode = state;
		// Only 102 hides the map. 100 and 101 both show it, and every state other than 102 shows
		// the down arrow.
		linear_mapView.setVisibility(state == 102 ? View.GONE : View.VISIBLE);
		btnChange.setImageResource(state == 102 ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
	}

	/**
	 * 按 trackRecords 画出轨迹点：起点、终点、签到各有图标（地图尚未加载完时由 MapLoadedListener 再画）。
	 * mode 1 同时展开地图。
	 */
	void showTrack(int mode) {
		tv_distance.setText("里程：" + distance + "公里");
		overlayOptions = new ArrayList<OverlayOptions>();
		for (LocationRecord record : trackRecords) {
			// Record types 1, 2 and 3 pick the start, end and sign-in icons; any other type gets
			// the plain point icon.
			int icon = record.getType() == 1 ? R.drawable.icon_track_start
					: record.getType() == 2 ? R.drawable.icon_track_end
					: record.getType() == 3 ? R.drawable.icon_track_sign : R.drawable.icon_track_point;
			// getX is used as latitude and getY as longitude, in LatLng's argument order.
			overlayOptions.add(new MarkerOptions().position(new LatLng(record.getX(), record.getY()))
					.icon(BitmapDescriptorFactory.fromResource(icon)));
		}
		// Other modes redraw without changing whether the map is expanded.
		if (mode == 1) {
			setMapState(101);
		}
		// An open info window is hidden and existing overlays are cleared first, so a redraw does
		// not stack on the previous track.
		baiduMap.hideInfoWindow();
		baiduMap.clear();
		// Then the manager's overlays are added, and the view zooms to fit them.
		overlayManager.addToMap();
		overlayManager.zoomToSpan();
	}

	/** 轨迹点上方显示时间和地址，点一下收起 */
	void showInfoWindow(LatLng position, LocationRecord record) {
		TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.item_track_info, null);
		view.setText(record.getAddTime() + "\n" + record.getAddress());
		baiduMap.showInfoWindow(new InfoWindow(BitmapDescriptorFactory.fromView(view), position, -47,
				new InfoWindowClickListener(this)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only with the matching request code, RESULT_OK and a non-null intent.
		if (requestCode == subordinateRequestCode && resultCode == RESULT_OK && data != null) {
			ContactBean contact = (ContactBean) data.getSerializableExtra("out_intent_data");
			goalUserId = contact.getUserId();
			titleFragment.setTitle(contact.getName() + "的轨迹");
			// Set before calendarHelper.reset and loadToday, so the next date-change notification
			// is ignored while today is loaded for the newly chosen user.
			skipDateChange = true;
			calendarHelper.reset();
			loadToday();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map view gets the activity's lifecycle: resume after super, pause and destroy before
		// super.
		mapView.onResume();
	}

	@Override
	public void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}
}

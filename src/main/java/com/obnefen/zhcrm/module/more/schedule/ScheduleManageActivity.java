/*
 * Shows a month calendar pager above a schedule list and keeps both in step with the server.
 * onCreate builds three calendar views, wires the listener classes and posts a request for today's
 * month. Every load goes through requestSchedules, whose ScheduleListCallback writes dateTimeList,
 * scheduleDayList and mark state back here and then redraws for its ScheduleLoadMode.
 * Package-private fields such as viewMode, lastMonthKey and skipNextChange are shared with those
 * listeners, which read and change them between requests.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.module.work.track.view.CalendarHelper;
import com.obnefen.zhcrm.module.work.track.view.CalendarView;
import com.obnefen.zhcrm.module.work.track.view.CalendarViewPagerLisenter;
import com.obnefen.zhcrm.module.work.track.view.CustomViewPagerAdapter;
import com.obnefen.zhcrm.module.work.track.view.model.CalendarDate;
import com.obnefen.zhcrm.net.core.NetUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ScheduleManageActivity extends JYActivity {

    @InjectView(id = R.id.vp_calendar)
    private ViewPager vp_calendar;
    @InjectView(id = R.id.tv_date)
    TextView tv_date;
    @InjectView(id = R.id.re_clickLative)
    private RelativeLayout re_clickLative;
    @InjectView(id = R.id.btnChange)
    ImageView btnChange;
    @InjectView(id = R.id.linear_list)
    LinearLayout linear_list;
    @InjectView(id = R.id.tv_today)
    private TextView tv_today;


    private TitleFragment_Login titleFragment;//标题栏
    private ScheduleListFragment scheduleListFragment; // 日程列表

    /**
     * 日历数据辅助类
     */
    CalendarHelper calendarHelper = new CalendarHelper();
    private CalendarView[] calendarViews;
    CalendarViewPagerLisenter pageListener;

    ArrayList<JSONObject> scheduleList;
    /**
     * Day of the last month-changing page swipe; NONE loads redraw the marks at this day when the
     * list is expanded.
     */
    CalendarDate selectedDay = new CalendarDate();
    /**
     * One time#bizType string per day that has schedules, rebuilt by every successful load and
     * passed to the calendar marks.
     */
    ArrayList<String> dateTimeList;
    /**
     * Raw scheDayList text from the last load, handed to each new list fragment under the key
     * mapTrackBean.
     */
    String scheduleDayList;

    private final int MODE_EXPAND = 101;
    private final int MODE_COLLAPSE = 102;
    /**
     * Holds 101 when the list is expanded and 102 when it is collapsed; the listeners compare
     * these literals, so the two constants above must keep the same values.
     */
    int viewMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_manage);

        titleFragment = (TitleFragment_Login) getSupportFragmentManager()
                .findFragmentById(R.id.title_fragment);
        titleFragment.setTitle("\u65e5\u7a0b\u7ba1\u7406");

        scheduleList = new ArrayList<JSONObject>();

        // The three views are the pages of the adapter built in initCalendarPager, so this call
        // must come before that one.
        calendarViews = calendarHelper.createCalendarViews(ScheduleManageActivity.this, 3, new ScheduleCalendarListener(ScheduleManageActivity.this));


        initCalendarPager();
        linear_list.setVisibility(View.GONE);
        re_clickLative.setOnClickListener(new ScheduleListToggleListener(this));

        titleFragment.setRightButton(R.drawable.title_add_icon_n, new AddScheduleOpenListener(this));

        Date currentDate = new Date();

        List<NameValuePair> values = new ArrayList<NameValuePair>();
        String currentDateFormate = new SimpleDateFormat("yyyy-MM-dd").format(currentDate);
        values.add(new BasicNameValuePair("execDate", currentDateFormate));
        // timeStr is the first seven characters of the yyyy-MM-dd date, that is the yyyy-MM month.
        values.add(new BasicNameValuePair("timeStr", currentDateFormate.substring(0, 7)));
        viewMode = MODE_EXPAND;
        requestSchedules(ApiUrls.schedule_list, values, ScheduleLoadMode.INIT_VIEW);

        tv_today.setOnClickListener(new TodayClickListener(this));
    }

    /**
     * When true, the next onDateChanged call is swallowed and this flag is cleared.
     */
    boolean skipNextChange;
    /**
     * Month key of the last calendar callback; null means the next page change records its month
     * without reloading.
     */
    String lastMonthKey = null;
    CalendarDate selectedDate;

    /**
     * 回到今天
     */
    final void backToToday() {
        btnChange.setImageResource(R.drawable.icon_arrow_down);
        Date currentDate = new Date();

        List<NameValuePair> values = new ArrayList<NameValuePair>();
        String currentDateFormate = new SimpleDateFormat("yyyy-MM-dd").format(currentDate);
        skipNextChange = true;//请求后刷新日历时，忽略calendarListener的下一次滑动事件
        values.add(new BasicNameValuePair("execDate", currentDateFormate));
        values.add(new BasicNameValuePair("timeStr", currentDateFormate.substring(0, 7)));
        viewMode = MODE_EXPAND;
        selectedDate = null;
        skipNextChange = true;
        requestSchedules(ApiUrls.schedule_list, values, ScheduleLoadMode.INIT_VIEW);

        // The helper is reset here and in onActivityResult, the two paths that jump back to
        // today's month.
        lastMonthKey = null;
        calendarHelper.reset();

    }

    /**
     * 初始化日历pager
     */
    private void initCalendarPager() {
        CustomViewPagerAdapter adapter = new CustomViewPagerAdapter(calendarViews, new ScheduleExpandListener(this));
        vp_calendar.setAdapter(adapter);
        vp_calendar.setCurrentItem(498);
        vp_calendar.setOffscreenPageLimit(0);
        // The page listener wraps the same adapter; ScheduleListCallback and the swipe and toggle
        // listeners query it for the current page index and give it the marks.
        pageListener = new CalendarViewPagerLisenter(adapter);
        vp_calendar.setOnPageChangeListener(pageListener);

    }

    /**
     * Each call posts one request with its own callback, so the load mode travels with the request
     * instead of being stored on the activity.
     */
    public void requestSchedules(String url, List<NameValuePair> parameters, ScheduleLoadMode loadMode) {
        NetUtils.postAsync(url, parameters, new ScheduleListCallback(this, loadMode));
    }

    /**
     * Always replaces the list fragment with a fresh instance carrying the current scheduleDayList
     * and forces expanded mode, so a caller that only refreshes data still expands the list.
     */
    public void showListFragment(int loadMode) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        viewMode = MODE_EXPAND;
        scheduleListFragment = new ScheduleListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mapTrackBean", scheduleDayList);
        scheduleListFragment.setArguments(bundle);
        ft.replace(R.id.linear_list, scheduleListFragment);
        // commitAllowingStateLoss lets this run from a network callback after the activity state
        // has been saved, where commit would throw.
        ft.commitAllowingStateLoss();
        linear_list.setVisibility(View.VISIBLE);
    }


    /**
     * 添加日程 返回刷新
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one AddScheduleOpenListener uses; on RESULT_OK today's month is
        // reloaded in INIT_VIEW mode, as on first launch.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Date currentDate = new Date();

            List<NameValuePair> values = new ArrayList<NameValuePair>();
            String currentDateFormate = new SimpleDateFormat("yyyy-MM-dd").format(currentDate);
            values.add(new BasicNameValuePair("execDate", currentDateFormate));
            values.add(new BasicNameValuePair("timeStr", currentDateFormate.substring(0, 7)));
            calendarHelper.reset();
            viewMode = MODE_EXPAND;
            requestSchedules(ApiUrls.schedule_list, values, ScheduleLoadMode.INIT_VIEW);
        }
    }

}

/*
 * Runs the field sign-in screen: start, stop and sign buttons, a tip text with two links, and a
 * Baidu location client. All button taps go to one TrackClickListener, and location results go to
 * a TrackLocationListener; both are built with this activity. uploadTrack posts the stored
 * coordinates and address as one record. Returning activity results start locating and then either
 * upload at once or show a progress dialog while a lookup is pending, tracked by locateState. A
 * stop-track broadcast resets the buttons, and onDestroy stops the client.
 */
package com.obnefen.zhcrm.module.work.track;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectMultiViews;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.api.ResourceUtils;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class TrackActivity extends JYActivity {
    @InjectMultiViews(fields = { "tv_tip", "tv_more" }, ids = { R.id.tv_tip, R.id.tv_more }, index = 1)
    private TextView tv_more;

    @InjectMultiViews(fields = { "tv_tip", "tv_more" }, ids = { R.id.tv_tip, R.id.tv_more }, index = 1)
    private TextView tv_tip;

    @InjectMultiViews(fields = { "btn_start", "btn_stop", "bt_sign" }, ids = { R.id.btn_start, R.id.btn_stop, R.id.bt_sign }, index = 2)
    private Button bt_sign;
    @InjectMultiViews(fields = { "btn_start", "btn_stop", "bt_sign" }, ids = { R.id.btn_start, R.id.btn_stop, R.id.bt_sign }, index = 2)
    Button                 btn_start;

    @InjectMultiViews(fields = { "btn_start", "btn_stop", "bt_sign" }, ids = { R.id.btn_start, R.id.btn_stop, R.id.bt_sign }, index = 2)
    Button                 btn_stop;
    /**
     * Created by startLocation and nulled by stopLocation. Null means no client is running, which
     * onActivityResult checks before starting one.
     */
    LocationClient         locationClient;
    /**
     * Latest coordinates, sent as x_index and y_index. Zero in both means no fix, as hasLocation
     * checks.
     */
    double                 xIndex = 0;
    double                 yIndex = 0;
    String                 address = null;
    /**
     * Set to 1 by onActivityResult while waiting for a fix; uploadTrack puts it back to -1.
     */
    int                    locateState = -1;                                                                             //-1表示没有更新处理、1表示当前位置获取中

    /**
     * Builds a new client on each call, so callers call it only when locationClient is null. Its
     * options turn GPS on, ask for the full address, use bd09ll coordinates and request a fix
     * every 1000 ms.
     */
    private void startLocation(Context context)
    {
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

    private void initButtons()
    {
        // LinkMovementMethod makes the clickable spans that onResume sets respond to taps.
        tv_tip.setMovementMethod(LinkMovementMethod.getInstance());
        tv_more.setOnClickListener(clickListener);
        btn_start.setOnClickListener(clickListener);
        btn_stop.setOnClickListener(clickListener);
        bt_sign.setOnClickListener(clickListener);
        // When the stored tracking flag is on, start is greyed and disabled and stop is shown red.
        // When it is off, stop is only made unclickable.
        if (PrefStore.getTrackStatus())
        {
            btn_start.setBackgroundResource(R.drawable.btn_bg_grey);
            btn_start.setTextColor(getResources().getColor(R.color.color_3));
            btn_start.setClickable(false);
            btn_stop.setBackgroundResource(R.drawable.btn_bg_red_seletor);
            btn_stop.setTextColor(getResources().getColor(R.color.white));
        }
        else
        {
            btn_stop.setClickable(false);
        }
    }

    final boolean hasLocation()
    {
        // True when at least one coordinate is non-zero and neither equals Double.MIN_VALUE. For
        // example (0, 0) is false and (0, 5) is true.
        return (xIndex != 0 || yIndex != 0) && xIndex != Double.MIN_VALUE && yIndex != Double.MIN_VALUE;
    }

    /**
     * Initialised with the instance, before onCreate calls initButtons, and shared by all four
     * clickable views.
     */
    private View.OnClickListener clickListener = new TrackClickListener(this);

    @SuppressLint("SimpleDateFormat")
    public void uploadTrack(boolean isSign)
    {
        try
        {
            // A pending lookup ends here: the progress dialog shown while locating is hidden
            // before the post.
            if (locateState != -1)
            {
                JYApplication.getInstance().hideProgress();
                locateState = -1;
            }
            JSONObject object = new JSONObject();
            object.put("x_index", xIndex);
            object.put("y_index", yIndex);
            // The time is formatted in the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            object.put("addTime", format.format(new Date()));
            object.put("address", TextUtils.isEmpty(address) ? "" : address);
            // type is 1 for a sign-in and 2 otherwise; isGps is always sent as 0.
            object.put("type", isSign ? 1 : 2);
            object.put("isGps", 0);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(object);
            // The server receives an array holding this one record, sent as a JSON string in the
            // trackArray form field.
            params.add(new BasicNameValuePair("trackArray", jsonArray.toString()));
            NetUtils.postAsync(ApiUrls.TRACK_UPLOAD, params, new TrackUploadListener(this, isSign));
        }
        catch (Exception e)
        {
            // A failure while building the request is only printed: no upload starts and the
            // caller is not told.
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no client exists. Nulling the field lets onActivityResult start a new
     * client later.
     */
    final void stopLocation() {
        if (locationClient != null)
        {
            locationClient.stop();
            locationClient = null;
            Logger.log("close baidu loaction");
        }
    }

    @Override
    public void handleBroadcast(Context context, Intent intent)
    {
        super.handleBroadcast(context, intent);
        // Puts the buttons back into the not-tracking state, the reverse of the tracking branch in
        // initButtons.
        if ("ACTION_STOP_TRACK".equalsIgnoreCase(intent.getAction()))
        {
            btn_stop.setBackgroundResource(R.drawable.btn_bg_grey);
            btn_stop.setTextColor(getResources().getColor(R.color.color_3));
            btn_stop.setClickable(false);
            btn_start.setBackgroundResource(R.drawable.btn_bg_red_seletor);
            btn_start.setTextColor(getResources().getColor(R.color.white));
            btn_start.setClickable(true);
        }
    }

    /**
     * Registers only ACTION_STOP_TRACK, the action handleBroadcast checks.
     */
    @Override
    public IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_STOP_TRACK");
        return filter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode 1 with resultCode 1 starts locating only if today's stored track time is
        // still ahead. With a stored 18:30, a current 17:00 starts it and 19:00 does nothing.
        if (requestCode == 1 && resultCode == 1)
        {
            int[] time = PrefStore.getTrackTime();
            Calendar calendar = Calendar.getInstance();
            // Only hour and minute are replaced; seconds and milliseconds stay those of now.
            calendar.set(Calendar.HOUR_OF_DAY, time[0]);
            calendar.set(Calendar.MINUTE, time[1]);
            long timeMillion = calendar.getTimeInMillis();
            if (System.currentTimeMillis() < timeMillion)
            {
                if (locationClient == null)
                {
                    startLocation(getActivity());
                }
                locateState = 1;
                JYApplication.getInstance().showProgress(null, "正在获取位置...");
            }
        }
        else if (requestCode == 2)
        {
            locateState = 1;
            if (locationClient == null)
            {
                startLocation(getActivity());
            }
            if (hasLocation())
            {
                uploadTrack(true);
            }
            else
            {
                JYApplication.getInstance().showProgress(null, "正在获取位置...");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_activity_track);
        // The layout must contain this title fragment. Its action opens the track web page.
        TitleFragment_Login mTitleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        mTitleFragment.setTitle("外勤签到");
        mTitleFragment.setActionListener(new OpenWebClickListener(this));
        initButtons();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the location client and hides any progress dialog left open by a pending lookup.
        stopLocation();
        JYApplication.getInstance().hideProgress();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The tip is rebuilt on every resume, so a track time changed in settings shows on return.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.fontSize_4));
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String part0 = ResourceUtils.getString(getActivity(), R.string.String_track_tip_part0);
        int[] time = PrefStore.getTrackTime();
        // Hour and minute are padded to two digits: 9 and 5 give 09:05, and 18 and 30 give 18:30.
        String timeString = (time[0] > 9 ? time[0] + "" : "0" + time[0]) + ":" + (time[1] > 9 ? time[1] + "" : "0" + time[1]);
        // replaceFirst takes a regex, so the dollar sign is escaped; the first one in part1
        // becomes the time string.
        String part0_1 = part0 + getString(R.string.String_track_tip_part1).replaceFirst("\\$", timeString);
        ssb.append(part0_1 + getString(R.string.String_track_tip_part2));
        // Links cover the first 4 characters of part1 and of part2. Each part must have at least 4
        // characters, or setSpan throws.
        ssb.setSpan(sizeSpan, part0.length(), part0.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new WebLinkSpan(this), part0.length(), part0.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.fontSize_4)), part0_1.length(), part0_1.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The settings link starts at the end of part0 plus part1, which is the start of part2.
        ssb.setSpan(new TrackSettingLinkSpan(this), part0_1.length(), part0_1.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_tip.setText(ssb);
    }
}

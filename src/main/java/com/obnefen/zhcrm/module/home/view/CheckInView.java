/*
 * Home-page card for check-in that shows check-in times with status icons and sends a check-in
 * with the device's position. Each constructor inflates the card at screen width, loads the last
 * check-in time and prepares a Baidu LocationClient. onCheckInClick requires WiFi to be on or
 * shows a dialog. startCheckIn then enforces a 60 second gap, shows a loading dialog and starts
 * locating. submitCheckIn builds the request from the package-visible coordX and coordY, signs it
 * with an MD5 digest and posts it asynchronously.
 */
package com.obnefen.zhcrm.module.home.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.Md5Utils;
import com.obnefen.zhcrm.utils.WifiHelper;
import com.obnefen.zhcrm.utils.dialog.LoadingDialog;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInView extends LinearLayout {
    public CheckInView(Context context) {
        super(context);
        this.initView();
    }

    public CheckInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public CheckInView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView();
    }

    /**
     * Runs once per view from initView, so locationClient is never null when startCheckIn starts
     * it. Coordinates are requested in Baidu's bd09ll latitude/longitude system with GPS allowed
     * and a 1000 ms scan span; results go to a LocationResultListener bound to this view.
     */
    private void initLocation() {
        this.locationClient = new LocationClient(this.getContext());
        this.locationClient.registerLocationListener(new LocationResultListener(this));
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        this.locationClient.setLocOption(option);
    }

    /**
     * The WifiManager is fetched on the first click and reused. With WiFi off the user gets a
     * dialog instead of a check-in; the request built in submitCheckIn includes the WiFi BSSID.
     */
    final void onCheckInClick(){
        if(this.wifiManager == null) {
            this.wifiManager = (WifiManager)this.getContext().getSystemService(Context.WIFI_SERVICE);
        }
        if(this.wifiManager.isWifiEnabled())
            this.startCheckIn();
        else
            this.showWifiDialog();

    }

    // Checking in again is only allowed once the minimum interval has passed.
    final void startCheckIn(){
        // Math.abs keeps the gap positive if the clock moved back, and a stored time of 0 skips
        // the wait. Example: a check-in 20 000 ms ago gives 20 000 <= 60 000, so the message asks
        // for 60 - 20 = 40 more seconds; at exactly 60 000 ms it is still blocked and shows 0.
        long elapsed = System.currentTimeMillis() - this.lastCheckInTime;
        elapsed = Math.abs(elapsed);
        if(elapsed <= minIntervalMillis && this.lastCheckInTime != 0L) {
            String message = "请您在" + (60L - elapsed / 1000L) + "秒后再打卡！";
            CommonUtils.showInfoMessage(message);
        } else {
            // The dialog opens before locating starts; submitCheckIn's catch block dismisses it if
            // building the request fails.
            this.loadingDialog = LoadingDialog.show(null, "正在打卡");
            this.locationClient.start();
        }
    }

    /**
     * The refreshing flag always changes, but the progress bar and refresh icon swap only while
     * the container holding tv_top_content is visible; startRefreshing is the mirror image.
     */
    public void stopRefreshing() {
        this.refreshing = false;
        if(((LinearLayout)((TextView)this.findViewById(R.id.tv_top_content)).getParent()).getVisibility() == VISIBLE) {
            ProgressBar pb_refreshing = (ProgressBar)this.findViewById(R.id.pb_refreshing);
            ImageView iv_refresh = (ImageView)this.findViewById(R.id.iv_refresh);
            pb_refreshing.setVisibility(GONE);
            iv_refresh.setVisibility(VISIBLE);
        }

    }

    /**
     * Status 1 gives a gray icon, 2 a red one, and every other value, including 0, a green one;
     * the text color follows the same choice.
     */
    public void setCheckInStatus(TextView textView, int status, String dateTime) {
        Drawable drawable;
        if(status == 1) {
            drawable = this.getContext().getResources().getDrawable(R.drawable.icon_checkin_gray);
            textView.setTextColor(Color.parseColor("#b3b3b3"));
        } else if(status == 2) {
            drawable = this.getContext().getResources().getDrawable(R.drawable.icon_checkin_red);
            textView.setTextColor(Color.parseColor("#e68076"));
        } else {
            drawable = this.getContext().getResources().getDrawable(R.drawable.icon_checkin_green);
            textView.setTextColor(Color.parseColor("#63d2a7"));
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
        // the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setVisibility(VISIBLE);
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setCompoundDrawablePadding(10);
        textView.setText(dateTime);
    }

    public void setTopContent(String content, int iconRes) {
        Drawable drawable = this.getContext().getResources().getDrawable(iconRes);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        TextView textView = (TextView)this.findViewById(R.id.tv_top_content);
        ((ImageView)this.findViewById(R.id.iv_refresh)).setVisibility(VISIBLE);
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setCompoundDrawablePadding(10);
        textView.setVisibility(VISIBLE);
        textView.setText(content);
    }

    public void setBottomContent(String content, OnClickListener listener) {
        TextView textView = (TextView)this.findViewById(R.id.tv_bottom_content);
        textView.setVisibility(VISIBLE);
        textView.setText(content);
        textView.setOnClickListener(listener);
    }

    public void startRefreshing() {
        this.refreshing = true;
        if(((LinearLayout)((TextView)this.findViewById(R.id.tv_top_content)).getParent()).getVisibility() == VISIBLE) {
            ProgressBar pb_refreshing = (ProgressBar)this.findViewById(R.id.pb_refreshing);
            ImageView iv_refresh = (ImageView)this.findViewById(R.id.iv_refresh);
            pb_refreshing.setVisibility(VISIBLE);
            iv_refresh.setVisibility(GONE);
        }

    }

    /**
     * Called by every constructor. The inflated view is added before its layout params are read:
     * inflating with a null root leaves none, and addView supplies LinearLayout defaults that are
     * then widened to the screen width in pixels.
     */
    public void initView() {
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.tab_homepage_checkin, null);
        this.addView(view);
        LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
        layoutParams.width = displayMetrics.widthPixels;
        view.setLayoutParams(layoutParams);
        this.lastCheckInTime = PrefStore.getLatestCheckInTime();
        this.initLocation();
        ((ImageButton)this.findViewById(R.id.ib_check)).setOnClickListener(new CheckInRefreshListener(this));
    }

    /**
     * Exactly 0.0 for both coordinates counts as no fix and stops with a toast; any other pair is
     * sent.
     */
    public void submitCheckIn() {
        if(this.coordX == 0.0 && this.coordY == 0.0) {
            CommonUtils.showShortToast(this.getContext(), "定位失败");
        } else {
            // Local time as 14 digits, year down to seconds, used both in the digest and as the
            // timestamp parameter.
            String timestamp = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
            String deviceId = PrefStore.getDeviceId2(this.getContext());
            List params = new ArrayList();

            try {
                WifiHelper wifiHelper = new WifiHelper(this.getContext());
                double x = this.coordX;
                double y = this.coordY;
                String deviceName = this.getDeviceModel();
                String userKey = JYApplication.getInstance().currentUser.getSessionId();
                // The digest uses the upper-cased BSSID, while the wifiMacAddress parameter
                // carries formatBssid's result as returned.
                String macAddress = wifiHelper.formatBssid().toUpperCase();
                // The digest input is session id, x, y, device id, model, timestamp and MAC,
                // concatenated in that order with doubles in Double.toString form. Changing the
                // order, case or number format changes encodeData.
                String encodeData = Md5Utils.md5(userKey + x + y + deviceId + deviceName + timestamp + macAddress);
                params.add(new BasicNameValuePair("encodeData", encodeData));
                params.add(new BasicNameValuePair("deviceName", deviceName));
                params.add(new BasicNameValuePair("coordX", this.coordX + ""));
                params.add(new BasicNameValuePair("coordY", this.coordY + ""));
                params.add(new BasicNameValuePair("deviceId", deviceId));
                params.add(new BasicNameValuePair("timestamp", timestamp + ""));
                params.add(new BasicNameValuePair("isNews", "1"));
                params.add(new BasicNameValuePair("wifiMacAddress", wifiHelper.formatBssid()));
                // The post is asynchronous, and the reply goes to a CheckInResponseHandler bound
                // to this view, so this method returns before the outcome is known.
                NetUtils.postAsyncSilent(ApiUrls.CHECK_IN_URL, params, new CheckInResponseHandler(this));
            } catch (Exception e) {
                // Any exception while building the request is printed, no request is sent, and
                // the loading dialog is closed with a failure message.
                e.printStackTrace();
                if(this.loadingDialog != null) {
                    this.loadingDialog.dismiss();
                }
                CommonUtils.showShortToast(this.getContext(), "打卡失败");
            }

        }
    }

    public void showWifiDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle(R.string.String_wifi_tip_title);
        builder.setMessage(R.string.String_wifi_tip_content);
        builder.setNegativeButton(R.string.btn_set_wifi, new WifiSettingsDialogListener(this));
        builder.setPositiveButton(R.string.btn_continue, new CheckInRetryDialogListener(this));
        builder.show();
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * A null array leaves the card unchanged. With exactly two entries, amBeginMap goes to the
     * left-begin view and any other name to the right-begin view. Otherwise amBeginMap, amEndMap
     * and pmBeginMap go to left-begin, right-begin and left-end, and any other name to right-end.
     * Example: in a four-entry array, pmBeginMap lands in tvLeftEnd.
     */
    public void setCheckInTime(JSONArray jsonArray) throws JSONException {
        if(null != jsonArray) {
            TextView tvLeftBegin = (TextView)this.findViewById(R.id.tv_leftBegin);
            TextView tvLeftEnd = (TextView)this.findViewById(R.id.tv_leftEnd);
            TextView tvRightBegin = (TextView)this.findViewById(R.id.tv_RightBegin);
            TextView tvRightEnd = (TextView)this.findViewById(R.id.tv_RightEnd);

            for(int i = 0; i < jsonArray.length(); ++i) {
                JSONObject item = jsonArray.getJSONObject(i);
                // optInt yields 0 when status is missing, which setCheckInStatus shows as green.
                int status = item.optInt("status");
                String date = item.optString("date");
                String timeName = item.optString("timeName");
                if(jsonArray.length()==2){
                    if("amBeginMap".equals(timeName)) {
                        this.setCheckInStatus(tvLeftBegin, status, date);
                    } else {
                        this.setCheckInStatus(tvRightBegin, status, date);
                    }
                }else{
                    if("amBeginMap".equals(timeName)) {
                        this.setCheckInStatus(tvLeftBegin, status, date);
                    } else if("amEndMap".equals(timeName)) {
                        this.setCheckInStatus(tvRightBegin, status, date);
                    } else if("pmBeginMap".equals(timeName)) {
                        this.setCheckInStatus(tvLeftEnd, status, date);
                    } else {
                        this.setCheckInStatus(tvRightEnd, status, date);
                    }
                }
            }
        }

    }

    public void setRefreshClick(OnClickListener listener) {
        ((ImageView)this.findViewById(R.id.iv_refresh)).setOnClickListener(listener);
    }

    private long minIntervalMillis = 60000L;
    private boolean refreshing = false;
    LoadingDialog loadingDialog;
    WifiManager wifiManager;
    /**
     * Milliseconds since the epoch, read once in initView; 0 means no stored check-in.
     */
    long lastCheckInTime;
    double coordX;
    double coordY;
    LocationClient locationClient;
}

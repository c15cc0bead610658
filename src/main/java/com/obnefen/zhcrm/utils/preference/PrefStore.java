/*
 * Wraps SharedPreferences in static helpers that read and write settings in two stores. One is the
 * app-wide store returned by JYApplication.getPreferences(). It holds login data, user info, the
 * device id and some flags. The other is a per-user store from getPreferences(), whose file name
 * is derived from the current user. It holds the session, track settings, menus and sync state.
 * Every write uses commit(), so it is on disk when the call returns. Many per-user methods first
 * check that currentUser is non-null, because getPreferences() dereferences it; the methods
 * without that check must only run while a user is set.
 */
package com.obnefen.zhcrm.utils.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.UserInfo;
import com.obnefen.zhcrm.utils.Md5Utils;

public class PrefStore {
    /**
     * The value that saveSettingFunction writes; it is public and mutable, so callers can change
     * it before saving.
     */
    public static int defaultSetting = 3;

    public static void saveSocketSession(String data) {
        // Session data is kept per user, so switching users gives a different session value.
        Editor edit = getPreferences().edit();
        edit.putString("socketSession", data);
        edit.commit();
    }

    public static String getSocketSession() {
        return getPreferences().getString("socketSession", "");
    }

    public static void saveUserInfo(UserInfo info) {
        // Written to the app-wide store so that getUserInfo can rebuild the user before any
        // current user is set.
        Editor edit = JYApplication.getInstance().getPreferences().edit();
        edit.putInt("id", info.getId());
        edit.putString("loginUserId", info.getUserId());
        edit.putString("loginUserName", info.getUserName());
        edit.putString("eprTotalMoney", info.getEprTotalMoney());
        edit.putString("loginSessionId", info.getSessionId());
        edit.putString("loginTerminal", info.getTerminal());
        edit.putString("loginCallNumber", info.getCallNumber());
        edit.putInt("officeId", info.getOfficeId());
        edit.putString("office", info.getOffice());
        edit.putString("position", info.getPosition());
        edit.putString("loginCallNumber", info.getCallNumber());
        edit.putString("loginMySuperior", info.getMySuperior());
        edit.putString("companyName", info.getCompanyName());
        edit.putInt("loginEprId", info.getEprId());
        edit.putFloat("loginBalance", info.getBalance());
        edit.putFloat("loginCheckMoney", info.getCheckMoney());
        edit.putInt("loginCheckType", info.getCheckType());
        edit.putString("userCode", info.getUserCode());
        edit.commit();
    }

    public static void saveCaptchaSuccessTime(long timetamp) {
        Editor edit = JYApplication.getInstance().getPreferences().edit();
        edit.putLong("captchasuccessTime", timetamp);
        edit.commit();
    }

    public static long getCaptchaSuccessTime() {
        return JYApplication.getInstance().getPreferences().getLong("captchasuccessTime", 0);
    }

    public static String getDeviceId2(Context base) {
        String deviceId = "";
        // The id is cached in the app-wide store under "DeviceId", so only the first call, or a
        // call after an empty value was cached, asks the system.
        final SharedPreferences preferences = JYApplication.getInstance().getPreferences();
        deviceId = preferences.getString("DeviceId", "");
        if (TextUtils.isEmpty(deviceId)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) base
                        .getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = telephonyManager.getDeviceId();
                Editor edit = preferences.edit();
                edit.putString("DeviceId", deviceId);
                edit.commit();
            } catch (Exception e) {
                e.getStackTrace();
            } finally {
                // Runs whether the telephony lookup threw or returned an empty value, falling back
                // to ANDROID_ID and caching that instead.
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = Settings.System.getString(
                            base.getContentResolver(), Settings.Secure.ANDROID_ID);
                    Editor edit = preferences.edit();
                    edit.putString("DeviceId", deviceId);
                    edit.commit();
                }
            }
        }
        return deviceId;
    }

    public static void saveLogin(boolean isLogin) {
        Editor edit = JYApplication.getInstance().getPreferences().edit();
        edit.putBoolean("isLogin", isLogin);
        edit.commit();
    }

    public static boolean isLogin() {
        return JYApplication.getInstance().getPreferences().getBoolean("isLogin", false);
    }

    public static void saveCodeType(int type) {
        Editor edit = JYApplication.getInstance().getPreferences().edit();
        edit.putInt("codeType", type);
        edit.commit();
    }

    public static int getCodeType() {
        // -1 is the value for no code type; clearLoginData writes the same -1 back.
        return JYApplication.getInstance().getPreferences().getInt("codeType", -1);
    }

    public static void saveRegisterId(String id) {
        Editor edit = JYApplication.getInstance().getPreferences().edit();
        edit.putString("registerId", id);
        edit.commit();
    }

    public static String getRegisterId() {
        return JYApplication.getInstance().getPreferences().getString("registerId", "");
    }

    public static void saveMobile(String mobile) {
        Editor edit = JYApplication.getInstance().getPreferences().edit();
        edit.putString("mobile", mobile);
        edit.commit();
    }

    public static String getMobile() {
        return JYApplication.getInstance().getPreferences().getString("mobile", "");
    }

    public static String getFastExperienceTime() {
        return JYApplication.getInstance().getPreferences().getString("fastExperienceTime", "");
    }

    public static void saveFastExperienceTime(String fastExperienceTime) {
        Editor edit = JYApplication.getInstance().getPreferences().edit();
        edit.putString("fastExperienceTime", fastExperienceTime);
        edit.commit();
    }

    public static void saveFeEprId(int feEprID) {
        Editor edit = JYApplication.getInstance().getPreferences().edit();
        edit.putInt("feEprID", feEprID);
        edit.commit();
    }

    public static int getFeEprId() {
        return JYApplication.getInstance().getPreferences().getInt("feEprID", -1);
    }

    public static void saveTrackDay(int day) {
        Editor edit = getPreferences().edit();
        edit.putInt("track_day", day);
        edit.commit();
    }

    public static int getTrackDay() {
        return getPreferences().getInt("track_day", 0);
    }

    public static void saveTrackTime(int indexH, int indexMin) {
        Editor edit = getPreferences().edit();
        edit.putInt("track_h", indexH);
        edit.putInt("track_m", indexMin);
        edit.commit();
    }

    public static int[] getTrackTime() {
        SharedPreferences preferences = getPreferences();
        // Without a saved time this returns {18, 0}, i.e. 18:00.
        return new int[]{preferences.getInt("track_h", 18), preferences.getInt("track_m", 0)};
    }

    public static void saveUserFunction(String data) {
        // With no current user the value is silently dropped, and getUserFunction returns "" in
        // that case.
        if (JYApplication.getInstance().currentUser != null) {
            Editor edit = getPreferences().edit();
            edit.putString("userFunction", data);
            edit.commit();
        }
    }

    public static String getUserFunction() {
        String data = "";
        if (JYApplication.getInstance().currentUser != null) {
            data = getPreferences().getString("userFunction", "");
        }
        return data;
    }

    public static void saveCardFunction(String data) {
        if (JYApplication.getInstance().currentUser != null) {
            Editor edit = getPreferences().edit();
            edit.putString("cardFunction", data);
            edit.commit();
        }
    }

    public static String getCardFunction() {
        String data = "";
        if (JYApplication.getInstance().currentUser != null) {
            data = getPreferences().getString("cardFunction", "");
        }
        return data;
    }

    public static void saveSettingFunction() {
        if (JYApplication.getInstance().currentUser != null) {
            Editor edit = getPreferences().edit();
            // Stores the class field, not a caller's argument, so set defaultSetting first to save
            // another value.
            edit.putInt("setting_Function", defaultSetting);
            edit.commit();
        }
    }

    public static int getSettingFunction() {
        int data = 0;
        if (JYApplication.getInstance().currentUser != null) {
            // Returns 0 both when there is no user and when nothing was saved.
            data = getPreferences().getInt("setting_Function", 0);
        }
        return data;
    }


    public static void saveFiltrateMenuMap(String map) {
        Editor edit = getPreferences().edit();
        edit.putString("filtrateMenuMap", map);
        edit.commit();
    }

    public static String getFiltrateMenuMap() {
        String data = "";
        // Needs a current user, since getPreferences() is called without a null check.
        data = getPreferences().getString("filtrateMenuMap", "");
        return data;
    }

    /**
     * 公告是否已显示过，未显示过则标记为已显示
     */
    public static boolean checkAndMarkAnnouncementsShown() {
        // Returns the earlier value: the first call for a user returns false and marks the flag,
        // later calls return true, so each user sees the announcements once.
        SharedPreferences preferences = getPreferences();
        boolean alreadySet = preferences.getBoolean("isShowedAnnouncements", false);
        if (!alreadySet) {
            Editor edit = preferences.edit();
            edit.putBoolean("isShowedAnnouncements", true);
            edit.commit();
        }
        return alreadySet;
    }

    public static void saveCallWay(int callway) {
        Editor edit = getPreferences().edit();
        edit.putInt("call_way", callway);
        edit.commit();
    }

    public static int getCallWay() {
        // Defaults to 2 when no call way was saved.
        return getPreferences().getInt("call_way", 2);
    }

    public static String getCallPrice() {
        // The price is kept as a string; "0.15" is returned until a value is stored under
        // "callPrice".
        return getPreferences().getString("callPrice", "0.15");
    }

    /**
     * Get preferences particular to user.
     */
    public static SharedPreferences getPreferences() {
        // The file name is the MD5 of "JY_" + userId + id + ".xml"; for user id "abc" and id 7 the
        // hashed text is "JY_abc7.xml". Throws NullPointerException if currentUser is null.
        final String fileName = Md5Utils.md5("JY_" + JYApplication.getInstance().currentUser.getUserId()
                + JYApplication.getInstance().currentUser.getId() + ".xml");
        return JYApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void saveUserPwd(String pwd) {
        Editor edit = getPreferences().edit();
        edit.putString("userPwd", pwd);
        edit.commit();
    }

    public static String getUserPwd() {
        // Read from the per-user store, so each user's value is kept apart.
        return getPreferences().getString("userPwd", "");
    }

    public static void saveTrackStatus(boolean status) {
        if (JYApplication.getInstance().currentUser != null) {
            Editor edit = getPreferences().edit();
            edit.putBoolean("track_status", status);
            edit.commit();
        }
    }

    public static boolean getTrackStatus() {
        if (JYApplication.getInstance().currentUser != null) {
            return getPreferences().getBoolean("track_status", false);
        }
        return false;
    }

    public static void saveTrackOpen(boolean open) {
        Editor edit = getPreferences().edit();
        edit.putBoolean("track_open", open);
        edit.commit();
    }

    public static void saveTrackStartTime(long time) {
        if (JYApplication.getInstance().currentUser != null) {
            Editor edit = getPreferences().edit();
            edit.putLong("track_start_time", time);
            edit.commit();
        }
    }

    public static long getTrackStartTime() {
        if (JYApplication.getInstance().currentUser != null) {
            return getPreferences().getLong("track_start_time", 0);
        }
        return 0;
    }

    public static void saveTrackLastUploadTime(long time) {
        if (JYApplication.getInstance().currentUser != null) {
            Editor edit = getPreferences().edit();
            edit.putLong("track_last_upload_time", time);
            edit.commit();
        }

    }

    public static long getTrackLastUploadTime() {
        if (JYApplication.getInstance().currentUser != null) {
            return getPreferences().getLong("track_last_upload_time", 0);
        }
        return 0;
    }

    public static void saveTrackLastPos(double[] latlong) {
        if (JYApplication.getInstance().currentUser != null) {
            Editor edit = getPreferences().edit();
            if (null == latlong) {
                edit.putString("track_last_pos", "");
            } else {
                // Stored as "lat,long" text, e.g. {22.5, 113.9} becomes "22.5,113.9"; a null array
                // stores "", which getTrackLastPos reads back as null.
                edit.putString("track_last_pos", "" + latlong[0] + "," + latlong[1]);
            }

            edit.commit();
        }
    }

    public static double[] getTrackLastPos() {
        double[] latLongs = null;
        if (JYApplication.getInstance().currentUser != null) {
            String string = getPreferences().getString("track_last_pos", null);
            // Returns null when there is no user, no value, an empty value, no comma, or a number
            // that fails to parse.
            if (!TextUtils.isEmpty(string) && string.contains(",")) {
                try {
                    String[] strs = string.split(",");
                    latLongs = new double[]{Double.parseDouble(strs[0]), Double.parseDouble(strs[1])};
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return latLongs;
    }


    public static void saveTrackTimeIndex(int index) {
        Editor edit = getPreferences().edit();
        // Values above 2 are stored as 2, e.g. 5 becomes 2; values of 2 or less are kept as they
        // are.
        edit.putInt("track_time_index", index > 2 ? 2 : index);
        edit.commit();
    }

    public static int getTrackTimeIndex() {
        SharedPreferences preferences = getPreferences();
        // The same cap is applied on reading, because saveTrackConfig writes the index without
        // capping it; the default is 1.
        return preferences.getInt("track_time_index", 1) > 2 ? 2 : preferences.getInt("track_time_index", 1);
    }

    public static void saveTrackUploadIndex(int uploadIndex) {
        if (JYApplication.getInstance().currentUser != null) {
            Editor edit = getPreferences().edit();
            edit.putInt("track_upload_index", uploadIndex);
            edit.commit();

        }
    }

    public static int getTrackUploadIndex() {
        if (JYApplication.getInstance().currentUser != null) {
            return getPreferences().getInt("track_upload_index", 0);
        }
        return 0;
    }

    public static int getTrackUploadInterval() {
        int interval = 15;
        if (JYApplication.getInstance().currentUser != null) {
            // The saved index picks an entry from the track_upload_times_int_array resource, e.g.
            // index 1 returns values[1]; an index at or beyond the array length keeps the 15
            // default.
            int index = getPreferences().getInt("track_upload_index", 0);
            int[] values = JYApplication.getInstance().getResources().getIntArray(R.array.track_upload_times_int_array);
            if (index < values.length) {
                interval = values[index];
            }
        }
        return interval;
    }

    public static boolean checkAndSetFlag(String key) {
        // An empty or null key returns false and writes nothing.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        SharedPreferences preferences = JYApplication.getInstance().getPreferences();
        // Uses the app-wide store, so a flag is shared by all users; like
        // checkAndMarkAnnouncementsShown, it returns the value held before this call.
        boolean alreadySet = preferences.getBoolean(key, false);
        if (!alreadySet) {
            Editor edit = preferences.edit();
            edit.putBoolean(key, true);
            edit.commit();
        }
        return alreadySet;
    }

    public static void saveTrackConfig(int h, int min, int index, int uploadIndex, boolean open) {
        // Writes all track settings in one commit, so none of them is saved without the others.
        Editor edit = getPreferences().edit();
        edit.putInt("track_h", h);
        edit.putInt("track_m", min);
        edit.putInt("track_time_index", index);
        edit.putInt("track_upload_index", uploadIndex);
        edit.putBoolean("track_open", open);
        edit.commit();
    }

    public static void saveConversionTime(int type, long time) {

        // One key per type, e.g. type 3 uses "conversineType3".
        String key = "conversineType" + type;

        long conversionTime = getConversionTime(type);

        // The stored time only moves forward: with 1000 stored, 900 is ignored and 1000 or more is
        // written.
        if (conversionTime <= time) {
            Editor edit = getPreferences().edit();
            edit.putLong(key, time);
            edit.commit();
        }
    }

    public static long getConversionTime(int type) {
        String key = "conversineType" + type;
        return getPreferences().getLong(key, 0);
    }

    public static void saveSyncedMsg(int unreadMsgType, boolean b) {
        Editor edit = getPreferences().edit();
        // Each message type has its own flag, e.g. type 2 uses "isSyncedMsg2", and false means not
        // synced.
        edit.putBoolean("isSyncedMsg" + unreadMsgType, b);
        edit.commit();
    }

    public static boolean isSyncedMsg(int unreadMsgType) {
        return getPreferences().getBoolean("isSyncedMsg" + unreadMsgType, false);
    }

    public static void saveFunction(int type, String menus) {
        Editor edit = getPreferences().edit();
        edit.putString("function_" + type, menus);
        edit.commit();
    }

    /**
     * 清除登录数据
     */

    public static void clearLoginData() {
        // Resets the login-step keys to the defaults their getters use, leaving isLogin and the
        // saved user info as they are.
        final Editor edit = JYApplication.getInstance().getPreferences().edit();
        edit.putString("registerId", "");
        edit.putInt("codeType", -1);
        edit.putString("mobile", "");
        edit.putLong("captchasuccessTime", 0);
        edit.commit();
    }

    public static void saveString(String key, String value) {
        // A generic per-user string; getStringValue reads it back, with "" when it is absent.
        getPreferences().edit().putString(key, value).commit();
    }

    public static String getStringValue(String key) {
        return getPreferences().getString(key, "");
    }

    public static String getFunction(int type) {
        return getPreferences().getString("function_" + type, "");
    }

    public static void saveYtxLoginType(int type) {
        Editor edit = getPreferences().edit();
        edit.putInt("ytxLoginType", type);
        edit.commit();
    }

    public static int getYtxLoginType() {
        return getPreferences().getInt("ytxLoginType", 0);
    }

    public static long getLatestCheckInTime() {
        return getPreferences().getLong("latestCheckInTime", 0);
    }

    public static void saveLatestCheckInTime(long latestCheckInTime) {
        Editor edit = getPreferences().edit();
        edit.putLong("latestCheckInTime", latestCheckInTime);
        edit.commit();
    }

    public static void saveLastSyncTime(String lastSyncTime) {
        Editor edit = getPreferences().edit();
        edit.putString("lastSyncTime", lastSyncTime);
        edit.commit();
    }

    public static String getLastSyncTime() {
        SharedPreferences preferences = getPreferences();
        String data = "";
        // The flag lives in the app-wide store but the time lives in the per-user store, so only
        // the first call since install clears the current user's value and returns ""; every later
        // call, for any user, returns the stored value.
        boolean fetchedBefore = PrefStore.checkAndSetFlag("isFirstGetSyncTime");
        if (!fetchedBefore) {
            PrefStore.saveLastSyncTime(data);
        } else {
            data = preferences.getString("lastSyncTime", "");
        }
        return data;
    }

    public static boolean checkAndMarkCalled() {
        SharedPreferences preferences = JYApplication.getInstance().getPreferences();
        // Same check-and-mark rule as checkAndSetFlag, fixed to the "isCalled" key in the app-wide
        // store.
        boolean isCalled = preferences.getBoolean("isCalled", false);
        if (!isCalled) {
            Editor edit = preferences.edit();
            edit.putBoolean("isCalled", true);
            edit.commit();
        }
        return isCalled;
    }

    public static UserInfo getUserInfo() {
        UserInfo info = new UserInfo();
        SharedPreferences preferences = JYApplication.getInstance().getPreferences();
        // -2 is the marker for no saved id; saveUserInfo writes the real id over it.
        int id = preferences.getInt("id", -2);
        String loginUserId = preferences.getString("loginUserId", "");
        int loginEprId = preferences.getInt("loginEprId", -1);
        int officeId = preferences.getInt("officeId", -1);
        String loginUserName = preferences.getString("loginUserName", "");
        String loginSessionId = preferences.getString("loginSessionId", "");
        String loginTerminal = preferences.getString("loginTerminal", "");
        String loginCallNumber = preferences.getString("loginCallNumber", "");
        String loginMySuperior = preferences.getString("loginMySuperior", "");
        String eprTotalMoney = preferences.getString("eprTotalMoney", "");
        String office = preferences.getString("office", "");
        String position = preferences.getString("position", "");
        String companyName = preferences.getString("companyName", "");
        String userCode = preferences.getString("userCode", "");
        float loginBalance = preferences.getFloat("loginBalance", -1);
        int loginCheckType = preferences.getInt("loginCheckType", -1);
        float loginCheckMoney = preferences.getFloat("loginCheckMoney", -1);
        // Needs a non-empty user id, a non-empty session id and a saved id, otherwise null is
        // returned; e.g. after a save with an empty session id, this returns null.
        if (!TextUtils.isEmpty(loginUserId) && !TextUtils.isEmpty(loginSessionId) && id != -2) {
            info.setUserId(loginUserId);
            info.setEprId(loginEprId);
            info.setUserName(loginUserName);
            info.setSessionId(loginSessionId);
            info.setBalance(loginBalance);
            info.setEprTotalMoney(eprTotalMoney);
            info.setCheckMoney(loginCheckMoney);
            info.setOfficeId(officeId);
            info.setOffice(office);
            info.setPosition(position);
            info.setCheckType(loginCheckType);
            info.setCompanyName(companyName);
            info.setTerminal(loginTerminal);
            info.setCallNumber(loginCallNumber);
            info.setMySuperior(loginMySuperior);
            info.setUserCode(userCode);
            info.setId(id);
        } else {
            info = null;
        }
        return info;
    }

    public static void saveUserId(String userId) {
        // Stored under "userId", apart from the "loginUserId" key that saveUserInfo writes.
        Editor edit = JYApplication.getInstance().getPreferences().edit();
        edit.putString("userId", userId);
        edit.commit();
    }

    public static String getUserId() {
        return JYApplication.getInstance().getPreferences().getString("userId", "");
    }

    public static void saveLoginMySuperior(String mySuperior) {
        // Updates only this key, so the next getUserInfo returns the new superior with the other
        // fields unchanged.
        Editor edit = JYApplication.getInstance().getPreferences().edit();
        edit.putString("loginMySuperior", mySuperior);
        edit.commit();
    }
}

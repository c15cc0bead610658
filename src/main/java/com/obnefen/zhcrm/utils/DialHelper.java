/*
 * Static helpers for placing calls, plus shared paths, display state and formatting utilities. A
 * dial enters at dialNumber or dialNumberWithChecks, which normalise and validate the number, dial
 * directly when there is no network, and show a hint dialog when PrefStore reports no earlier
 * call. Otherwise they ask for an answer number when callback mode lacks one, or reach placeCall.
 * The listeners and AnswerSetCallback in this package re-enter showAnswerNumberDialog or placeCall
 * with the same arguments. In placeCall, call way 2 sends a callback request and way 3 opens the
 * system call.
 */
package com.obnefen.zhcrm.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.net.core.NetworkUtils;
import com.obnefen.zhcrm.net.core.RequestConfig;
import com.obnefen.zhcrm.utils.image.FileUtils;
import com.obnefen.zhcrm.utils.phone.PhoneNumber;
import com.obnefen.zhcrm.utils.preference.PrefStore;

public class DialHelper {
    /**
     * Each directory path is built under ApiUrls.rootPath and ends in a slash, so a file name can
     * be appended directly.
     */
    public static final String cacheDirectory = ApiUrls.rootPath + "/cache/";
    public static final String imageDirectory = ApiUrls.rootPath + "/image/";
    public static final String faxDirectory = ApiUrls.rootPath + "/faxFiles/";
    public static final String downloadDirectory = ApiUrls.rootPath + "/download/";

    /**
     * This is the cache behind getDefaultHeadImage, rebuilt whenever it is null or recycled.
     */
    public static Bitmap defaultHeadBitmap;
    public static boolean pendingFlag = false;
    public static String lastNumber = null;
    public static boolean wasCancelled = false;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int lastStatus = 0;
    public static boolean isSilent = false;

    /**
     * Decodes the default head image and rounds its corners with radius 10 on first use. The
     * cached bitmap is reused until it is recycled.
     */
    public static Bitmap getDefaultHeadImage(Context context) {
        if (defaultHeadBitmap == null || defaultHeadBitmap.isRecycled()) {
            defaultHeadBitmap = FileUtils.roundCorners(FileUtils.decodeResource(context, R.drawable.icon_df_headimg), 10.0F);
        }
        return defaultHeadBitmap;
    }

    /**
     * Everything before the last 元 is coloured red, while 元 and anything after it keep their
     * colour. For example, "12.5元" gives index 4, so characters 0 to 3 turn red. Text without 元 is
     * returned as the same String.
     */
    public static CharSequence colorizeCurrency(String text) {
        CharSequence result = text;
        int index = text.lastIndexOf("元");
        if (index != -1) {
            Spannable span = new SpannableStringBuilder(text);
            span.setSpan(new ForegroundColorSpan(Color.RED), 0, index, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            result = span;
        }
        return result;
    }

    /**
     * Splits seconds into minutes and seconds: 125 gives 2分5秒 and 45 gives 45秒. Zero or negative
     * input gives 0秒, and minutes are left out when there are none.
     */
    public static String formatDuration(int duration) {
        int min = 0, sec = 0;
        if (duration > 0) {
            min = duration / 60;
            sec = duration % 60;
        }
        return (min > 0) ? (min + "分" + sec + "秒") : (sec + "秒");
    }

    /**
     * Delegates to the activity held in currentActivity, which must be set when this is called.
     */
    public static void forceLogout() {
        JYApplication.getInstance().currentActivity.forceLogout();
    }

    /**
     * This entry passes no ids, so a callback request carries no objectId or dataId.
     */
    public static void dialNumber(Context context, String dialName, final String dialNumber) {
        dialNumberWithChecks(context, dialName, dialNumber, null);
    }

    public static void dialNumberWithChecks(final Context context, final String dialName, final String dialNumber,
                                             final int[] parameterIds) {

        // Dashes and the letter a become #, so "010-8888" becomes "010#8888" before validation.
        // The # is kept until a dial path strips it.
        final String replaced = dialNumber.replace("-", "#").replace("a", "#");// 兼容以前的数据
        // 首先检查是否是标准电话号码
        if (!new PhoneNumber(replaced).isValid()) {
            CommonUtils.showSafeToast(context, "不是标准的电话号码");
            return;
        }

        // 判断当前网络状态
        if (!NetworkUtils.isNetworkAvailable()) {
            // 无网络,拨号
            StringBuffer buffer = new StringBuffer(replaced);
            // Only the first # is removed, and only when it sits at index 0 to 4. For example,
            // "010#8888" has index 3 and dials 0108888, while a # at index 5 or later stays in the
            // tel URI.
            int index = buffer.indexOf("#");
            if (index < 5 && index != -1) {
                buffer.deleteCharAt(index);
            }
            // ACTION_CALL places the call at once and needs the CALL_PHONE permission, without
            // which startActivity throws SecurityException.
            Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + buffer.toString()));
            context.startActivity(phoneIntent);
            return;
        }

        // 检查是否应该提示与回拨保护
        boolean calledBefore = PrefStore.checkAndMarkCalled();
        // 显示具体的对话框
        if (!calledBefore) {
            // The price is read only to show it in the callback-mode hint.
            String callPrice = PrefStore.getCallPrice();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("温馨提示:");
            // 根据当前拨号方式，分别显示对应的提示
            String msg = "";
            // Official users get a settings hint whatever the call way is. Other users get text
            // chosen by call way 2, 3 or any other value.
            if (JYApplication.getInstance().currentUser != null && JYApplication.getInstance().currentUser.isOfficialUser())// 是官网用户
                msg = "如需设置去电显示号码和来电接听号码,请进入系统设置界面进行设置.";
            else
                switch (PrefStore.getCallWay()) {
                    case 2:// 回拨

                        msg = "首次拨号提示:\n当前为" + callPrice + "元/分钟的回拨模式,运营商不收回拨费用.";
                        break;
                    case 3:// 直拨
                        msg = "首次拨号提示:\n当前为直拨的模式，直拨的资费与直接使用手机自带通讯录一样，由运营商统一收取。";
                        break;
                    default:
                        msg = "可以通过 更多 - 系统设置中更换拨号模式。";
                        break;
                }

            builder.setMessage(msg);
            builder.setPositiveButton("系统设置", new DialSettingListener(context));
            // Continue hands the already replaced number to DialRetryListener, which repeats the
            // answer-number check. The settings button only opens settings, so that dial is
            // dropped.
            builder.setNegativeButton("继续拨打", new DialRetryListener(context, dialName, replaced, parameterIds));
            builder.show();
            // Returning here means the hint dialog never dials by itself; the call goes ahead only
            // from its continue button.
            return;
        }

        // currentUser must be non-null here. Only callback mode (2) needs an answer number, and an
        // empty one routes to the dialog that collects it.
        if (TextUtils.isEmpty(JYApplication.getInstance().currentUser.getTerminal()) && PrefStore.getCallWay() == 2) {
            // 回拨情况下，接听号码为空,弹出对话框,允许用户设置
            showAnswerNumberDialog(context, dialName, replaced, parameterIds);
        } else {
            placeCall(context, dialName, replaced, parameterIds);
        }
    }

    /**
     * Splits the display width, minus 120 pixels, into four columns. A 1080-pixel display gives
     * (1080 - 120) / 4 = 240, and a null context gives 0.
     */
    public static int getGridItemWidth(Context context) {
        if (context == null)
            return 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return (wm.getDefaultDisplay().getWidth() - 120) / 4;
    }

    /**
     * Collects an answer number. DialNumberListener sends the typed value to the server, and on
     * success AnswerSetCallback continues the dial with these same arguments.
     */
    public static void showAnswerNumberDialog(final Context context, final String dialName, final String rawDialNumber,
                                       final int[] parameterIds) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog alertDg = builder.create();
        View v = View.inflate(context, R.layout.v5_dialog_set_number, null);
        final EditText et = (EditText) v.findViewById(R.id.et_number);
        builder.setTitle("请设置接听号码");
        builder.setView(v);
        builder.setNegativeButton(R.string.btn_positive, new DialNumberListener(et, context, dialName, rawDialNumber, parameterIds, alertDg));
        builder.setPositiveButton(R.string.btn_negative, new DismissListener());
        builder.show();
    }

    /**
     * Dials with the configured call way after removing an early #, the same way as the offline
     * path. Way 2 posts a callback request whose reply CallInfoCallback turns into the calling
     * screen. Way 3 opens ACTION_CALL, and any other way does nothing.
     */
    static void placeCall(final Context context, final String dialName, final String dialNumber, final int[] parameterIds) {
        StringBuffer buffer = new StringBuffer(dialNumber);
        int index = buffer.indexOf("#");
        if (index < 5 && index != -1) {
            buffer.deleteCharAt(index);
        }
        final String tobeDial = buffer.toString();
        switch (PrefStore.getCallWay()) {
            default:
                break;
            case 2:// 回拨
                String exhaledPhone = JYApplication.getInstance().currentUser.getTerminal();// 发起电话
                String clientPhone = JYApplication.getInstance().currentUser.getCallNumber();
                // An empty terminal only gets a toast here, because dialNumberWithChecks and
                // DialRetryListener send that case to showAnswerNumberDialog before calling this.
                if (TextUtils.isEmpty(exhaledPhone)) {
                    // 不进行拨打,提示用户进入系统设置,更改接听号码
                    CommonUtils.showSafeToast(context, "请在 更多 - 系统设置 中填写接听号码 ");
                } else {
                    // A callback needs two different numbers, so dialling the answer phone itself
                    // is refused.
                    if (exhaledPhone.equals(tobeDial)) {
                        CommonUtils.showSafeToast(context, "接听号码与呼叫的号码重复!");
                    } else {
                        String tobeDialName = dialName;
                        // 根据拨打号码查找联系人
                        if (TextUtils.isEmpty(tobeDialName)) {
                            // A blank name is looked up in the local contacts by the stripped
                            // number. When no contact matches, the name is sent as an empty
                            // string.
                            ContactBean contactBean = DownloadDao.getInstance().findContactByPhone(tobeDial, new int[0]);
                            if (contactBean != null) {
                                tobeDialName = contactBean.getName();
                            } else
                                tobeDialName = "";
                        }
                        // 发起网络请求,进行拨号
                        RequestConfig config = new RequestConfig(ApiUrls.callbackDialUrl, "POST");
                        config.loadingTitle = "";
                        config.loadingMessage = "正在连接";
                        // 分联系人和客户的拨号
                        if (parameterIds != null && parameterIds.length >= 2) {
                            if (parameterIds[0] > 0) {// 客户拨号
                                config.params.putString("objectId", "5");
                                config.params.putString("dataId", parameterIds[0] + "");
                            } else {
                                config.params.putString("objectId", "4");
                                config.params.putString("dataId", parameterIds[1] + "");
                            }
                        }
                        config.params.putString("exhaledPhone", exhaledPhone);
                        config.params.putString("answerPhone", tobeDial);
                        config.params.putString("answerName", tobeDialName);
                        config.params.putString("callNumber", clientPhone);
                        // The callback gets the stripped number and the resolved name, so the
                        // calling screen shows what was sent.
                        config.callback = new CallInfoCallback(context, tobeDial, exhaledPhone, tobeDialName);
                        NetUtils.postAsync(config);
                    }
                }
                break;

            case 3:// 直接拨打
                Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tobeDial));
                context.startActivity(phoneIntent);
                break;
        }
    }
}

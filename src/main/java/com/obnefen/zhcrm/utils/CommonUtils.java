/*
 * Static helpers for dialogs, coloured money spans, date strings in the default time zone, toasts
 * and AppMsg messages, image compression into the FileUtils directory, and amount formatting.
 * bindClearIcon wires three listeners that share one drawable onto an EditText: ClearIconWatcher
 * and ClearIconFocusListener add or remove it in the right compound slot, and editTouchListener
 * reads that slot to detect taps on it. The toast helpers also work from a thread without a Looper
 * by preparing one and blocking in Looper.loop().
 */
package com.obnefen.zhcrm.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.module.message.handler.SocketApi;
import com.obnefen.zhcrm.utils.image.FileUtils;
import com.obnefen.zhcrm.widget.msg.AppMsg;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 通用工具方法<br>
 * 
 */
public class CommonUtils {

	/**
	 * "#.##" keeps at most two decimals and drops trailing zeros, e.g. 2.50 prints as "2.5"; only
	 * formatMoney uses it.
	 */
	private static DecimalFormat decimalFormat = new DecimalFormat("#.##");
	private static Calendar calendar = null;
	private static final String[] weekDays = {"日", "一", "二", "三", "四", "五", "六"};

	public static int dpToPx(Context context, float dp) {
		// Utility helper method do convert from "dp" to "px" for android widget layout definitions.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Adding 0.5f rounds to nearest before the int cast truncates, e.g. 3dp at density 1.5
		// gives 4.5 + 0.5 = 5px.
		return (int) (dp * metrics.density + 0.5f);
	}

	/**
	 * 列表类型选择框
	 * 
	 * @param context
	 * @param title
	 * @param items
	 * @param listener
	 * @return : Builder
	 */
	public static Builder createListDialog(final Context context,String title,CharSequence[] items,
			final android.content.DialogInterface.OnClickListener listener){
		// The Builder is returned rather than a dialog, so callers can add buttons and must call
		// show() themselves.
		Builder builder = new Builder(context) ;
		builder.setTitle(title);
		builder.setItems(items, listener);
		builder.create();
		return builder ;
	}
	
	/**
	 * 创建多选对话框
	 * 
	 * @param context
	 * @param title
	 * @param items
	 * @param checkedItems
	 * @param listener
	 * @return : Builder
	 */
	public static Builder createMultiChoiceDialog(final Context context, String title, CharSequence[] items,
			boolean[] checkedItems,final DialogInterface.OnMultiChoiceClickListener listener){
		Builder builder = new Builder(context) ;
		builder.setTitle(title);
		builder.setMultiChoiceItems(items, checkedItems, listener);
		builder.create();
		return builder ;
	}
	
	/**
	 *  创建一个以传入字符串中间一段着色的字符串（着橙色）
	 * @param str: 传入的字符串
	 * @param startIndex: 着色开始字符索引 
	 * @param stopIndex: 着色结束字符索引 
	 * @return : SpannableString
	 */
	public static SpannableString createOrangeMoneySpan(Context context,String str ,
			int startIndex , int stopIndex ){
		SpannableString spannableString = new SpannableString(str) ;
		TextAppearanceSpan textSpan = new TextAppearanceSpan(context, R.style.style_money_orange) ;
		// startIndex is inclusive and stopIndex exclusive; EXCLUSIVE_EXCLUSIVE leaves text later
		// inserted at either edge unstyled, and indices outside the string make setSpan throw.
		spannableString.setSpan(textSpan, startIndex, stopIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE) ;
		return spannableString ;
	}
	
	/**
	 * 保存大图至文件夹
	 *
	 * @param path
	 *            原来文件路径
	 * @return file&null 大图片
	 */
	public static File saveBigImage(String path,List<Bitmap> list) {
		try {
			// If decoding yields null, the next line throws and the method returns null.
			Bitmap bitmap = FileUtils.getScaledImage(path,1024, 1024, true);
			Logger.log("发送给服务端的大图   "+bitmap.getWidth() + "-----"+bitmap.getHeight());
			String cleaned = System.currentTimeMillis()+"_bigImage";
			// The name is the 16-character md5Short of the current time plus the source extension,
			// e.g. "/a/b.png" gives "<16 hex>.png" though the bytes written are JPEG; a path with
			// no "." makes substring(-1) throw, so null is returned.
			String outFileName = Md5Utils.md5Short(cleaned) + path.substring(path.lastIndexOf("."));
			File file = new File(FileUtils.getDirectory(), outFileName);
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fileOutputStream);
			fileOutputStream.close();
			//压缩小图
			if(list != null){
				// The thumbnail is one tenth per side without filtering, e.g. 1024x768 gives
				// 102x76; it is made before recycle() because it reads the source pixels, and the
				// caller's list owns it.
				Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap,bitmap.getWidth()/10, bitmap.getHeight()/10, false);
				list.add(bitmap1);
			}
			bitmap.recycle();
			return file;
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * 获取当前时间
	 * @return : String
	 */
	public static final String getCurrentTime() {
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(calendar.getTime());
	}
	
	/**
	 * 获取指定天的0点(time) 0mm 0ss
	 * @param interval 相对于今天的间隔 
	 * @return format：yyyy-MM-dd 00:00:00
	 */
	public static final String getDayStartTime(int interval) {
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		calendar.add(Calendar.DATE, interval);
		Date date = calendar.getTime() ;
		// Digits and colons are not pattern letters, so "00:00:00" is copied literally and only
		// the date varies, e.g. interval -1 gives yesterday's date followed by 00:00:00.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		return dateFormat.format(date) ;
	}
	
	/**  
	 * 返回指定时间30s之前的时间字符串
	 * 
	 * @param longestDate
	 * @return : String
	 */
	public static final String getTimeBeforeThirtySeconds(String longestDate){
		String timeBefore = "" ;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null ;
		try {
			date = dateFormat.parse(longestDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Input not matching the pattern leaves date null, so the result is the empty string.
		if(date == null){
			return timeBefore ;
		}
		Calendar calendar = Calendar.getInstance() ;
		calendar.setTime(date);
		// Subtracting 30 seconds rolls back minutes, hours and days as needed, e.g. 00:00:10
		// becomes 23:59:40 on the previous day.
		calendar.add(Calendar.SECOND, -30);
		date = calendar.getTime() ;
		timeBefore = dateFormat.format(date);
		return timeBefore ;
	}
	

	
	/**
	 * 根据路径获取完整的URL
	 * 
	 * @param path
	 * @param uid
	 * @return
	 */
	public static String getImageUrl(String path, String uid) {
		// A cached file is looked up by the last path segment only. Paths containing "/" go to
		// ApiUrls.IMAGE_BASE_URL. A bare name is fetched from the socket host with uid appended.
		String imgName = path.contains("/") ? path.substring(path.lastIndexOf("/") + 1) : path;
		File file = new File(FileUtils.getDirectory(), imgName);
		if (file.exists())
			return "file://" + file.getAbsolutePath();
		else
			return path.contains("/") ? ApiUrls.IMAGE_BASE_URL + path + "?" : "http://" + SocketApi.host + ":" + SocketApi.port + "/img/" + path + "/"
					+ uid;
	}
	
	public static void showResToast(Activity activity, int resID) {
		// The activity only supplies resources; the message appears through AppMsg on the
		// application's current activity.
		showInfoMessage(activity.getResources().getText(resID));
	}
	
	//带Looper.prepare()和Looper.loop()的用于涂层线程toast
	public static void showResToastWithLooper(Context context, int resID) {
		boolean insertLoopMethod = false;
		// Toast needs a Looper on the calling thread; a worker thread without one gets one
		// prepared here, and the flag records that it must be run below.
		if (Looper.myLooper() == null) {
			insertLoopMethod = true;
			Looper.prepare();
		}
		
		String tipMsg = context.getResources().getString(resID);
		View layout = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
		Toast toast = Toast.makeText(context, tipMsg, Toast.LENGTH_SHORT);
		// Shown at the top, centred, 150 pixels down; the inflated toast_layout replaces the
		// default view, so the text must also be set on its TextViewInfo.
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
		toast.setView(layout);
		TextView tvToast = (TextView) layout.findViewById(R.id.TextViewInfo);
		tvToast.setText(tipMsg);
		toast.show();
		
		if(insertLoopMethod){
			// Looper.loop() runs the toast on this worker thread and returns once the toast has
			// gone and its view quits the looper. On the main thread this branch is never taken.
			layout.addOnAttachStateChangeListener(new LooperQuitListener(Looper.myLooper()));
			Looper.loop();
		}
	}
	/**
	 * Replaces any existing touch and focus listeners on the EditText; the view's tag must hold a
	 * View.OnClickListener, which editTouchListener calls after clearing.
	 */
	public static void bindClearIcon(Context context,EditText editText){
		Resources resource = context.getResources();
		Drawable clearIcon = resource.getDrawable(R.drawable.btn_right_clear_addressbook_selector) ;
		editText.addTextChangedListener(new ClearIconWatcher(editText, clearIcon));
		editText.setOnTouchListener(editTouchListener);
		editText.setOnFocusChangeListener(new ClearIconFocusListener(clearIcon));
	}
	
	public static void showSafeToast(Context context,CharSequence text){
		if(context == null){
			return ;
		}
		boolean insertLoopMethod = false;
		if (Looper.myLooper() == null) {
			insertLoopMethod = true;
			Looper.prepare();
		}
		View layout = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
		Toast toast = Toast.makeText(context,text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
		toast.setView(layout);
		TextView tvToast = (TextView) layout.findViewById(R.id.TextViewInfo);
		tvToast.setText(text);
		toast.show();
		// Same looper handling as showResToastWithLooper: on a thread with no Looper this call
		// blocks in loop() until that looper is quit.
		if(insertLoopMethod){
			layout.addOnAttachStateChangeListener(new LooperQuitListener(Looper.myLooper()));
			Looper.loop();
		}
		
	}
	
	/** 显示短时间提示 */
	public static void showShortToast(Context context,String text){
		// Plain system toast; unlike the helpers above it prepares no Looper, so the calling
		// thread must already have one.
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT) ;
		toast.show() ;
	}

	//sp转px
	public static int dpToSp(Context context, float dp) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// scaledDensity includes the user's font scale, so the result is pixels for an sp size,
		// e.g. 14 at 2.0 gives 28.5, truncated to 28.
		return (int) (dm.scaledDensity * dp + 0.5f);
	}
	
	/** 显示电话联系对话框 **/
	public static void showCallDialog(final Context context, final String number) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("当前需要拨打电话：" + number);
		builder.setTitle("提示");
		// "拨号" starts PhoneCallListener, which places the call at once; "取消" has no listener and
		// only dismisses.
		builder.setNegativeButton("拨号", new PhoneCallListener(number, context));
		builder.setPositiveButton("取消", null);
		builder.create().show();
	}
	
	//测量尺寸
	public static void measureView(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// A view not yet added to a parent may have no params; the default assumes full width and
		// wrapped height.
		if (params == null) {
			params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// Parent spec 0 is UNSPECIFIED with size 0, so a positive params.width becomes EXACTLY
		// that width while match and wrap stay unconstrained.
		int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int lpHeight = params.height;
		int heightSpec;
		// Only a positive fixed height is enforced; wrap, match and 0 measure UNSPECIFIED, so
		// getMeasuredHeight() then gives the natural height.
		if (lpHeight > 0) {
			heightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
		} else {
			heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		view.measure(widthSpec, heightSpec);
	}
	
	public static View.OnTouchListener editTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				EditText editText = (EditText) view;
				// Index 2 is the right slot that ClearIconWatcher and ClearIconFocusListener fill;
				// with no icon there is nothing to hit.
				Drawable drawableRight = editText.getCompoundDrawables()[2];
				if (drawableRight == null)
					return false;
				// A hit is an x past the icon's left edge, e.g. width 400, right padding 10 and
				// icon 40 need x > 350; the tag's onClick then runs, so a missing or non-listener
				// tag throws.
				if (event.getX() > editText.getWidth() - editText.getPaddingRight() - drawableRight.getIntrinsicWidth()) {
					editText.setText("");
					// 触发和点击叉叉按钮
					((View.OnClickListener) view.getTag()).onClick(view);
				}
			}
			// Returning false leaves the touch to the EditText, so focus and cursor still respond.
			return false;
		}
	};
	
	/**
	 * 
	 * (显示info消息 ：AppMsg形式)
	 * @param text 
	 */
	public static void showInfoMessage(CharSequence text){
		AppMsg appMsg = AppMsg.makeText(JYApplication.getInstance().currentActivity, 
				text, AppMsg.STYLE_INFO);
		appMsg.setDuration(1500);
		appMsg.setLayoutGravity(Gravity.CENTER);
		appMsg.show();
	}
	
	/**
	 * 指定时间显示info消息 ：AppMsg形式
	 * @param text
	 * @param duration
	 */
	public static void showInfoMessageFor(CharSequence text , int duration){
		AppMsg appMsg = AppMsg.makeText(JYApplication.getInstance().currentActivity, 
				text, AppMsg.STYLE_INFO);
		// duration is in seconds, e.g. 3 becomes 3000 ms.
		appMsg.setDuration(duration * 1000);
		appMsg.setLayoutGravity(Gravity.CENTER);
		appMsg.show();
	}
	
	/** 显示跳转邮箱确认对话框 **/
	public static void showMailDialog(final String[] mailAddress, final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("即将跳转到邮箱，是否继续?");
        // "是" hands the addresses to MailClickListener; "否" only dismisses.
        builder.setNegativeButton("是", new MailClickListener(mailAddress, context));
        builder.setPositiveButton("否", null);
        builder.create().show();
    }
	
	/** 判断APP是否在前台运行 **/
	public static boolean isAppOnForeground(Context context) {
		String packageName = context.getPackageName();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the topmost task is inspected, and the app counts as foreground if it owns either
		// its top or base activity. No task at all means it is not.
		List<RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
		if (runningTasks != null && !runningTasks.isEmpty()) {
			RunningTaskInfo temp = runningTasks.get(0);
			if (temp.topActivity.getPackageName().equals(packageName) || temp.baseActivity.getPackageName().equals(packageName))
				return true;
		}
		return false;
	}
	
	/** longestDate-earliest 是否超过dateSpan**/
	public static boolean isTimeDiffExceeds(String earliestDate, String longestDate, long dateSpan) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date earliest = null;
		Date longest = null;
		try {
			earliest = dateFormat.parse(earliestDate);
			longest = dateFormat.parse(longestDate);
			// Argument order does not matter since the gap is absolute; dateSpan is in
			// milliseconds and must be strictly exceeded, e.g. 10:00:00 to 10:00:31 against 30000
			// gives 31000 > 30000, true. A parse failure prints the trace and gives false.
			long diff = Math.abs(longest.getTime() - earliest.getTime());
			if (diff > dateSpan)
				return true;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 判断指定日期是否为未来的日期
	 * @param 'date'
	 * @return 
	 */
	public static final boolean isFutureDate(Date date){
		Calendar current = Calendar.getInstance() ;
		Calendar calendar = Calendar.getInstance() ;
		calendar.setTime(date);
		// Compared with the current instant to the millisecond; a date equal to now counts as not
		// future.
		if(calendar.after(current)){
			return true ;
		}
		return false  ;
	}
	
	/**
	 *  创建一个以传入字符串中间一段着色的字符串（着红色）
	 * @param str: 传入的字符串
	 * @param startIndex: 着色开始字符索引 
	 * @param stopIndex: 着色结束字符索引 
	 * @return : SpannableString
	 */
	public static SpannableString createRedMoneySpan(Context context,String str ,
			int startIndex , int stopIndex ){
		SpannableString spannableString = new SpannableString(str) ;
		TextAppearanceSpan textSpan = new TextAppearanceSpan(context, R.style.style_money_red) ;
		spannableString.setSpan(textSpan, startIndex, stopIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE) ;
		return spannableString ;
	}
	
	/**
	 * 图片尺寸裁剪
	 * 
	 * @param filePath
	 * @return
	 */
	public static File compressImageFile(String filePath) {
		// Passing null skips the one-tenth thumbnail; the result is the compressed JPEG file or
		// null.
		return saveBigImage(filePath, null);
	}
	
	/**
	 * 获取当天最后时刻的时间戳 (该天的23点59分59秒)
	 * @return  format yyyy-MM-dd 23:59:59
	 */
	public static final String getEndOfToday() {
		Date date = new Date() ;
		// 23:59:59 is literal text after today's date; no calendar arithmetic is done.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
		return dateFormat.format(date) ;
	}
	
	/**
	 * 传入相对现在的月数间隔 interval(0代表本月)获取对应月第一天的 yyyy-MM-dd 00:00:00 格式的字符串
	 * @param interval
	 * @return
	 */
	public static final String getFirstDayOfMonth(int interval) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		Calendar calendar = Calendar.getInstance();
		if(interval != 0){
			// The month is shifted before day 1 is set; add() may clamp the day to the target
			// month's length, which setting day 1 then overrides, e.g. interval -1 gives the first
			// day of last month.
			calendar.add(Calendar.MONTH, interval);
		}
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return dateFormat.format(calendar.getTime());
	}
	
	/**
	 * show message dialog
	 */
	public static void showMessageDialog(Context context , String message){
		new AlertDialog.Builder(context).setTitle("提示")
			.setMessage(message)
		     .setPositiveButton("确定",null)
	         .create().show() ;
	}
	
	/**
	 * SDCard available size, -1 if not mounted
	 */
	public static long getAvailableSdSize() {
       long available = -1L ;
       if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
           File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
           StatFs stat = new StatFs(path.getPath());
           long blockSize = stat.getBlockSize();
           long availableBlocks = stat.getAvailableBlocks();
           // Both factors are held as long before multiplying, so e.g. 4096-byte blocks times
           // 1,000,000 blocks gives 4,096,000,000 without int overflow.
           available = availableBlocks * blockSize;
       }
       return available ;
	}
	
	/**
	 * 创建一个以传入字符串中间一段着黑色的字符串
	 * 
	 * @param'context'
	 *            上下文对象
	 * @param 'str'
	 *            传入的字符串
	 * @param 'startIndex'
	 *            着色开始字符索引
	 * @param 'stopIndex'
	 *            着色结束字符索引
	 * @return SpannableString
	 */
	public static SpannableString createBlackMoneySpan(Context context, String str, int startIndex, int stopIndex) {
		SpannableString spannableString = new SpannableString(str);
		TextAppearanceSpan textSpan = new TextAppearanceSpan(context, R.style.style_money_black);
		spannableString.setSpan(textSpan, startIndex, stopIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}
	
	/**
	 * 获取相对于本月的月份的最后时刻
	 * 
	 * @param interval
	 *            相对于本月的月份的间隔(0表示本月 1表示下个月 -1表示上个月)
	 * @return 月份的最后时刻 format：yyyy-MM-dd 23:59:59
	 */
	public static final String getMonthEndTime(int interval) {
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		if(0 != interval){
			// Shifting the month first matters: from a 31st, interval 1 into a 30-day month clamps
			// to the 30th, and getActualMaximum then reads the length of that shifted month.
			calendar.add(Calendar.MONTH, interval);
		}
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DATE)); // 将日期设置为该月的最后一天
		Date date = calendar.getTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
		return dateFormat.format(date);
	}
    
    /**
     * @Description: 大于10000时以万为单位显示，最多保留两位小数
     * @param rawStr
     * @return String 无法解析时返回"0"
     */
	public static String formatMoney(String rawStr){
		String resultStr = "0";
		try{
			double raw = Double.parseDouble(rawStr);
			
			// Only values strictly above 10000 switch units, so 10000 prints "10000" while 12345
			// gives 1.2345, printed as "1.23万"; a null or non-numeric string is caught and "0" is
			// returned.
			if(raw>10000){
				resultStr = decimalFormat.format(raw/10000)+"万";
			}else{
				resultStr = decimalFormat.format(raw);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultStr;
	}
}

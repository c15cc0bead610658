/*
 * Base activity that joins each screen to the app-wide local broadcast channel and records it as
 * the application's current activity. It also runs annotation injection after the content view is
 * set. onCreate registers an ActivityReceiver for the clear-task action plus whatever
 * createIntentFilter adds, and onDestroy unregisters it. forceLogout sends that clear-task action
 * so every registered instance finishes. Back-key handling, analytics pause and resume, and
 * notification cancelling are shared here too.
 */
package com.obnefen.zhcrm.app;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jiaying.gdjxt.R;
import com.umeng.analytics.MobclickAgent;
import com.obnefen.zhcrm.annotation.AnnotaionHelper;
import com.obnefen.zhcrm.module.launch.GuideActivity_v5;
import com.obnefen.zhcrm.net.core.JYNetworkStateReceiver;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.DialHelper;
import com.obnefen.zhcrm.utils.preference.PrefStore;

public class JYActivity extends FragmentActivity {
	/**
	 * Shared by every instance; it stays null until the first onCreate, so sendLocalBroadcast does
	 * nothing before then.
	 */
	private static LocalBroadcastManager localBroadcastManager  ;

	private Handler handler = new Handler();

	/** 处理广播 */
	private BroadcastReceiver receiver = new ActivityReceiver(JYActivity.this);


	private void initInjections() {
		AnnotaionHelper.getInstance().injectAll(this);
	}

	public Activity getActivity() {
		return this;
	}

	/**
	 * Hook for subclasses: the receiver passes every registered action other than clear-task here;
	 * the base version does nothing.
	 */
	@SuppressWarnings("javadoc")
	public void handleBroadcast(Context context, Intent intent) {}

	@SuppressWarnings("javadoc")
	public void sendLocalBroadcast(Intent intent) {
		if (localBroadcastManager != null) {
			localBroadcastManager.sendBroadcast(intent);
		}
	}

	/** 是否成功的异步事件返回 code */
	public boolean isSuccessCode(int code) {
		return 0 == code;
	}

	/**
	 * Clears the saved login and makes every registered instance finish via clear-task. It then
	 * opens the guide screen flagged as coming from the app, shows the login error toast, and
	 * finishes this activity as well.
	 */
	public void forceLogout() {
		PrefStore.saveLogin(false);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
				new Intent("com.jiaying.gdjxt.clearTask"));
		Intent intent = new Intent(this, GuideActivity_v5.class);
		intent.putExtra("isFromApp", true);
		startActivity(intent);
		CommonUtils.showResToastWithLooper(this, R.string.login_error);
		finish();
	}

	public JYApplication getJYApplication() {

		return (JYApplication) this.getApplication();
	}
	/**
	 * Subclasses return a filter holding their own actions; onCreate adds clear-task to it and
	 * replaces a null return with an empty filter.
	 */
	public IntentFilter createIntentFilter() {
		return new IntentFilter();
	}
	
	public void hideView(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	public void showView(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Set before super so the application already points at this activity while the result is
		// being handled.
		getJYApplication().currentActivity=JYActivity.this;
		getJYApplication().currentContext=JYActivity.this;
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getJYApplication().currentActivity=JYActivity.this;
		getJYApplication().currentContext=JYActivity.this;
		super.onCreate(savedInstanceState);
		// The display width and height are stored once per process, while screenWidth is still 0.
		if (DialHelper.screenWidth == 0) {
			DialHelper.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			DialHelper.screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		}
		IntentFilter intentFilter = createIntentFilter();
		if (intentFilter == null) {
			intentFilter = new IntentFilter();
		}
		intentFilter.addAction("com.jiaying.gdjxt.clearTask");
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		// Registered on each onCreate; the matching unregister in onDestroy keeps the shared
		// manager from holding finished receivers.
		localBroadcastManager.registerReceiver(receiver,intentFilter);
		//注册网络监听器
		JYNetworkStateReceiver.register(this);
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (localBroadcastManager != null) {
			localBroadcastManager.unregisterReceiver(receiver);
		}
		//注销网络监听器
		JYNetworkStateReceiver.unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not auto-repeat, finishes the activity; the homeAction extra
		// picks which exit animation pair plays.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (getIntent().getBooleanExtra("homeAction", false)) {
				finish();
				overridePendingTransition(R.anim.activity_slide_out_stay,
						R.anim.activity_slide_out_from_top);
			} else {
				finish();
				overridePendingTransition(R.anim.activity_in_animation,
						R.anim.activity_out_animation);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onPause() {
		super.onPause();
		// UMeng Reporting
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		((NotificationManager) this.getSystemService(NOTIFICATION_SERVICE))
				.cancel(1216);
		getJYApplication().currentActivity=JYActivity.this;
		getJYApplication().currentContext=JYActivity.this;
		MobclickAgent.onResume(this);
	}
	@Override
	public void setContentView(final int layoutResID) {
		super.setContentView(layoutResID);
		// Injection runs after super, once the new content is in place; each setContentView
		// variant does the same.
		initInjections();
	}
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initInjections();
	}
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		initInjections();
	}
}

/*
 * Sets startTime and creates SplashHandler before starting the SplashDelayRunnable thread, so both
 * exist by the time that background code reads them.
 */
package com.obnefen.zhcrm.module.launch;

import android.os.Bundle;
import android.os.Handler;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYActivity;

/**
 * 启动页：显示满2秒后，已登录进入首页，否则进入引导页（SplashHandler）
 */
public class SplashActivity extends JYActivity {
	/** 启动时刻，SplashDelayRunnable 据此补足2秒 */
	long startTime;
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		startTime = System.currentTimeMillis();
		handler = new SplashHandler(this);
		new Thread(new SplashDelayRunnable(this)).start();
	}
}

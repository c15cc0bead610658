/*
 * Drives the get-code button's countdown. Each tick disables the button and shows the whole
 * seconds left, and the finish callback restores its label and enables it again.
 */
package com.obnefen.zhcrm.module.launch;

import android.os.CountDownTimer;

/**
 * 获取短信验证码，倒计时控件
 */

class SmsCountDownTimer extends CountDownTimer {
    final RegisterActivity_v2 activity;

    public SmsCountDownTimer(RegisterActivity_v2 registerActivity_v2, long millisInFuture,
            long countDownInterval) {
        super(millisInFuture, countDownInterval);
        activity = registerActivity_v2;
    }

    @Override
    public void onFinish() {
        activity.btn_getCode.setText("获取验证码");
        activity.btn_getCode.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.btn_getCode.setEnabled(false);
        // Integer division drops the fraction; for example, 59500 ms left shows 59.
        activity.btn_getCode.setText((millisUntilFinished / 1000) + "秒后可重新获取");
    }
}

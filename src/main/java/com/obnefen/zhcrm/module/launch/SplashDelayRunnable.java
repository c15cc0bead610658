/*
 * Sleeps so that the splash screen stays up about 2 seconds after the activity's startTime, then
 * sends message 1 to the activity's handler.
 */
package com.obnefen.zhcrm.module.launch;

/**
 * 等到启动满2秒后，发送跳转消息
 */

class SplashDelayRunnable implements Runnable {
    final SplashActivity activity;

    SplashDelayRunnable(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void run() {
        try {
            // Example: 500 ms after startTime it sleeps 1500 ms. Past 2 seconds the argument is
            // negative, so Thread.sleep throws IllegalArgumentException, the catch swallows it and
            // the message is sent at once.
            Thread.sleep(2000 - (System.currentTimeMillis() - activity.startTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.handler.sendEmptyMessage(1);
    }
}

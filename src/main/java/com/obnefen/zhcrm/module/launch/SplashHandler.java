/*
 * Receives the splash delay message and routes the user: a saved login leads to the home screen,
 * anything else to the guide screen, and the splash activity finishes either way.
 */
package com.obnefen.zhcrm.module.launch;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.module.main.HomeActivity_v5;
import com.obnefen.zhcrm.utils.preference.PrefStore;

class SplashHandler extends Handler {
    final SplashActivity activity;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * object, so handleMessage runs there even when the message is sent from another thread.
     */
    SplashHandler(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 已登录进入首页，否则进入引导页
                if (PrefStore.isLogin()) {
                    // When FeEprId is 1, the experience URLs are set up before the home screen
                    // starts, so its requests use them.
                    if(PrefStore.getFeEprId() == 1){
                        ApiUrls.initExperienceUrls();
                    }
                    Intent intent = new Intent(activity, HomeActivity_v5.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    Intent intent = new Intent(activity, GuideActivity_v5.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

}

/*
 * Handler that turns message codes into screen jumps on the fragment. A what of 0 opens
 * TrackSettingActivity for a result with request code 1, a what of 1 opens the system location
 * source settings, and other codes do nothing.
 */
package com.obnefen.zhcrm.module.home.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.module.more.systemconfig.TrackSettingActivity;

class SettingsJumpHandler extends Handler {
    SettingsJumpHandler(TabHomePageFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        Intent intent;
        switch (message.what) {
            case 0:
                intent = new Intent(this.fragment.getActivity(), TrackSettingActivity.class);
                intent.putExtra("requestCode", 1);
                // The reply arrives at the fragment's onActivityResult with request code 1, the
                // same value passed in the extra.
                this.fragment.startActivityForResult(intent, 1);
                this.fragment.getActivity().overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
                break;
            case 1:
                intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                this.fragment.startActivity(intent);
        }

    }
    final TabHomePageFragment fragment;
}

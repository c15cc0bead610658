/*
 * Dispatches the broadcasts HomeActivity_v5 registers for: REFRESH_GRIDVIEW refreshes the home
 * page grid, and every other registered action refreshes the unread message badge.
 */
package com.obnefen.zhcrm.module.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {

    final HomeActivity_v5 activity;

    RefreshReceiver(HomeActivity_v5 homeActivity_v5) {
        activity = homeActivity_v5;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("REFRESH_GRIDVIEW")) {
            activity.homePageFragment.refreshGridView();
        } else {
            activity.showUnreadMessageCount();
        }
    }

}

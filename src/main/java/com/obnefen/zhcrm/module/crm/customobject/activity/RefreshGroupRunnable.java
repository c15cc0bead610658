/*
 * Reloads the group list when posted by GroupListCallback2 after a change, calling the list
 * endpoint with no parameters and the flag set to true.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import java.util.ArrayList;

import com.obnefen.zhcrm.api.ApiUrls;

import org.apache.http.NameValuePair;

/**
 * Delay刷新分组。
 */
class RefreshGroupRunnable implements Runnable {
    private final GroupListCallback2 callback;

    RefreshGroupRunnable(GroupListCallback2 callback) {
        this.callback = callback;
    }

    @Override public void run() {
        callback.activity.requestGroups(ApiUrls.GROUP_LIST, new ArrayList<NameValuePair>(), true);
    }
}

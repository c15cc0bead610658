/*
 * Reacts to the update dialog's buttons. For statuses 6 and 7 it reads MustUpdateVersionCode from
 * the online config. When the installed version code is below it, it sends a local clearTask
 * broadcast and finishes the home activity. Other statuses do nothing.
 */
package com.obnefen.zhcrm.module.main;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengDialogButtonListener;

class UpdateDialogListener implements UmengDialogButtonListener {
    final HomeActivity_v5 activity;

    UpdateDialogListener(HomeActivity_v5 homeActivity_v5) {
        activity = homeActivity_v5;
    }

    @Override
    public void onClick(int status) {
        switch (status) {
            case 6:
            case 7: {
                // 取消或者忽略
                OnlineConfigAgent ocAgent = OnlineConfigAgent.getInstance();
                String mustUpdate = ocAgent.getConfigParams(activity.getActivity(),
                        "MustUpdateVersionCode");
                // An empty parameter means no forced version, and a non-numeric one throws
                // NumberFormatException, caught below. In both cases the app keeps running.
                if (!TextUtils.isEmpty(mustUpdate)) {
                    int mustUpdateCode;
                    try {
                        PackageManager pm = activity.getPackageManager();
                        PackageInfo packageInfo = pm.getPackageInfo(activity.getPackageName(), 0);
                        mustUpdateCode = Integer.parseInt(mustUpdate);
                        // Example: installed version code 12 with MustUpdateVersionCode 15 closes
                        // the app, while an installed code of 15 or higher leaves it open.
                        if (packageInfo.versionCode < mustUpdateCode) {// 需要强制更新,则退出应用
                            LocalBroadcastManager.getInstance(activity.getActivity()).sendBroadcast(
                                    new Intent("com.jiaying.gdjxt.clearTask"));
                            activity.getActivity().finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                break;
            }
            default:
                break;
        }
    }
}

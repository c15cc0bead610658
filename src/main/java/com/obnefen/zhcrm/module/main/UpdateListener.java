/*
 * Receives the update check result and forces the update when the offered version is marked
 * ignored but the installed version code is below the online MustUpdateVersionCode. A null
 * response, an empty or non-numeric parameter, or an installed code at or above the required one
 * changes nothing.
 */
package com.obnefen.zhcrm.module.main;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateListener implements UmengUpdateListener {

    final HomeActivity_v5 activity;

    UpdateListener(HomeActivity_v5 homeActivity_v5) {
        activity = homeActivity_v5;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        if (updateInfo != null) {
            // isIgnore reports whether this offered version is marked ignored, and the forced
            // update below needs it together with an outdated version code.
            boolean isIgnore = UmengUpdateAgent.isIgnore(activity.getActivity(), updateInfo);
            OnlineConfigAgent ocAgent = OnlineConfigAgent.getInstance();
            String mustUpdate = ocAgent.getConfigParams(activity.getActivity(), "MustUpdateVersionCode");
            if (!TextUtils.isEmpty(mustUpdate)) {
                int mustUpdateCode;
                try {
                    PackageManager pm = activity.getPackageManager();
                    PackageInfo packageInfo = pm.getPackageInfo(activity.getPackageName(), 0);
                    mustUpdateCode = Integer.parseInt(mustUpdate);
                    // Example: an ignored version with installed code 12 and required code 15
                    // calls forceUpdate, while an installed code of 15 does not.
                    if (isIgnore && packageInfo.versionCode < mustUpdateCode)// 强制更新
                    {
                        UmengUpdateAgent.forceUpdate(activity.getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

}

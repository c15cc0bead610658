/*
 * Closes SelectAddressActivity with a short toast when a network-error broadcast arrives.
 * SelectAddressActivity registers this receiver in initMap and unregisters it in onDestroy.
 */
package com.obnefen.zhcrm.module.crm.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obnefen.zhcrm.utils.CommonUtils;

public class SDKReceiver extends BroadcastReceiver {
    final SelectAddressActivity activity;

    public SDKReceiver(SelectAddressActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the "network error" action is acted on; the other action registered for this
        // receiver arrives here and is ignored.
        if (intent.getAction().equals("network error")) {
            CommonUtils.showShortToast(activity.getActivity(), "网络出错，无法定位");
            activity.finish();
        }
    }
}

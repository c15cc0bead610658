/*
 * Returns the tapped address to whoever started SelectAddressActivity, then closes that screen.
 * The result pairs the row's detail text with the activity's current coordinates, not the item's
 * own, plus the index the activity was started with.
 */
package com.obnefen.zhcrm.module.crm.location;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final SelectAddressActivity activity;

    AddressItemClickListener(SelectAddressActivity activity1) {
        this.activity = activity1;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
        // Positions at or past the end of addressList, or taps before the list exists, are
        // ignored, so a tap never reads outside the list.
        if (activity.addressList != null && index < activity.addressList.size()) {
            AddressItem item = activity.addressList.get(index);
            // 返回选择的值
            Intent intent = new Intent();
            intent.putExtra("address", item.detail);// 返回选择的地址
            intent.putExtra("latitude", activity.latitude);// 返回当前纬度
            intent.putExtra("longitude", activity.longitude);// 返回当前经度
            intent.putExtra("index", activity.index);// 返回传递进来的索引
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}

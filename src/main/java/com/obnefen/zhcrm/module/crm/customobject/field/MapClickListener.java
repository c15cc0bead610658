/*
 * Opens the map detail screen for the row's stored position, and only when both coordinates are
 * set; otherwise a tap does nothing. Latitude goes in as string extra index_x, longitude as
 * index_y, and description as address.
 */
package com.obnefen.zhcrm.module.crm.customobject.field;

import android.content.Intent;
import android.view.View;

import com.obnefen.zhcrm.module.work.main.MapDetailActivity;

class MapClickListener implements android.view.View.OnClickListener {
	final InputItem host;

	MapClickListener(InputItem item) {
		host = item;
	}
	
    @Override
    public void onClick(View v) {
        Intent mapDetail = new Intent(host.inputView.getContext(), MapDetailActivity.class);
        if (host.latitude != -1 && host.longitude != -1) {
            mapDetail.putExtra("index_x", "" + host.latitude);
            mapDetail.putExtra("index_y", "" + host.longitude);
            mapDetail.putExtra("address", host.description);
            mapDetail.putExtra("type", 2);
            mapDetail.putExtra("isShowRoundDetail", false);
            host.activity.startActivity(mapDetail);
        }
    }	
}

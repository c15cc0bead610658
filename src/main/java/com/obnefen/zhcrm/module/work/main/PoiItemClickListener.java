/*
 * Handles taps in MapListActivity's address list. Tapping a selected row only deselects it. Any
 * other row becomes the single selection and is returned as the result, and the activity then
 * finishes.
 */
package com.obnefen.zhcrm.module.work.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.Logger;

class PoiItemClickListener implements AdapterView.OnItemClickListener {

    final MapListActivity activity;

    PoiItemClickListener(MapListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position,
                            long id) {
        TextView view = (TextView) itemView.findViewById(R.id.tv_address);
        if (view.isSelected()) {
            view.setSelected(false);
        } else {
            // The adapter's previously selected view is cleared first, so at most one row stays
            // selected.
            if (activity.adapter.getSelectedView() != null)
                activity.adapter.getSelectedView().setSelected(false);
            view.setSelected(true);
            Intent intent = new Intent();
            // The row position indexes addressList directly, so list rows must stay in the same
            // order as addressList.
            intent.putExtra("name", activity.addressList.get(position));
            // itemIndex is echoed back from the launching intent unchanged, or -1 if it was
            // absent.
            intent.putExtra("itemIndex", activity.getIntent().getIntExtra("itemIndex", -1));
            Logger.log("---- itemIndex = " + activity.getIntent().getIntExtra("itemIndex", -1));
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}

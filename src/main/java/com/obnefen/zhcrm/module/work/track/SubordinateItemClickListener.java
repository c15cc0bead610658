/*
 * Sends the tapped subordinate back to the screen that opened the list and closes the list.
 */
package com.obnefen.zhcrm.module.work.track;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obnefen.zhcrm.bean.ContactBean;

class SubordinateItemClickListener implements AdapterView.OnItemClickListener {
	final MySubordinatesListActivity	activity;

	SubordinateItemClickListener(MySubordinatesListActivity mySubordinatesListActivity)
	{
		activity = mySubordinatesListActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
	{
		// The row position counts list headers, so the header count is subtracted to index the
		// data list. With one header, position 1 maps to item 0.
		ContactBean contactbean = activity.subordinateList.get(i - activity.lv_record.getHeaderViewsCount());
		Intent intent = new Intent();
		intent.putExtra("out_intent_data", contactbean);
		// The chosen contact goes back under "out_intent_data".
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}

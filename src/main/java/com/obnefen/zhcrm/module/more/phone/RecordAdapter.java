/*
 * Feeds the call record list directly from activity.records, which is its only data store.
 * updateRecords only calls notifyDataSetChanged, so activity.records must be replaced before it is
 * called, as RecordLoadCallback does. Each row shows the group name with the serial beneath it, or
 * the serial alone when there is no name, plus the formatted subtitle date.
 */
package com.obnefen.zhcrm.module.more.phone;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.bean.CampaignSummary;
import com.obnefen.zhcrm.utils.format.DateFormatter;

import java.util.List;

/**
 * 通话记录Adapter
 */
public class RecordAdapter extends BaseAdapter {

	final DialActivity activity;

	public RecordAdapter(DialActivity activity) {
		this.activity = activity;
	}

	/**
	 * 获取通话记录
	 */
	public CampaignSummary getRecord(int position) {
		if (null != activity.records) {
			// When the list has a refresh header and position is above 0, position moves back one,
			// so positions 1 and 0 both map to records[0]. getItem and getView use the position
			// unshifted.
			if (activity.lv_record.isHeadRefresh() && (position > 0)) {
				return activity.records.get(position - 1);
			} else {
				return activity.records.get(position);
			}
		}
		return null;
	}

	public List<CampaignSummary> getRecords() {
		return activity.records;
	}

	public void updateRecords(List<CampaignSummary> val) {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// activity.records must be non-null here; unlike getRecord, there is no null check.
		return activity.records.size();
	}

	@Override
	public Object getItem(int arg0) {
		return activity.records.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated once and then recycled; ViewHolder.findCachedView avoids repeated
			// lookups on reused rows.
			convertView = activity.getLayoutInflater().inflate(R.layout.v2_dial_record_item, null);
		}
		TextView tv_name = ViewHolder.findCachedView(convertView, R.id.tv_name);
		TextView tv_phone = ViewHolder.findCachedView(convertView, R.id.tv_phone);
		TextView tv_contact_time = ViewHolder.findCachedView(convertView, R.id.tv_contact_time);
		ImageView ivShowDialog = ViewHolder.findCachedView(convertView, R.id.iv_showDialog);

		CampaignSummary record = activity.records.get(position);

		// A new listener is made on every bind so that a recycled row's menu acts on the record
		// now at this position.
		ivShowDialog.setOnClickListener(new RecordMenuClickListener(activity, record));

		String name = record.getGroupName();
		// An empty group name hides the phone line and puts the serial in the name slot instead.
		if (TextUtils.isEmpty(name)) {
			tv_name.setText(record.getSerial());
			tv_phone.setVisibility(View.GONE);
		} else {
			tv_name.setText(name);
			tv_phone.setText(record.getSerial());
			tv_phone.setVisibility(View.VISIBLE);
		}
		tv_contact_time.setText(DateFormatter.formatDate(record.getSubtitle()));

		return convertView;
	}
}

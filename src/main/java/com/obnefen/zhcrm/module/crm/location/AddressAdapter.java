/*
 * Binds address entries into list rows: the base adapter calls convert for each position, and
 * convert hands the row's holder to bindView, which writes the item's name and detail into the
 * row's two text views.
 */
package com.obnefen.zhcrm.module.crm.location;

import android.content.Context;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.ViewHolder;

import java.util.List;

class AddressAdapter extends BaseListAdapter {
	final SelectAddressActivity activity;

	public AddressAdapter(SelectAddressActivity activity, Context context, List o, int itemLayoutId) {
		super(context, o, itemLayoutId);
		this.activity = activity;
	}

	public void bindView(ViewHolder viewHolder, AddressItem item, int position) {
		TextView name = (TextView) viewHolder.findView(R.id.addr_name);
		TextView detail = (TextView) viewHolder.findView(R.id.addr_detail);
		name.setText(item.name);
		detail.setText(item.detail);
	}

	/** 填充列表某项的数据 */
	@Override
	public void convert(ViewHolder helper, Object item, int position) {
		// The list given to the constructor must hold only AddressItem objects, or this cast
		// throws ClassCastException.
		bindView(helper, (AddressItem) item, position);
	}

}

/*
 * Opens the screen for a tapped customer-tab entry, using the view's integer tag as an index into
 * the fragment's items. Entries that name an activity class start that activity. All other entries
 * open DataListActivity with the entry's object id. The two public-pool entries instead use the
 * ids of the customer and sales-lead entries and are marked public.
 */
package com.obnefen.zhcrm.module.crm.main;

import android.content.Intent;
import android.view.View;

import com.obnefen.zhcrm.module.crm.customobject.activity.DataListActivity;
import com.obnefen.zhcrm.module.crm.customobject.config.CustomObjectItem;

import java.util.HashMap;
import java.util.Map;

class TabItemClickListener implements View.OnClickListener {
	final TabCustomerFrag fragment;

	TabItemClickListener(TabCustomerFrag frag) {
		this.fragment = frag;
	}

	@Override
	public void onClick(View v) {
		Object o = v.getTag();
		// Views without a tag are ignored. A tag must be an Integer that is a valid index into
		// items.
		if (o == null) {
			return;
		}
		int index = (Integer) o;
		CustomObjectItem item = fragment.items.get(index);
		Intent intent = null;

		if (item.activityClass == null) {
			intent = new Intent(fragment.getActivity(), DataListActivity.class);
			Map<String, String> params = new HashMap<String, String>();

			if (index == 5) {
				// 5.客户公海4--客户0
				params.put("objectId", fragment.items.get(0).objectId);
				params.put("isPublic", "1");

				intent.putExtra("objectId", fragment.items.get(0).objectId);
				intent.putExtra("isPublic", "1");
			} else if (index == 6) {
				// 6.线索公海4--销售线索1
				params.put("objectId", fragment.items.get(1).objectId);
				params.put("isPublic", "1");
				
				intent.putExtra("objectId", fragment.items.get(1).objectId);
				intent.putExtra("isPublic", "1");
			} else {
				params.put("objectId", item.objectId);
				intent.putExtra("objectId", item.objectId);
			}
			// The same values are passed both as separate extras and as one map under "params".
			// HashMap is Serializable, which lets putExtra accept it.
			intent.putExtra("params", (HashMap) params);
		} else {
			intent = new Intent(fragment.getActivity(), item.activityClass);
		}
		fragment.startActivity(intent);
	}
}

/*
 * Adapts Baidu PoiInfo search results for SearchAddressActivity's list, filling each row's name
 * and address views from one result.
 */
package com.obnefen.zhcrm.module.crm.location;

import android.content.Context;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.ViewHolder;

import java.util.List;

class PoiInfoAdapter extends BaseListAdapter {
    final SearchAddressActivity activity;

    public PoiInfoAdapter(SearchAddressActivity activity1, Context context, List<PoiInfo> list, int listItem) {
        super(context, list, listItem);
        this.activity = activity1;
    }

    public void bindView(ViewHolder holder, PoiInfo item, int position) {
        // Both views are looked up in the row layout given at construction, which must contain
        // addr_name and addr_detail.
        TextView tv_addr_name = (TextView) holder.findView(R.id.addr_name);
        TextView tv_addr_detail = (TextView) holder.findView(R.id.addr_detail);

        tv_addr_name.setText(item.name);
        tv_addr_detail.setText(item.address);
    }

    /**
     * The base adapter passes untyped items, so every list element must be a PoiInfo, or this cast
     * throws ClassCastException.
     */
    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        bindView(holder, (PoiInfo) item, position);
    }
}

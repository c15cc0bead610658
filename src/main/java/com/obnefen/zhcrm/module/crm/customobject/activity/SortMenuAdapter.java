/*
 * Feeds the sort option list to BaseListAdapter with the given beans and row layout. convert casts
 * each item and hands it to bindItem, which fills the tv_menu text view of the row's ViewHolder.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Context;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.ViewHolder;

import java.util.List;

/**
 * Each row shows LinkDataInfo.getLabel(). Items of any other type make convert throw
 * ClassCastException.
 */
class SortMenuAdapter extends BaseListAdapter {
    final DataListActivity activity;

    SortMenuAdapter(DataListActivity activity, Context context, List beans, int itemLayoutID) {
        super(context, beans, itemLayoutID);
        this.activity = activity;
    }

    /**
     * Not an override. Within this adapter it is reached only through convert.
     */
    public void bindItem(ViewHolder viewHolder, LinkDataInfo item, int position) {
        ((TextView) viewHolder.findView(R.id.tv_menu)).setText(item.getLabel());
    }

    @Override
    public void convert(ViewHolder holder, Object obj, int position) {
        this.bindItem(holder, (LinkDataInfo) obj, position);
    }
}

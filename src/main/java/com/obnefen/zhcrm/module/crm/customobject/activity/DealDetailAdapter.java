/*
 * Binds each deal-detail row from a FormValues item, writing its name and its hint into the two
 * text views of the row layout.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Context;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.module.crm.customobject.model.FormValues;

import java.util.List;

/**
 * Adapter for deal detail items showing a name and a count.
 */
class DealDetailAdapter extends BaseListAdapter {
    final DealDetailActivity activity;

    DealDetailAdapter(DealDetailActivity activity, Context context, List list, int layout) {
        super(context, list, layout);
        this.activity = activity;
    }

    public void bindItem(ViewHolder holder, FormValues fv, int position) {
        holder.setText2(R.id.controls_name_tv, fv.getName());
        holder.setText2(R.id.controls_count_tv, fv.getHint());
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        // convert casts every item to FormValues, so the list given to the constructor must hold
        // only FormValues or binding throws ClassCastException.
        bindItem(holder, (FormValues) item, position);
    }
}

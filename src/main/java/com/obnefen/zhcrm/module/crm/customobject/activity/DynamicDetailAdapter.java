/*
 * Adapter for the dynamic detail list whose convert casts each item to JSONObject and passes it to
 * bindItem.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Context;

import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.ViewHolder;

import java.util.List;

import org.json.JSONObject;

/**
 * Adapter for the dynamic detail list; it binds nothing to its items.
 */
class DynamicDetailAdapter extends BaseListAdapter {
    final DynamicDetailActivity activity;

    DynamicDetailAdapter(DynamicDetailActivity activity, Context context, List list, int layout) {
        super(context, list, layout);
        this.activity = activity;
    }

    /**
     * bindItem writes nothing, so each row's views are left untouched; items that are not
     * JSONObject throw ClassCastException in convert.
     */
    public void bindItem(ViewHolder holder, JSONObject json, int position) {
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        bindItem(holder, (JSONObject) item, position);
    }
}

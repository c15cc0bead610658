/*
 * List adapter that renders FormValues rows for the detail activity. The base adapter calls
 * convert for each item, which casts the item and fills the name and count text views.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Context;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.module.crm.customobject.model.FormValues;

import java.util.List;

class ControlsListAdapter extends BaseListAdapter {
    final CustomerDetailActivity activity;

    ControlsListAdapter(CustomerDetailActivity activity, Context context, List list, int rowResourceId) {
        super(context, list, rowResourceId);
        this.activity = activity;
    }

    public void bindControlItem(ViewHolder holder, FormValues formValue,
                                int position) {
        holder.setText2(R.id.controls_name_tv, formValue.getName());
        // The count view shows the form value's hint, not a computed number.
        holder.setText2(R.id.controls_count_tv, formValue.getHint());
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        // Every list item must be a FormValues, or this cast throws ClassCastException.
        this.bindControlItem(holder, (FormValues) item, position);
    }
}

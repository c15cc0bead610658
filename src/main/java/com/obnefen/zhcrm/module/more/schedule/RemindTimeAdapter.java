/*
 * Binds AlarmOption rows for the reminder-time list: each row shows the option's name with its
 * icon on the left, a dot when it is selected, and a subtitle only at fixed positions.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.bean.AlarmOption;

import java.util.List;

//adapter
class RemindTimeAdapter extends BaseListAdapter {
    final RemindTimeActivity activity;

    RemindTimeAdapter(RemindTimeActivity a, Context context, List results, int layoutId) {
        super(context, results, layoutId);
        activity = a;
    }

    /**
     * 详情-提醒时间
     */
    public void bindRemindItem(ViewHolder holder, AlarmOption item, int position) {
        // The subtitle is hidden first and then shown only for positions 1, 4, 6 and 8, so every
        // other position ends hidden whatever state the row view had; position 2, for example,
        // matches no branch and stays gone.
        holder.findView(R.id.tv_sub_tittle).setVisibility(View.GONE);
        if (position == 1) {
            holder.findView(R.id.tv_sub_tittle).setVisibility(View.VISIBLE);
        } else if (position == 4) {
            holder.findView(R.id.tv_sub_tittle).setVisibility(View.VISIBLE);
        } else if (position == 6) {
            holder.findView(R.id.tv_sub_tittle).setVisibility(View.VISIBLE);
        } else if (position == 8) {
            holder.findView(R.id.tv_sub_tittle).setVisibility(View.VISIBLE);
        }
        holder.setText2(R.id.tv_item, item.getName());
        ((TextView) (holder.findView(R.id.tv_item))).setCompoundDrawablesWithIntrinsicBounds(item.getIconRes(), 0, 0, 0);
        if (item.isSelected()) {
            holder.findView(R.id.tv_item_dot).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.tv_item_dot).setVisibility(View.GONE);
        }
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        // Each list item is cast to AlarmOption, so the results list must hold only that type or
        // binding throws ClassCastException.
        bindRemindItem(holder, (AlarmOption) item, position);
    }
}

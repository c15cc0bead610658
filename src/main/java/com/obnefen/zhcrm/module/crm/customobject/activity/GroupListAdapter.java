/*
 * Binds each group JSON object to a list row that shows its name, with edit and delete icons whose
 * listeners receive this adapter. Through the activity field those listeners reach
 * GroupManageActivity to open dialogs and send requests.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.ViewHolder;

import java.util.List;

import org.json.JSONObject;

/**
 * 分组管理列表适配器
 */

class GroupListAdapter extends BaseListAdapter {
    final GroupManageActivity activity;

    public GroupListAdapter(GroupManageActivity activity, Context context, List datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
        this.activity = activity;
    }

    public void bindItem(ViewHolder viewHolder, JSONObject group, int position) {
        TextView tv_group = (TextView) viewHolder.findView(R.id.tv_group);
        ImageView iv_edit = (ImageView) viewHolder.findView(R.id.iv_edit);
        ImageView iv_delete = (ImageView) viewHolder.findView(R.id.iv_delete);
        tv_group.setText(group.optString("groupName"));
        // New listeners are set on every bind, so the icons in a recycled row always act on the
        // group that row now shows.
        iv_edit.setOnClickListener(new EditGroupClickListener(this, position));
        iv_delete.setOnClickListener(new DeleteGroupClickListener(this, group));
    }

    /**
     * Items are cast to JSONObject, so the list must hold only JSON objects.
     */
    @Override public void convert(ViewHolder viewHolder, Object item, int position) {
        bindItem(viewHolder, (JSONObject) item, position);
    }
}

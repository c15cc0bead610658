/*
 * Binds each folder in the choose-folder list by writing its name into the row's name text view.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.content.Context;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.bean.StatusRecord;

import java.util.List;

/**
 * 选择目录页的文件夹列表适配器，只在 {@code tv_fileName} 中显示目录名。
 */
class FolderAdapter extends BaseListAdapter {
    final ChooseFolderActivity activity;

    FolderAdapter(ChooseFolderActivity activity, Context context,
                  List items, int itemLayoutId) {
        super(context, items, itemLayoutId);
        this.activity = activity;
    }

    /**
     * Only the name is shown; the record's id and parent id are not used for display.
     */
    public void bindFolderItem(ViewHolder holder, StatusRecord item, int position) {
        TextView tvName = (TextView) holder.findView(R.id.tv_fileName);
        tvName.setText(item.getName());
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        // The cast requires every item in this adapter's list to be a StatusRecord, or binding
        // throws ClassCastException.
        bindFolderItem(holder, (StatusRecord) item, position);
    }
}

/*
 * Backs the list of attachments picked for adding. setAttachments takes the fragment's list and
 * triggers a redraw, and getView fills each recycled row with the file's name, size and type icon.
 * Each row's delete button gets a RemoveAttachmentListener bound to that row's position; that
 * listener edits the fragment's list and passes it back through setAttachments.
 */
package com.obnefen.zhcrm.module.features.attachment.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.module.features.attachment.util.AttachmentUtil;

import java.util.List;

/**
 * 添加附件Adapter
 *
 */
class AddAttachmentAdapter extends BaseAdapter {

    final AddAttachmentListFragment fragment;

    /**
     * Null until setAttachments is called, and getCount treats null as zero rows, so getView is
     * never asked for a row before a list exists.
     */
    private List<AttachmentItem> attachments;

    private Context context;

    public AddAttachmentAdapter(AddAttachmentListFragment fragment, Context context) {
        super();
        this.fragment = fragment;
        this.context = context;
    }

    public void setAttachments(List<AttachmentItem> attachments) {
        this.attachments = attachments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return attachments == null ? 0 : attachments.size();
    }

    @Override
    public Object getItem(int position) {
        return attachments == null ? null : attachments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id shifts when an earlier row is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.v5_add_attachment_item, null);
        }
        ImageView ivIcon = ViewHolder.findCachedView(convertView, R.id.iv_type);
        ImageView ivDel = ViewHolder.findCachedView(convertView, R.id.iv_del);
        // Set on every bind, because a recycled row would otherwise keep the listener, and so the
        // position, of the row it showed before.
        ivDel.setOnClickListener(new RemoveAttachmentListener(fragment, position));
        TextView tvFileName = ViewHolder.findCachedView(convertView, R.id.tv_file_name);
        TextView tvFileSize = ViewHolder.findCachedView(convertView, R.id.tv_file_size);
        AttachmentItem item = attachments.get(position);
        // update view
        tvFileName.setText(item.getFileName());
        tvFileSize.setText(item.getFileSizeText());
        // The tag holds the file type the icon was last drawn for, so the image resource is reset
        // only when a recycled row shows a different type.
        Integer type = (Integer) ivIcon.getTag(R.id.iv_type);
        if (type == null || type != item.getFileType()) {
            ivIcon.setImageResource(AttachmentUtil.getIconResource(item.getFileType(), 2));
            ivIcon.setTag(R.id.iv_type, item.getFileType());
        }

        return convertView;
    }

}

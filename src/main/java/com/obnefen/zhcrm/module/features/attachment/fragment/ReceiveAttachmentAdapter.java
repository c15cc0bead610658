/*
 * Renders the fragment's received attachments, reading straight from fragment.items, so the rows
 * show whatever list the handler installed. Each row switches on the item's status: 1 shows an
 * open button, 2 shows live progress from the application's download table, and any other value
 * shows a download button. Both buttons route to a ReceiveItemClickListener for that row. While
 * drawing a downloading row, getView also moves the item to status 0 or 1 when the table reports
 * failure or completion, and relies on the follow-up notifyDataSetChanged to redraw the row in its
 * new state.
 */
package com.obnefen.zhcrm.module.features.attachment.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.module.features.attachment.util.AttachmentUtil;
import com.obnefen.zhcrm.utils.CommonUtils;

/**
 * 附件Adapter
 */
class ReceiveAttachmentAdapter extends BaseAdapter {

    private Context context;
    final ReceiveAttachmentListFragment fragment;

    public ReceiveAttachmentAdapter(ReceiveAttachmentListFragment fragment, Context context) {
        super();
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public int getCount() {
        // fragment.items is null until the first list arrives, which gives zero rows.
        return fragment.items == null ? 0 : fragment.items.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.items == null ? null : fragment.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.v5_receive_attachment_item, null);
        }
        ImageView ivIcon = ViewHolder.findCachedView(convertView, R.id.iv_type);
        Button btDl = ViewHolder.findCachedView(convertView, R.id.bt_dl);
        TextView tvFileName = ViewHolder.findCachedView(convertView, R.id.tv_file_name);
        TextView tvFileSize = ViewHolder.findCachedView(convertView, R.id.tv_file_size);
        ProgressBar pbDl = ViewHolder.findCachedView(convertView, R.id.pb_dl);
        TextView tvDlPercent = ViewHolder.findCachedView(convertView, R.id.tv_dl_percent);

        AttachmentItem item = fragment.items.get(position);
        // update view
        tvFileName.setText(item.getFileName());
        // The tag on the icon remembers the type it was last drawn for, so recycled rows skip
        // reloading the same resource.
        Integer type = (Integer) ivIcon.getTag(R.id.iv_type);
        if (type == null || type != item.getFileType()) {
            ivIcon.setImageResource(AttachmentUtil.getIconResource(item.getFileType(), 2));
            ivIcon.setTag(R.id.iv_type, item.getFileType());
        }
        if (item.getStatus() == 1) {
            btDl.setOnClickListener(new ReceiveItemClickListener(fragment, position));
            btDl.setText(R.string.String_file_open);
            btDl.setVisibility(View.VISIBLE);
            tvFileSize.setText(item.getFileSizeText());
            tvFileSize.setVisibility(View.VISIBLE);
            pbDl.setVisibility(View.GONE);
            tvDlPercent.setVisibility(View.GONE);
        } else if (item.getStatus() == 2) {
            // 正在下载
            tvFileSize.setVisibility(View.GONE);
            btDl.setVisibility(View.GONE);
            JYApplication app = JYApplication.getInstance();
            // -1 marks a failed download and 100 a finished one; any other value is shown as a
            // percentage.
            int percent = app.getDownloadProgress(item.getId());

            if (percent == -1) { // 下载失败
                CommonUtils.showInfoMessage(item.getFileName() + "下载失败！");
                // Moving the item to status 0 means the failure message shows only once, because
                // the redraw takes the download-button branch.
                item.setStatus(0);
                notifyDataSetChanged();
            } else if (percent == 100) {
                item.setStatus(1);
                notifyDataSetChanged();
            } else {
                // A 0 from the table is treated as no report yet, so a resumed download keeps the
                // progress restored on the item, e.g. 25 after 512 of 2048 bytes.
                if (percent == 0) {
                    percent = item.getProgress();
                }
                pbDl.setProgress(percent);
                tvDlPercent.setText(percent + "%");
            }
            pbDl.setVisibility(View.VISIBLE);
            tvDlPercent.setVisibility(View.VISIBLE);
        } else {
            btDl.setText(R.string.fax_item_btn_down);
            btDl.setOnClickListener(new ReceiveItemClickListener(fragment, position));
            btDl.setVisibility(View.VISIBLE);
            tvFileSize.setText(item.getFileSizeText());
            tvFileSize.setVisibility(View.VISIBLE);
            pbDl.setVisibility(View.GONE);
            tvDlPercent.setVisibility(View.GONE);
        }
        return convertView;
    }

}

/*
 * Binds each download record to a list row. It builds the display name from the base name and
 * extension, shows the formatted time, source and size, and picks a type icon from the composed
 * name. convert casts every item to AttachmentItem, so the list given to this adapter must hold
 * only that type.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.module.features.attachment.util.AttachmentUtil;

import java.util.List;

/**
 * 下载记录列表适配器。
 *
 * <p>以“文件名.扩展名”作为展示文件名，经 {@code AttachmentUtil} 格式化大小与时间，
 * 并按文件名显示类型图标。
 */
class DownloadRecordAdapter extends BaseListAdapter {
    final DownLoadRecordActivity activity;

    DownloadRecordAdapter(DownLoadRecordActivity activity, Context context,
                          List items, int itemLayoutId) {
        super(context, items, itemLayoutId);
        this.activity = activity;
    }

    public void bindDownloadItem(ViewHolder holder, AttachmentItem data, int position) {
        TextView tvName = (TextView) holder.findView(R.id.tv_fileName);
        ImageView ivIcon = (ImageView) holder.findView(R.id.iv_fileType);
        TextView tvSize = (TextView) holder.findView(R.id.tv_fileSize);
        TextView tvSource = (TextView) holder.findView(R.id.tv_fileSource);
        // With a null or empty extension the bare base name is shown; base "report" with extension
        // "pdf" gives "report.pdf".
        String fileName = data.getBaseName();
        if (!TextUtils.isEmpty(data.getExtension())) {
            fileName = data.getBaseName() + "." + data.getExtension();
        }
        tvName.setText(fileName);
        tvSize.setText(data.getFileSize() + "");
        tvSource.setText(AttachmentUtil.formatTime(data.getTime()) + " 来自 " + data.getSource());
        // This replaces the raw size text set a few lines up, so the row ends up showing only the
        // formatted size.
        tvSize.setText(AttachmentUtil.formatFileSize(data.getFileSize()) + "");
        // The icon lookup receives the composed name, including the extension when there is one.
        ivIcon.setImageResource(AttachmentUtil.getFileIconResId(fileName, 1));
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        bindDownloadItem(holder, (AttachmentItem) item, position);
    }
}

/*
 * Binds upload records from AddUpLoadActivity's items list, and reads the row above each one by
 * position to decide where a section header goes. Each row holds an in-progress layout and a
 * finished layout, and one of them is made visible depending on status. The header count assumes
 * every row from the header down to the end of the list is in the finished group, so it depends on
 * the row order returned by the database query.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.bean.ItemRecord;
import com.obnefen.zhcrm.module.features.attachment.util.AttachmentUtil;

import java.util.List;

/**
 * AddUpLoadActivity 的上传列表适配器。
 *
 * <p>状态为 0 或 -1 的条目显示上传进度布局，其余条目显示上传完成布局。
 *
 * <p>在与状态为 1 的条目相邻的分组边界处显示“上传完成(N)”统计条，点击清除按钮触发
 * {@code ClearUploadListener} 清除并刷新列表。
 */
class UploadAdapter extends BaseListAdapter {
    final AddUpLoadActivity activity;

    UploadAdapter(AddUpLoadActivity activity, Context context,
                  List items, int itemLayoutId) {
        super(context, items, itemLayoutId);
        this.activity = activity;
    }

    public void bindUploadItem(ViewHolder holder, ItemRecord item, int position) {
        LinearLayout llUploading = (LinearLayout) holder.findView(R.id.ll_upload);
        LinearLayout llUploaded = (LinearLayout) holder.findView(R.id.ll_FinishUpload);
        // Rows can be reused, so every branch below sets the header's visibility explicitly.
        LinearLayout llHeader = (LinearLayout) holder.findView(R.id.ll_count);
        // 上传完成标志、清除列表
        if ((position == 0 && item.getStatus() == 1)
                || (position != 0 && activity.items.get(position - 1).getStatus() != item.getStatus())) {
            // A change between two unfinished states, such as -1 above 0, hides the header because
            // neither side is finished.
            if (position != 0 && activity.items.get(position - 1).getStatus() != 1
                    && item.getStatus() != 1) {
                llHeader.setVisibility(View.GONE);
            } else {
                llHeader.setVisibility(View.VISIBLE);
                TextView tvNumber = (TextView) holder.findView(R.id.tv_uploadSuccessCount);
                // The count runs from this row to the list end: with 5 items and the header at
                // position 2 it shows 上传完成(3).
                tvNumber.setText(String.format("上传完成(%s)", activity.items.size() - position));
                TextView tvClear = (TextView) holder.findView(R.id.tv_clear);
                // A new ClearUploadListener is attached each time this row is bound.
                tvClear.setOnClickListener(new ClearUploadListener(this));
            }
        } else {
            llHeader.setVisibility(View.GONE);
        }
        // Status 0 and -1 both use the progress layout; any other value, including 1, uses the
        // finished layout.
        if (item.getStatus() == 0 || item.getStatus() == -1) {
            llUploading.setVisibility(View.VISIBLE);
            llUploaded.setVisibility(View.GONE);
            ImageView ivIcon = (ImageView) holder.findView(R.id.iv_upload_image);
            TextView tvName = (TextView) holder.findView(R.id.tv_upload_filesName);
            TextView tvSize = (TextView) holder.findView(R.id.tv_upload_fileSize);
            ProgressBar pbPercent = (ProgressBar) holder.findView(R.id.pb_percent);
            TextView tvPercent = (TextView) holder.findView(R.id.tv_percent);
            tvName.setText(item.getName());
            tvSize.setText(AttachmentUtil.formatFileSize(item.getSize()) + "");
            ivIcon.setImageResource(AttachmentUtil.getFileIconResId(item.getName(), 2));
            // With a maximum of 100, the progress value equals the whole-number percent.
            pbPercent.setMax(100);
            // 256 of 1024 bytes gives 25.0, shown as 25%; a size of 0 yields NaN or infinity,
            // which the int cast turns into 0 or Integer.MAX_VALUE.
            double percent = (item.getUploaded() * 1.0) / (item.getSize() * 1.0) * 100;
            tvPercent.setText((int) percent + "%");
            pbPercent.setProgress((int) percent);
        } else {
            llUploading.setVisibility(View.GONE);
            llUploaded.setVisibility(View.VISIBLE);
            TextView tvName = (TextView) holder.findView(R.id.tv_fileName);
            TextView tvSize = (TextView) holder.findView(R.id.tv_fileSize);
            TextView tvSource = (TextView) holder.findView(R.id.tv_fileSource);
            ImageView ivType = (ImageView) holder.findView(R.id.iv_fileType);
            tvName.setText(item.getName());
            // This text is replaced just below by the prefixed folder text.
            tvSource.setText(item.getFolderName());
            tvSize.setText(AttachmentUtil.formatFileSize(item.getSize()) + "");
            // An empty or null folderName shows "文件目录：未知".
            if (TextUtils.isEmpty(item.getFolderName())) {
                tvSource.setText("文件目录：未知");
            } else {
                tvSource.setText("文件目录：" + item.getFolderName());
            }
            ivType.setImageResource(AttachmentUtil.getFileIconResId(item.getName(), 2));
        }
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        bindUploadItem(holder, (ItemRecord) item, position);
    }
}

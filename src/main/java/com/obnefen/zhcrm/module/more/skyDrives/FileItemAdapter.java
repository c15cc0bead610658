package com.obnefen.zhcrm.module.more.skyDrives;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.bean.StatusRecord;
import com.obnefen.zhcrm.module.features.attachment.util.AttachmentUtil;

import java.util.List;

/**
 * 云盘列表适配器。行取自 FileListCallback 复用的 StatusRecord 字段：key 名称、label 扩展名、
 * value "-1" 为文件夹、rank 大小、desc 上传时间、text 上传人。入口页（pageType 0）的行没有菜单。
 */
class FileItemAdapter extends BaseListAdapter<StatusRecord> {
	final SkyDrivesActivity activity;

	FileItemAdapter(SkyDrivesActivity activity, Context context, List<StatusRecord> items, int itemLayoutId) {
		super(context, items, itemLayoutId);
		this.activity = activity;
	}

	@Override
	public void convert(ViewHolder holder, StatusRecord file, int position) {
		TextView tvName = (TextView) holder.findView(R.id.tv_fileName);
		TextView tvSize = (TextView) holder.findView(R.id.tv_fileSize);
		TextView tvSource = (TextView) holder.findView(R.id.tv_fileSource);
		ImageView ivType = (ImageView) holder.findView(R.id.iv_fileType);
		View ivMenu = holder.findView(R.id.iv_menu);
		boolean folder = "-1".equals(file.getValue());
		String name = file.getKey();
		if (!folder && !TextUtils.isEmpty(file.getLabel())) {
			name = name + "." + file.getLabel();
		}
		tvName.setText(name);
		if (folder) {
			ivType.setImageResource(R.drawable.file_icon_folder);
			tvSize.setText("");
		} else {
			ivType.setImageResource(AttachmentUtil.getFileIconResId(name, 1));
			tvSize.setText(AttachmentUtil.formatFileSize(file.getRank()));
		}
		if (TextUtils.isEmpty(file.getDesc())) {
			tvSource.setText("");
		} else {
			tvSource.setText(AttachmentUtil.formatTime(file.getDesc()) + " 来自 " + file.getText());
		}
		if (activity.pageType == 0) {
			ivMenu.setVisibility(View.GONE);
		} else {
			ivMenu.setVisibility(View.VISIBLE);
			ivMenu.setOnClickListener(new FileMenuClickListener(this, file));
		}
	}
}

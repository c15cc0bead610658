/*
 * Fills one drive list row from a StatusRecord: the name, icon, size and source line, plus a
 * per-row menu. Folders and files differ in name, icon and size, and the menu appears only on
 * content pages.
 */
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
 * 云盘列表适配器。行取自 FileListCallback 填入的 StatusRecord 字段：name 名称、suffix 扩展名、
 * fileType "-1" 为文件夹、size 大小、addTime 上传时间、userName 上传人。入口页（pageType 0）的行没有菜单。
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
		// A fileType of "-1" marks a folder; the root page's three entries are built this way too.
		boolean folder = "-1".equals(file.getFileType());
		String name = file.getName();
		// Files with a suffix show it after the name, so "report" with suffix "pdf" becomes
		// "report.pdf"; folders never get one.
		if (!folder && !TextUtils.isEmpty(file.getSuffix())) {
			name = name + "." + file.getSuffix();
		}
		tvName.setText(name);
		if (folder) {
			ivType.setImageResource(R.drawable.file_icon_folder);
			tvSize.setText("");
		} else {
			// The icon is chosen from the full name, so it follows the extension added above.
			ivType.setImageResource(AttachmentUtil.getFileIconResId(name, 1));
			tvSize.setText(AttachmentUtil.formatFileSize(file.getSize()));
		}
		// Rows with no upload time, such as the root entries, get an empty source line instead of
		// "… 来自 …".
		if (TextUtils.isEmpty(file.getAddTime())) {
			tvSource.setText("");
		} else {
			tvSource.setText(AttachmentUtil.formatTime(file.getAddTime()) + " 来自 " + file.getUserName());
		}
		// Rows on the root page have nothing to act on, so their menu is hidden; views are reused,
		// so visibility is set in both cases.
		if (activity.pageType == 0) {
			ivMenu.setVisibility(View.GONE);
		} else {
			ivMenu.setVisibility(View.VISIBLE);
			ivMenu.setOnClickListener(new FileMenuClickListener(this, file));
		}
	}
}

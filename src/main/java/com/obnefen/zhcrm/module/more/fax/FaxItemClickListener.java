package com.obnefen.zhcrm.module.more.fax;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.module.more.fax.files.FaxFile;
import com.obnefen.zhcrm.utils.CommonUtils;

import java.io.File;

/**
 * A fax file row's buttons, for the file at this position of JYApplication.faxList: remove drops it
 * from the list, preview opens it with an app of the system.
 */
public class FaxItemClickListener implements View.OnClickListener {
	private final int position;

	public FaxItemClickListener(int position) {
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (position >= JYApplication.faxList.size()) {
			return;
		}
		FaxFile file = JYApplication.faxList.get(position);
		if (v.getId() == R.id.btn_remove) {
			JYApplication.faxList.remove(position);
		} else if (v.getId() == R.id.btn_preview) {
			String name = file.getName();
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					name.substring(name.lastIndexOf('.') + 1).toLowerCase());
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(file.getPath())), type == null ? "*/*" : type);
			try {
				v.getContext().startActivity(intent);
			} catch (ActivityNotFoundException e) {
				CommonUtils.showSafeToast(v.getContext(), "没有可打开此文件的应用");
			}
		}
	}
}

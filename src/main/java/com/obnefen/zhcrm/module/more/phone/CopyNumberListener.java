/*
 * Handles the record menu: choice 0 copies the record's serial to the clipboard and shows a toast,
 * and every choice then closes the dialog.
 */
package com.obnefen.zhcrm.module.more.phone;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.obnefen.zhcrm.utils.CommonUtils;

/**
 * 拷贝号码监听
 */
class CopyNumberListener implements DialogInterface.OnClickListener {

	final RecordMenuClickListener parent;

	CopyNumberListener(RecordMenuClickListener parent) {
		this.parent = parent;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// RecordMenuClickListener builds a one-option menu, so index 0 is the only choice; any
		// other index just falls through to dismiss.
		switch (which) {
			case 0: // 复制号码
				ClipboardManager clip = (ClipboardManager) parent.activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText(parent.record.getSerial()); // 复制
				CommonUtils.showInfoMessageFor("号码复制成功!", 1);

				break;
		}

		dialog.dismiss();
	}
}

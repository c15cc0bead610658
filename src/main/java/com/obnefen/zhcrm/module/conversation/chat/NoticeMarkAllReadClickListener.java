/*
 * Shows the confirmation dialog for marking all reminders read in NoticeMsgListActivity and hands
 * confirmation to NoticeMarkAllReadConfirmListener.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.app.AlertDialog;
import android.view.View;

import com.jiaying.gdjxt.R;

/***全部标记为已读按钮单击*/
class NoticeMarkAllReadClickListener implements View.OnClickListener {
	final NoticeMsgListActivity activity;

	NoticeMarkAllReadClickListener(NoticeMsgListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 弹出提示，询问用户是否全部标记为已读
		AlertDialog.Builder markAllReadBuilder = new AlertDialog.Builder(this.activity.getActivity());
		markAllReadBuilder.setTitle("提示");
		markAllReadBuilder.setMessage("是否将未读提醒全部标记为已读?");
		// The confirm listener is on the negative button, while the positive button only dismisses
		// the dialog.
		markAllReadBuilder.setNegativeButton(R.string.btn_positive, new NoticeMarkAllReadConfirmListener(this));
		markAllReadBuilder.setPositiveButton(R.string.btn_negative, null);
		markAllReadBuilder.show();
	}
}

/*
 * Handles the item chosen in the list dialog built by PhoneActionDialog, reading that owner's
 * package-private number, contact and dialog fields. It dismisses the dialog, rejects numbers
 * PhoneNumber deems invalid with a toast, then maps the item index to dialing through DialHelper,
 * opening InitMeetingActivity, or opening SendMessageActivity for mobile numbers only; the index
 * order must match the R.array.phone_actions entries.
 */
package com.obnefen.zhcrm.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.bean.Article;
import com.obnefen.zhcrm.module.more.meeting.InitMeetingActivity;
import com.obnefen.zhcrm.module.more.phone.SendMessageActivity;
import com.obnefen.zhcrm.utils.phone.PhoneNumber;

import java.util.ArrayList;

/**
 * 电话文字点击[拨号、会议、短信]事件处理
 * 
 */
class PhoneActionClickListener implements DialogInterface.OnClickListener {
	final PhoneActionDialog owner;

	PhoneActionClickListener(PhoneActionDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.dialog != null && owner.dialog.isShowing())
			owner.dialog.dismiss();
		PhoneNumber phone = new PhoneNumber(owner.phoneNo);
		// 处理非手机、电话号码
		if (!phone.isValid()) {
			CommonUtils.showResToastWithLooper(owner.context, R.string.numberformat_error);
			return;
		}
		Intent intent = new Intent();
		// Meeting and SMS both receive a one-entry list of Article under "selList", carrying the
		// contact name and number; the sendType values are passed as given.
		ArrayList<Article> arts = new ArrayList<Article>();
		Article art = new Article();
		switch (which) {// which:下标index
		case 0: // 调用手机系统拨号
			// contactId and contactType are 0 and contactName is null when the owner was built
			// with the two-argument constructor.
			DialHelper.dialNumberWithChecks(owner.context, owner.contactName, owner.phoneNo, new int[] {owner.contactId, owner.contactType});
			break;

		case 1: // 发起会议
			art.setName(owner.contactName);
			art.setContent(owner.phoneNo);
			art.setSummary("常用手机");
			arts.add(art);
			intent.putExtra("selList", arts);
			intent.setClass(owner.context, InitMeetingActivity.class);
			intent.putExtra("sendType", 14);
			owner.context.startActivity(intent);

			break;

		case 2: // 发送短信
			if (phone.isMobile()) {
				art.setName(owner.contactName);
				art.setContent(owner.phoneNo);
				art.setSummary("常用手机");
				arts.add(art);
				intent.putExtra("selList", arts);
				intent.setClass(owner.context, SendMessageActivity.class);
				intent.putExtra("sendType", 12);
				owner.context.startActivity(intent);
			}
			else {
				CommonUtils.showSafeToast(owner.context, "对不起,不能向非手机号码发送短信!");
			}
			break;
		}
	}
}

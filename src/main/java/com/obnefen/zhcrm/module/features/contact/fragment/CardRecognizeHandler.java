package com.obnefen.zhcrm.module.features.contact.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.module.crm.customobject.activity.AddObjectActivity;
import com.obnefen.zhcrm.module.crm.customobject.field.AddLayoutBuilder;
import com.obnefen.zhcrm.module.crm.customobject.model.ExtendedFormValues;
import com.obnefen.zhcrm.module.features.cardscanner.CardScannerActivity;
import com.obnefen.zhcrm.utils.CommonUtils;

/**
 * 名片识别结果处理: 999 carries the recognition result; a card with fields opens a new customer
 * filled from it. 111, or a result with no fields, is a failure the user can retry.
 */
final class CardRecognizeHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 999:
			ExtendedFormValues card = CardScannerActivity.parseCardResponse(msg.getData().getString("responce"));
			if (card != null) {
				JYApplication.getInstance().hideProgress();
				Context context = AddressBookMenuFragment.appContext;
				Intent intent = new Intent(context, AddObjectActivity.class);
				intent.putExtra("AddLayoutBuilder", AddLayoutBuilder.create("5", null, null, null));
				intent.putExtra("businessCard", card);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			}
			// nothing recognised: handled as a failure
		case 111:
			// The progress is hidden before the toast so the user can retry.
			JYApplication.getInstance().hideProgress();
			CommonUtils.showSafeToast(AddressBookMenuFragment.appContext, "识别名片失败,请重试!");
			break;
		default:
			break;
		}
	}
}

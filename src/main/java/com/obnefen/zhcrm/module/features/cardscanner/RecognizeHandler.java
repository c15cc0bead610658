/*
 * Receives the outcome posted by CardRecognizeTask and turns it into navigation. A parsed card
 * opens an add form preloaded with the card values. An unparsable response, a missing bundle or
 * code 111 hides the progress indicator, shows a failure toast and closes CardScannerActivity.
 */
package com.obnefen.zhcrm.module.features.cardscanner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.module.crm.customobject.activity.AddActivity;
import com.obnefen.zhcrm.module.crm.customobject.activity.AddObjectActivity;
import com.obnefen.zhcrm.module.crm.customobject.model.ExtendedFormValues;
import com.obnefen.zhcrm.utils.CommonUtils;

class RecognizeHandler extends Handler {

    final CardScannerActivity activity;

    RecognizeHandler(CardScannerActivity activity) {
        // The no-argument Handler constructor binds to the looper of the thread that creates this
        // object, so handleMessage runs there rather than on the thread running the recognition
        // task.
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Breaks out after the parse result is handled. A null bundle falls into case 111.
            case 999:
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    String pictureResponce = bundle.getString("responce");
                    ExtendedFormValues mFormBusinessCardValues = CardScannerActivity
                            .parseCardResponse(pictureResponce);
                    // The progress indicator is hidden before either branch, so a 999 message with
                    // a bundle always takes it down.
                    JYApplication.getInstance().hideProgress();
                    if (mFormBusinessCardValues == null) {
                        CommonUtils.showSafeToast(activity, "识别名片失败,请您重试!");
                        activity.finish();
                        break;
                    } else {
                        Intent intent;
                        // Action type "5" from the layout builder selects AddObjectActivity; any
                        // other value, including null, selects AddActivity. Both receive the
                        // builder and the parsed values under fixed extra keys, and request code 1
                        // identifies their result.
                        if ("5".equals(activity.layoutBuilder.getActionType())) {
                            intent = new Intent(activity.getContext(),
                                    AddObjectActivity.class);
                        } else {
                            intent = new Intent(activity.getContext(), AddActivity.class);
                        }
                        intent.putExtra("AddLayoutBuilder", activity.layoutBuilder);
                        intent.putExtra("businessCard", mFormBusinessCardValues);
                        activity.startActivityForResult(intent, 1);
                        break;
                    }
                }
                // falls through to the failure handling

            case 111:
                // After showing the failure, case 111 continues into default, which only breaks.
                JYApplication.getInstance().hideProgress();
                CommonUtils.showSafeToast(activity, "识别名片失败,请您重试!");
                activity.finish();
            default:
                break;
        }
    }
}

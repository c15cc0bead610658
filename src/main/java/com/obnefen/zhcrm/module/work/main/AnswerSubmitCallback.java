/*
 * Handles the server reply to submitting an answer: the reply's msg is shown as a toast, and a
 * nonzero result finishes the activity with RESULT_OK and blanks the draft cached under
 * workCacheKey.
 */
package com.obnefen.zhcrm.module.work.main;

import android.app.Activity;
import android.content.Intent;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.preference.PrefStore;

class AnswerSubmitCallback extends BaseNetListener {

    final AnswerActivity activity;

    AnswerSubmitCallback(AnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        try {
            String msg = response.json.getString("msg");
            int result = response.json.getInt("result");
            CommonUtils.showSafeToast(activity, msg);

            if (result != 0) {
                Intent intent = new Intent();
                // With -1, the returned intent carries no result extra.
                if (result != -1) {
                    intent.putExtra("result", result);
                }
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                // Unlike the save callback, this writes the key without first checking that it is
                // non-empty.
                PrefStore.saveString(activity.workCacheKey, "");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}

/*
 * Handles the server reply to saving an answer by showing the reply's msg as a toast. For a
 * nonzero result it returns RESULT_OK to the caller, closes the activity and blanks the draft
 * cached under workCacheKey when that key is set. A missing msg or result key throws a
 * JSONException, which is caught and printed, so the page stays open.
 */
package com.obnefen.zhcrm.module.work.main;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.preference.PrefStore;

class AnswerSaveCallback extends BaseNetListener {

    final AnswerActivity activity;

    AnswerSaveCallback(AnswerActivity activity) {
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
                // Result -1 is returned with no result extra, while for example result 4 puts 4 in
                // the extra.
                if (result != -1) {
                    intent.putExtra("result", result);
                }
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                if (!TextUtils.isEmpty(activity.workCacheKey)) {
                    PrefStore.saveString(activity.workCacheKey, "");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}

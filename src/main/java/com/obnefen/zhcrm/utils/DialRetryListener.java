/*
 * Handles the continue button of the first-use dial hint. It closes the dialog and repeats the
 * answer-number check from dialNumberWithChecks. In callback mode (2) with no terminal set, the
 * user is asked for one; otherwise the stored number goes straight to placeCall. The number was
 * already normalised and validated, so it is not checked again.
 */
package com.obnefen.zhcrm.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.utils.preference.PrefStore;

final class DialRetryListener implements DialogInterface.OnClickListener {
    
    private final Context context;
    private final String dialName;
    private final String dialNumber;
    private final int[] parameterIds;
    
    DialRetryListener(Context context, String dialName, String dialNumber, int[] parameterIds) {
        this.context = context;
        this.dialName = dialName;
        this.dialNumber = dialNumber;
        this.parameterIds = parameterIds;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (TextUtils.isEmpty(JYApplication.getInstance().currentUser.getTerminal())
                && PrefStore.getCallWay() == 2) {
            // 对话框供设置接听号码
            DialHelper.showAnswerNumberDialog(context, dialName, dialNumber,
                    parameterIds);
        } else
            DialHelper.placeCall(context, dialName, dialNumber,
                    parameterIds);
    }
}

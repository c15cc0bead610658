/*
 * Runs after the server accepts the answer number sent by DialNumberListener. It stores the number
 * as the current user's terminal and saves the user to preferences. It then resumes the pending
 * dial through DialHelper.placeCall, using the arguments the listener kept.
 */
package com.obnefen.zhcrm.utils;

import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.preference.PrefStore;

class AnswerSetCallback extends BaseNetListener {
    
    final DialNumberListener listener;
    final String number;
    
    AnswerSetCallback(DialNumberListener listener, String number) {
        this.listener = listener;
        this.number = number;
    }
    
    @Override
    public void onSuccess(HttpResponse2 resp) {
        // 成功后，将状态存储到存储器中
        // 拨打下去
        JYApplication.getInstance().currentUser.setTerminal(number);
        PrefStore.saveUserInfo(JYApplication.getInstance().currentUser);
        DialHelper.placeCall(listener.context, listener.dialName, listener.rawDialNumber,
                listener.parameterIds);
    }
}

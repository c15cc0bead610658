/*
 * Handles the server's reply to the callback-dial request built in DialHelper.placeCall. It reads
 * "sid" from the JSON and opens CallingActivity_v3 with that sid and the dialled number, the
 * answer phone and the name captured when the request was made.
 */
package com.obnefen.zhcrm.utils;

import android.content.Context;
import android.content.Intent;

import com.obnefen.zhcrm.module.more.phone.CallingActivity_v3;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

final class CallInfoCallback extends BaseNetListener {
    
    private final Context context;
    private final String phoneNumber;
    private final String exhaledPhone;
    private final String answerName;
    
    CallInfoCallback(Context context, String phoneNumber, String exhaledPhone, String answerName) {
        this.context = context;
        this.phoneNumber = phoneNumber;
        this.exhaledPhone = exhaledPhone;
        this.answerName = answerName;
    }
    
    /**
     * 成功,进行界面跳转
     */
    @Override
    public void onSuccess(HttpResponse2 resp) {
        // A reply without sid makes getString throw, so the calling screen is not opened and the
        // exception is only printed.
        try {
            // 获取sid
            String sid = resp.json.getString("sid");
            Intent intent;
            intent = new Intent(context, CallingActivity_v3.class);
            intent.putExtra("phoneNumber", phoneNumber);
            intent.putExtra("exhaledPhone", exhaledPhone);
            intent.putExtra("answerName", answerName);
            intent.putExtra("sid", sid);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

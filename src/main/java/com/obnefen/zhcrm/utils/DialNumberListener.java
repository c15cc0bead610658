/*
 * Handles the confirm button of the answer-number dialog. It trims the typed number; if that is
 * empty, it shows a message and sends nothing. Otherwise it posts the number as terminal with flag
 * 1 to the set-terminal URL and dismisses alertDg. The dial arguments are kept in package-visible
 * fields because AnswerSetCallback reads them to resume the call once the server accepts the
 * number.
 */
package com.obnefen.zhcrm.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.net.core.NetUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class DialNumberListener implements DialogInterface.OnClickListener {
    final EditText et;
    final Context context;
    final String dialName;
    final String rawDialNumber;
    final int[] parameterIds;
    final AlertDialog alertDg;
    
    DialNumberListener(EditText et, Context context, String dialName, String rawDialNumber, int[] parameterIds, AlertDialog alertDialog) {
        this.et = et;
        this.context = context;
        this.dialName = dialName;
        this.rawDialNumber = rawDialNumber;
        this.parameterIds = parameterIds;
        this.alertDg = alertDialog;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String answer = et.getText().toString().trim();
        if (TextUtils.isEmpty(answer)) {
            CommonUtils.showInfoMessage("对不起,接听号码不能为空!");
        } else {
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("flag", "1"));
            parameters.add(new BasicNameValuePair("terminal", answer));
            NetUtils.postAsync(ApiUrls.setTerminalUrl, parameters,
                    new AnswerSetCallback(this, answer));
            alertDg.dismiss();
        }
    }
}

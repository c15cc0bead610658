package com.obnefen.zhcrm.module.work.main;

import android.app.Activity;
import android.text.TextUtils;

import com.obnefen.zhcrm.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ChooseApprovalCallback extends com.b.a.c.a.d<String>
{

    ChooseApprovalCallback( ChooseApprvoalActivity chooseapprvoalactivity )
    {
        super();
        activity = chooseapprvoalactivity;
    }

    /**
     * Only dismisses the loading dialog; nothing is shown to the user.
     */
    @Override
    public void a( com.b.a.b.b error, String s )
    {
        activity.loadingDialog.dismiss();
    }

    /**
     * A null or empty body just returns. A result of 1 sets RESULT_OK and finishes. Any other
     * result shows msg, or a fixed fallback text when msg is absent. Malformed JSON is only
     * logged.
     */
    @Override
    public void a( com.b.a.c.h<String> response )
    {
        activity.loadingDialog.dismiss();
        if( response == null || TextUtils.isEmpty( response.a ) )
        {
            return;
        }
        try
        {
            JSONObject jsonobject = new JSONObject( response.a );
            if( jsonobject.optInt( "result" ) == 1 )
            {
                CommonUtils.showShortToast( activity.getActivity(), "\u53D1\u9001\u6210\u529F" );
                activity.setResult( Activity.RESULT_OK );
                activity.finish();
                return;
            }
            CommonUtils.showInfoMessage( jsonobject.optString( "msg", "\u63D0\u4EA4\u5931\u8D25,\u8BF7\u7A0D\u540E\u91CD\u8BD5" ) );
        }
        catch( JSONException jsonexception )
        {
            jsonexception.printStackTrace();
        }
    }

    final ChooseApprvoalActivity activity;
}

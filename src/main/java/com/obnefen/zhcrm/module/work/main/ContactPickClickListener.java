/*
 * Opens SelectContactsActivity so the user can pick one person to mention in AnswerActivity. On
 * each click, the userIds and officeIds extras of the activity's own intent are copied into its
 * givenUserIds and givenOfficeIds fields, and these decide whether the picker opens. The pick
 * comes back through startActivityForResult with request code 102.
 */
package com.obnefen.zhcrm.module.work.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.obnefen.zhcrm.module.features.contact.SelectContactsActivity;
import com.obnefen.zhcrm.utils.CommonUtils;

class ContactPickClickListener
        implements android.view.View.OnClickListener
{

    ContactPickClickListener( AnswerActivity answeractivity )
    {
        super();
        activity = answeractivity;
    }

    public void onClick( View view )
    {
        // flag stays true only when officeIds is not "0" and both id extras are empty, meaning
        // there is no one to offer.
        boolean flag = true;
        activity.givenUserIds = activity.getIntent().getStringExtra( "userIds" );
        activity.givenOfficeIds = activity.getIntent().getStringExtra( "officeIds" );
        Intent intent = new Intent( activity.getActivity(), SelectContactsActivity.class );
        // An officeIds of "0" opens the picker without passing either given-id extra.
        if( "0".equals( activity.givenOfficeIds ) )
        {
            flag = false;
        } else
        {
            if( !TextUtils.isEmpty( activity.givenUserIds ) )
            {
                intent.putExtra( "givenUserIds", activity.givenUserIds );
                flag = false;
            }
            if( !TextUtils.isEmpty( activity.givenOfficeIds ) )
            {
                intent.putExtra( "givenOfficeIds", activity.givenOfficeIds );
                flag = false;
            }
        }
        if( flag )
        {
            // When both extras are empty, only a toast is shown and nothing opens.
            CommonUtils.showShortToast( activity.getActivity(), "\u65E0\u53EF@\u4EBA\u5458" );
            return;
        } else
        {
            intent.putExtra( "isShowAllNumber", false );
            intent.putExtra( "isShowPosition", true );
            // The picker is limited to a single choice and shows positions.
            intent.putExtra( "maxChoiceCount", 1 );
            activity.startActivityForResult( intent, 102 );
            return;
        }
    }

    final AnswerActivity activity;
}

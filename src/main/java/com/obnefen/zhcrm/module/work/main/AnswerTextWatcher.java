/*
 * Keeps AnswerActivity's reply draft and character counter in step with its ed_content field:
 * after each edit the whole text is saved to PrefStore under workCacheKey, and during each edit
 * tv_count is refreshed.
 */
package com.obnefen.zhcrm.module.work.main;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.obnefen.zhcrm.utils.preference.PrefStore;

class AnswerTextWatcher implements TextWatcher
{
    final AnswerActivity activity;

    AnswerTextWatcher( AnswerActivity answeractivity )
    {
        super();
        activity = answeractivity;
    }

    public void afterTextChanged( Editable editable )
    {
        // With no cache key, no draft is stored; the text is read from ed_content rather than from
        // the editable argument.
        if( !TextUtils.isEmpty( activity.workCacheKey ) )
        {
            PrefStore.saveString( activity.workCacheKey, activity.ed_content.getText().toString() );
        }
    }

    public void beforeTextChanged( CharSequence charsequence, int i, int j, int k )
    {
    }

    public void onTextChanged( CharSequence charsequence, int i, int j, int k )
    {
        String s = activity.ed_content.getText().toString();
        if( s.length() == 0 )
        {
            activity.tv_count.setText( "" );
            return;
        } else
        {
            // Shows the current length over a fixed "500", e.g. 12 characters gives "12/500";
            // nothing here limits the input.
            activity.tv_count.setText( (new StringBuilder()).append( s.length() ).append( "/" ).append( "500" ).toString() );
            return;
        }
    }
}

/*
 * Toggles AnswerActivity's faceFragment between shown and hidden, and closes the soft keyboard of
 * ed_content in both directions.
 */
package com.obnefen.zhcrm.module.work.main;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

class ToggleFragmentClickListener
        implements android.view.View.OnClickListener
{

    ToggleFragmentClickListener( AnswerActivity answeractivity )
    {
        super();
        activity = answeractivity;
    }

    public void onClick( View view )
    {
        FragmentTransaction fragmenttransaction = activity.getSupportFragmentManager().beginTransaction();
        if( activity.faceFragment.isHidden() )
        {
            activity.inputMethodManager.hideSoftInputFromWindow( activity.ed_content.getWindowToken(), 0 );
            fragmenttransaction.show( activity.faceFragment );
        } else
        {
            activity.inputMethodManager.hideSoftInputFromWindow( activity.ed_content.getWindowToken(), 0 );
            fragmenttransaction.hide( activity.faceFragment );
        }
        // commitAllowingStateLoss lets the toggle commit even after the activity's state has been
        // saved, where plain commit would throw.
        fragmenttransaction.commitAllowingStateLoss();
    }

    final AnswerActivity activity;
}

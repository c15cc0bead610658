package com.obnefen.zhcrm.module.work.main;

import android.view.View;

class ChooseApprovalClickListener
        implements android.view.View.OnClickListener
{

    ChooseApprovalClickListener( ChooseApprvoalActivity chooseapprvoalactivity )
    {
        super();
        activity = chooseapprvoalactivity;
    }

    /**
     * Every click calls the activity's initInjections; the clicked view is ignored.
     */
    public void onClick( View view )
    {
        activity.initInjections();
    }

    final ChooseApprvoalActivity activity;
}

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
     * Every click submits the approval form; the clicked view is ignored.
     */
    public void onClick( View view )
    {
        activity.submitApproval();
    }

    final ChooseApprvoalActivity activity;
}

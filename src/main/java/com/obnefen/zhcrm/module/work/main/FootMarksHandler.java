/*
 * Applies list updates for FootMarksActivity on the main thread in response to message codes, such
 * as 1 and 102 posted by FootMarksLoadCallback.
 */
package com.obnefen.zhcrm.module.work.main;

import android.os.Handler;
import android.os.Message;

class FootMarksHandler extends Handler
{

    FootMarksHandler( FootMarksActivity footmarksactivity )
    {
        super();
        activity = footmarksactivity;
    }

    public void handleMessage( Message message )
    {
        super.handleMessage( message );
        switch( message.what )
        {
        default:
            // Any code other than 101 and 102, including 1, refreshes the adapter from records;
            // when the list holds exactly pageSize items it jumps to the top.
            activity.recordAdapter.refreshList( activity.records );
            if( activity.records.size() == activity.pageSize )
            {
                activity.lv_record.setSelection( 0 );
            }
            activity.lv_record.setUpdateTime();
            activity.lv_record.setLoading( 2 );
            return;

        case 101:
            // 101 marks the last page and turns off bottom loading until headViewUpdateContent
            // turns it back on.
            activity.lv_record.setLastLoading( true );
            activity.lv_record.setLoading( 2 );
            activity.lv_record.setBottomRefresh( false );
            return;

        case 102:
            // 102 only stamps the update time and ends the loading state.
            activity.lv_record.setUpdateTime();
            activity.lv_record.setLoading( 2 );
            break;
        }
    }

    final FootMarksActivity activity;
}

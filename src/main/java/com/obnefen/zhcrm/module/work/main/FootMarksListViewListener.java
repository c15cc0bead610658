/*
 * Connects the list's pull gestures to FootMarksActivity.loadRecords: reaching the bottom appends
 * the next page, and pulling the header reloads from the start.
 */
package com.obnefen.zhcrm.module.work.main;

import android.widget.AbsListView;

import com.obnefen.zhcrm.widget.listview.IListviewListener;

class FootMarksListViewListener
        implements IListviewListener
{

    FootMarksListViewListener( FootMarksActivity footmarksactivity )
    {
        super();
        activity = footmarksactivity;
    }

    public void bottomViewUpdateContent( AbsListView abslistview, int i, int j, int k )
    {
        // More is loaded only when the first two counts add up to the third and that total is not
        // 2; with more than 100 items, fast scroll is switched on.
        if( j + i == k && k != 2 )
        {
            if( k > 100 )
            {
                activity.lv_record.setFastScrollEnabled( true );
            }
            activity.lv_record.setLoading( 1 );
            activity.loadRecords( false );
        }
    }

    public void headViewUpdateContent()
    {
        if( !activity.lv_record.isBottomRefresh() )
        {
            // Bottom loading, which FootMarksHandler turns off at the last page, is switched back
            // on before the reload with refresh true.
            activity.lv_record.setBottomRefresh( true );
        }
        activity.lv_record.setFastScrollEnabled( false );
        activity.loadRecords( true );
    }

    final FootMarksActivity activity;
}

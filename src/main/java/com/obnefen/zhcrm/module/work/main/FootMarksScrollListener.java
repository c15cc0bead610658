/*
 * Keeps FootMarksActivity's floating tv_date label in step with scrolling by showing the formatted
 * addTime of the record chosen from the first argument.
 */
package com.obnefen.zhcrm.module.work.main;

import android.view.View;
import android.widget.AbsListView;

import com.obnefen.zhcrm.utils.format.DateFormatter;
import com.obnefen.zhcrm.widget.listview.JYListView;

class FootMarksScrollListener
        implements JYListView.ScrollListViewListener
{

    FootMarksScrollListener( FootMarksActivity footmarksactivity )
    {
        super();
        activity = footmarksactivity;
    }

    public void scollViewChange( AbsListView abslistview, int i, int j, int k )
    {
        int index = 0;
        // Empty records return early, so the get below always has an element.
        if( activity.records.size() <= 0 )
        {
            return;
        }
        // At position 0 the label is hidden; at any other position it is shown.
        if( i == 0 )
        {
            activity.tv_date.setVisibility( View.GONE );
        } else
        {
            activity.tv_date.setVisibility( View.VISIBLE );
        }
        boolean flag;
        // The index falls back to record 0 for positions 0 and 1 and for the position
        // records.size() - 1 - headers; otherwise it is the position minus the headers. For
        // example, with one header and ten records, position 5 reads record 4 and position 8 reads
        // record 0.
        if( (-1 + activity.records.size() - activity.lv_record.getHeaderViewsCount()) == i || i <= 1 )
        {
            flag = false;
        } else
        {
            flag = true;
        }
        if( flag )
        {
            index = i - activity.lv_record.getHeaderViewsCount();
        }
        activity.tv_date.setText( DateFormatter.formatDate( activity.records.get( index ).optString( "addTime" ) ) );
    }

    final FootMarksActivity activity;
}

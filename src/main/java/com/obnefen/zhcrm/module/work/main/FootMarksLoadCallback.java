/*
 * Receives one page of footprint records for FootMarksActivity and passes control back through the
 * activity's handler. A refresh load clears the records first. Each successful load appends the
 * dataList items, updates the paging fields and posts message 1, while onJsonResult posts 102 to
 * end the loading state.
 */
package com.obnefen.zhcrm.module.work.main;

import android.view.View;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

import org.json.JSONArray;
import org.json.JSONObject;

class FootMarksLoadCallback extends BaseNetListener
{

    FootMarksLoadCallback( FootMarksActivity footmarksactivity, boolean flag )
    {
        super();
        activity = footmarksactivity;
        refresh = flag;
    }

    @Override
    public void onJsonResult( JSONObject jsonobject, String s )
    {
        super.onJsonResult( jsonobject, s );
        activity.handler.sendEmptyMessage( 102 );
    }

    @Override
    public void onSuccess( HttpResponse2 httpresponse2 )
    {
        try
        {
            if( refresh )
            {
                activity.tv_date.setVisibility( View.VISIBLE );
                // Because records are cleared here and appended below, a refresh replaces the list
                // and a bottom load, with refresh false, extends it.
                activity.records.clear();
            }
            JSONObject jsonobject = httpresponse2.json;
            activity.pageSize = jsonobject.optInt( "pageSize" );
            activity.pageCount = jsonobject.optInt( "pageCount" );
            // pageNum is stored one past the page returned, so a response for page 3 leaves 4.
            activity.pageNum = 1 + jsonobject.optInt( "pageNum" );
            // A missing dataList throws and is logged; message 1 is still sent so the list
            // matches records, which may already have been cleared.
            JSONArray jsonarray = jsonobject.getJSONArray( "dataList" );
            for( int i = 0; i < jsonarray.length(); i++ )
            {
                JSONObject item = jsonarray.getJSONObject( i );
                activity.records.add( item );
            }

            activity.handler.sendEmptyMessage( 1 );
            return;
        }
        catch( Exception exception )
        {
            exception.printStackTrace();
            activity.handler.sendEmptyMessage( 1 );
        }
    }

    final FootMarksActivity activity;
    final boolean refresh;
}

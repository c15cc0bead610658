/*
 * Opens the screen behind a tapped footprint in FootMarksActivity. The tap position is shifted by
 * the list's header count to index activity.records. The record's motion, businessObjectId and
 * group fields then choose among the map track, data list, customer, deal, generic object and work
 * detail screens.
 */
package com.obnefen.zhcrm.module.work.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.obnefen.zhcrm.module.crm.customobject.activity.CustomerDetailActivity;
import com.obnefen.zhcrm.module.crm.customobject.activity.DataListActivity;
import com.obnefen.zhcrm.module.crm.customobject.activity.DealDetailActivity;
import com.obnefen.zhcrm.module.crm.customobject.activity.ObjectDetailsActivity;
import com.obnefen.zhcrm.module.work.track.MapTrackActivity;

import org.json.JSONObject;

class FootMarksItemClickListener
        implements AdapterView.OnItemClickListener
{

    FootMarksItemClickListener( FootMarksActivity footmarksactivity )
    {
        super();
        activity = footmarksactivity;
    }

    public void onItemClick( AdapterView adapterview, View view, int i, long l )
    {
        // Taps on header rows give a negative index and are ignored.
        if( i - activity.lv_record.getHeaderViewsCount() >= 0 )
        {
            JSONObject jsonobject = activity.records.get( i - activity.lv_record.getHeaderViewsCount() );
            int motion = jsonobject.optInt( "motion" );
            // Only motions up to activity.maxOpenableMotion open anything; larger values do nothing.
            if( motion <= activity.maxOpenableMotion )
            {
                // A businessObjectId of "-5" opens the map track, whatever the motion.
                if( jsonobject.optString( "businessObjectId" ).equals( "-5" ) )
                {
                    Intent intent = new Intent( activity, MapTrackActivity.class );
                    activity.startActivity( intent );
                } else
                if( motion == 13 )
                {
                    boolean isPublic;
                    // For motion 13, the public flag comes from a positive groupId.
                    if( jsonobject.optInt( "groupId" ) > 0 )
                    {
                        isPublic = true;
                    } else
                    {
                        isPublic = false;
                    }
                    DataListActivity.startByData( activity, isPublic, jsonobject.optString( "businessObjectId" ), jsonobject.optString( "businessDataId" ) );
                } else
                if( motion != 20 )
                {
                    // optInt yields 0 for a missing or non-numeric id, so such records, like ids
                    // up to 2, open WorkDetailActivity.
                    if( jsonobject.optInt( "businessObjectId" ) > 2 )
                    {
                        boolean isPublic;
                        // A record is public when groupName is non-empty, except for motion 14;
                        // this matches the suffix rule in FootMarksAdapter.
                        if( !TextUtils.isEmpty( jsonobject.optString( "groupName" ) ) && motion != 14 )
                        {
                            isPublic = true;
                        } else
                        {
                            isPublic = false;
                        }
                        // Object id 5 opens customer details, 8 opens deal details, and any other
                        // id above 2 opens the generic object details.
                        if( jsonobject.optString( "businessObjectId" ).equals( "5" ) )
                        {
                            CustomerDetailActivity.start( activity, isPublic, jsonobject.optString( "businessObjectId" ), jsonobject.optString( "businessDataId" ) );
                        } else
                        if( jsonobject.optString( "businessObjectId" ).equals( "8" ) )
                        {
                            DealDetailActivity.start( activity, isPublic, jsonobject.optString( "businessObjectId" ), jsonobject.optString( "businessDataId" ) );
                        } else
                        {
                            ObjectDetailsActivity.start( activity, isPublic, jsonobject.optString( "businessObjectId" ), jsonobject.optString( "businessDataId" ) );
                        }
                    } else
                    {
                        WorkDetailActivity.start( activity, jsonobject.optString( "businessObjectId" ), jsonobject.optString( "businessDataId" ) );
                        return;
                    }
                }
            }
        }
    }

    final FootMarksActivity activity;
}

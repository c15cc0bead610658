/*
 * Binds each row of FootMarksActivity's footprint list: convert casts the row and calls
 * bindFootMark. bindFootMark reads the record's fields, picks one of the activity's describe
 * methods by motion code and renders the returned HTML, then sets the time, avatar and date
 * dividers. The date dividers depend on the previous record in activity.records and on the
 * activity's tv_date and dateHeaderView, so rows assume that list is in display order.
 */
package com.obnefen.zhcrm.module.work.main;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.utils.ImageHelper;
import com.obnefen.zhcrm.utils.format.DateFormatter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class FootMarksAdapter extends BaseListAdapter
{

    FootMarksAdapter( FootMarksActivity footmarksactivity, Context context, List list, int i )
    {
        super( context, list, i );
        activity = footmarksactivity;
    }

    public void bindFootMark( ViewHolder viewholder, JSONObject jsonobject, int i )
    {
        TextView subDateView = (TextView)viewholder.findView( R.id.tv_sub_date );
        TextView userNameView = (TextView)viewholder.findView( R.id.tv_userName );
        ImageView headView = (ImageView)viewholder.findView( R.id.iv_head );
        TextView contentView = (TextView)viewholder.findView( R.id.tv_content );
        TextView mainContentView = (TextView)viewholder.findView( R.id.tv_main_content );
        TextView typeView = (TextView)viewholder.findView( R.id.tv_type );
        TextView timeView = (TextView)viewholder.findView( R.id.tv_time );
        String addTime = jsonobject.optString( "addTime" );
        String userId = jsonobject.optString( "userId" );
        String userName = jsonobject.optString( "userName" );
        String objectName = jsonobject.optString( "businessObjectName" );
        String dataName = jsonobject.optString( "businessDataName" );
        String addDataUserName = jsonobject.optString( "addDataUserName" );
        String objectId = jsonobject.optString( "businessObjectId" );
        String replyUserName = jsonobject.optString( "replyUserName" );
        String content = jsonobject.optString( "content" );
        String groupName = jsonobject.optString( "groupName" );
        int groupId = jsonobject.optInt( "groupId" );
        int motion = jsonobject.optInt( "motion" );
        int dataId = jsonobject.optInt( "businessDataId" );
        typeView.setText( objectName );
        ((LinearLayout)subDateView.getParent()).setVisibility( View.GONE );
        // The per-row divider is reopened below only when the day changes; mainContentView is
        // handed on only for motion 3.
        mainContentView.setVisibility( View.GONE );
        userNameView.setText( userName );
        // A non-empty groupName appends a fixed suffix to the type label, except for motion 14;
        // FootMarksItemClickListener uses the same test for its public flag.
        if( !TextUtils.isEmpty( groupName ) && motion != 14 )
        {
            typeView.append( "\u516C\u6D77" );
        }
        // Build the description text according to the kind of action ("motion")
        String description;
        if( motion == 1 || motion == 2 )
        {
            description = activity.describePublish( motion, userName, objectName, objectId, content, dataName );
        } else
        if( motion == 3 )
        {
            // Motion 3 is the only case that passes mainContentView to the activity, which can
            // fill and show it.
            description = activity.bindReplyView( userName, addDataUserName, replyUserName, objectName, objectId, content, dataName, objectName, mainContentView );
        } else
        if( motion == 4 || motion == 5 )
        {
            String action;
            // Motions 4 to 8, 23 and 24 all go to describeRecordAction and differ only in the verb
            // string; motions 8 and 24 pass the same verb.
            if( motion == 4 )
            {
                action = "\u901A\u8FC7\u4E86";
            } else
            {
                action = "\u9A73\u56DE\u4E86";
            }
            description = activity.describeRecordAction( motion, action, userName, addDataUserName, objectName, content );
        } else
        if( motion == 6 || motion == 7 )
        {
            String action;
            if( motion == 6 )
            {
                action = "\u5E9F\u5F03\u4E86";
            } else
            {
                action = "\u63A5\u53D7\u4E86";
            }
            description = activity.describeRecordAction( motion, action, userName, addDataUserName, objectName, content );
        } else
        if( motion == 8 || motion == 23 || motion == 24 )
        {
            String action;
            if( motion == 24 )
            {
                action = "\u5B8C\u6210\u4E86";
            } else
            if( motion == 8 )
            {
                action = "\u5B8C\u6210\u4E86";
            } else
            {
                action = "\u62D2\u7EDD\u4E86";
            }
            description = activity.describeRecordAction( motion, action, userName, addDataUserName, objectName, content );
        } else
        if( motion == 9 || motion == 10 || motion == 11 || motion == 12 )
        {
            description = activity.describeAddPlanPeriod( motion, groupId, userName, objectName, dataName );
        } else
        if( motion == 13 || motion == 14 || motion == 15 || motion == 16 )
        {
            description = activity.describeTransfer( motion, objectId, userName, objectName, dataName, groupName, addDataUserName, dataId );
        } else
        if( motion == 17 || motion == 18 || motion == 19 || motion == 20 || motion == 26 || motion == 27 )
        {
            // describeDeletion takes groupId as a string, built with groupId + "".
            description = activity.describeDeletion( motion, objectId, userName, objectName, dataName, addDataUserName, groupName, content, groupId + "" );
        } else
        if( motion == 21 || motion == 22 )
        {
            description = activity.describePermissionChange( motion, objectId, userName, objectName, content, dataName, addDataUserName );
        } else
        if( motion == 28 || motion == 29 )
        {
            // Motions 28 and 29 go to describePermissionChange with the same arguments as 21 and
            // 22.
            description = activity.describePermissionChange( motion, objectId, userName, objectName, content, dataName, addDataUserName );
        } else
        {
            // Every other motion, including 25, 0 for a missing key, and values from 30 up, shows
            // this fixed text.
            description = "\u6D4F\u89C8\u8BE5\u6761\u8DB3\u8FF9\u9700\u8981\u5C06\u5E94\u7528\u5347\u7EA7\u5230\u6700\u65B0\u7248\u672C\u3002";
        }
        // Html.fromHtml turns the describer's markup into styled text.
        contentView.setText( Html.fromHtml( description ) );
        String timeParts[] = addTime.split( " " );
        // Drops the seconds from the time part: for "D HH:mm:ss", timeParts[1] is "HH:mm:ss", the
        // last colon is at index 5, and the result is "HH:mm". An addTime with no space throws
        // here, outside the try.
        timeView.setText( timeParts[1].substring( 0, timeParts[1].substring( 0, timeParts[1].lastIndexOf( ":" ) ).length() ) );
        try
        {
            ImageHelper.displayAvatar( userId, headView );
            subDateView.setText( DateFormatter.formatDate( addTime ) );
            // The first row, and any row whose addTime equals tv_date's text, gets no divider; row
            // 0 also fills and shows the activity's dateHeaderView, and each such row sets tv_date
            // to its formatted date.
            if( addTime.equals( activity.tv_date.getText().toString() ) || i == 0 )
            {
                ((LinearLayout)subDateView.getParent()).setVisibility( View.GONE );
                if( i == 0 )
                {
                    activity.dateHeaderView.setText( DateFormatter.formatDate( addTime ) );
                    ((LinearLayout)activity.dateHeaderView.getParent()).setVisibility( View.VISIBLE );
                }
                activity.tv_date.setText( DateFormatter.formatDate( addTime ) );
                return;
            }
            // Every other row compares its day part, the text before the space, with that of the
            // previous record, and shows the divider only when the day changes.
            JSONObject previous = activity.records.get( i - 1 );
            if( addTime.split( " " )[0].equals( previous.getString( "addTime" ).split( " " )[0] ) )
            {
                ((LinearLayout)subDateView.getParent()).setVisibility( View.GONE );
                return;
            } else
            {
                ((LinearLayout)subDateView.getParent()).setVisibility( View.VISIBLE );
                return;
            }
        }
        catch( JSONException jsonexception )
        {
            // If the previous record has no addTime, the error is only logged and the divider
            // stays hidden.
            jsonexception.printStackTrace();
        }
    }

    @Override
    public void convert( ViewHolder viewholder, Object obj, int i )
    {
        bindFootMark( viewholder, (JSONObject)obj, i );
    }

    final FootMarksActivity activity;
}

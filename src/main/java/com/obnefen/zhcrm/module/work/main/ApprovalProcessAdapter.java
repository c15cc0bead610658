/*
 * Binds each row of ApprovalProcessActivity's approval history: convert casts the row object and
 * hands it to bindApprovalItem, which fills the date, avatar, name, result and comment views. The
 * record is read from the activity's records list by position, not from the passed object, so that
 * list must match what the adapter shows. Status colouring is left to the activity's
 * setStatusStyle.
 */
package com.obnefen.zhcrm.module.work.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.utils.ImageHelper;
import com.obnefen.zhcrm.utils.text.TextFormatter;

import java.util.List;

import org.json.JSONObject;

class ApprovalProcessAdapter extends BaseListAdapter
{

    ApprovalProcessAdapter( ApprovalProcessActivity approvalprocessactivity, Context context, List list, int i )
    {
        super( context, list, i );
        activity = approvalprocessactivity;
    }

    public void bindApprovalItem( ViewHolder viewholder, JSONObject jsonobject, int i )
    {
        TextView yearView = (TextView)viewholder.findView( R.id.tv_year );
        View circleView = viewholder.findView( R.id.view_circle );
        TextView dateView = (TextView)viewholder.findView( R.id.tv_date );
        ImageView headView = (ImageView)viewholder.findView( R.id.iv_head );
        TextView userNameView = (TextView)viewholder.findView( R.id.tv_userName );
        TextView approvalView = (TextView)viewholder.findView( R.id.tv_approval );
        TextView contentView = (TextView)viewholder.findView( R.id.tv_content );
        try
        {
            JSONObject record = activity.records.get( i );
            // addTime is split as "Y-M-D h:m", giving ["Y", "M", "D h:m"], so yearView shows "Y"
            // above "M-D" and dateView shows "h:m"; fewer than three dash parts or no space after
            // the day throws, and the row is left partly bound.
            String dateParts[] = record.getString( "addTime" ).split( "-" );
            yearView.setText( (new StringBuffer()).append( dateParts[0] + "\n" ).append( (new StringBuilder()).append( dateParts[1] ).append( "-" ).append( dateParts[2].split( " " )[0] ).toString() ).toString() );
            dateView.setText( dateParts[2].split( " " )[1] );
            userNameView.setText( record.getString( "userName" ) );
            approvalView.setText( record.getString( "resultStr" ) );
            approvalView.setText( record.getString( "resultStr" ) );
            // The integer result picks the style for both the result text and the timeline circle.
            activity.setStatusStyle( record.optInt( "result" ), approvalView, circleView );
            // The avatar view is tagged with the user id before its image is loaded.
            headView.setTag( record.optString( "userId" ) );
            // An empty comment hides the content view.
            if( TextUtils.isEmpty( record.optString( "proceComment" ) ) )
            {
                contentView.setVisibility( View.GONE );
            } else
            {
                contentView.setVisibility( View.VISIBLE );
                // A non-empty comment is shown and rendered through TextFormatter with fixed
                // flags.
                TextFormatter.setFormattedText( contentView, record.optString( "proceComment" ), false, false, true );
            }
            ImageHelper.displayAvatar( record.optString( "userId" ), headView );
            return;
        }
        catch( Exception exception )
        {
            // Any failure, including a required key missing for getString, is only logged.
            exception.printStackTrace();
        }
    }

    @Override
    public void convert( ViewHolder viewholder, Object obj, int i )
    {
        bindApprovalItem( viewholder, (JSONObject)obj, i );
    }

    final ApprovalProcessActivity activity;
}

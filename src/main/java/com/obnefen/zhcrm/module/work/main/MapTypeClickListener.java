/*
 * Handles the map-type controls of MapDetailActivity: the change-map button opens the picker
 * dialog, and the two picker icons set the button's top icon and switch the activity to map type 0
 * or 1. Each icon is loaded once and then kept on the activity.
 */
package com.obnefen.zhcrm.module.work.main;

import android.view.View;

import com.jiaying.gdjxt.R;

class MapTypeClickListener
        implements android.view.View.OnClickListener
{

    MapTypeClickListener( MapDetailActivity mapdetailactivity )
    {
        super();
        activity = mapdetailactivity;
    }

    public void onClick( View view )
    {
        switch( view.getId() )
        {
        case R.id.iv_baidu:
            if( activity.baiduIcon == null )
            {
                activity.baiduIcon = activity.getResources().getDrawable( R.drawable.v5_map_baidu_small_selector );
                // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                // minimum size before first use.
                activity.baiduIcon.setBounds( 0, 0, activity.baiduIcon.getMinimumWidth(), activity.baiduIcon.getMinimumHeight() );
            }
            activity.bt_change_map.setCompoundDrawables( null, activity.baiduIcon, null, null );
            // The type switches only while the picker dialog is open; the field is cleared, so a
            // repeated tap changes the icon but not the map.
            if( activity.mapPickerDialog != null )
            {
                activity.mapPickerDialog.dismiss();
                activity.mapPickerDialog = null;
                activity.switchMapType( 0 );
            }
            return;

        case R.id.iv_amap:
            if( activity.amapIcon == null )
            {
                activity.amapIcon = activity.getResources().getDrawable( R.drawable.v5_map_gaode_small_selector );
                activity.amapIcon.setBounds( 0, 0, activity.amapIcon.getMinimumWidth(), activity.amapIcon.getMinimumHeight() );
            }
            activity.bt_change_map.setCompoundDrawables( null, activity.amapIcon, null, null );
            if( activity.mapPickerDialog != null )
            {
                activity.mapPickerDialog.dismiss();
                activity.mapPickerDialog = null;
                // The second picker icon selects map type 1, while the first selects type 0.
                activity.switchMapType( 1 );
            }
            return;

        // The change-map button itself goes through showMapPickerDialog.
        case R.id.bt_change_map:
            activity.showMapPickerDialog();
            return;
        }
    }

    final MapDetailActivity activity;
}

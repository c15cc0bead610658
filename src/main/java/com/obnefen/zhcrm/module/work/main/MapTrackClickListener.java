/*
 * Opens MapTrackActivity from MapDetailActivity on any click, whichever view was clicked.
 */
package com.obnefen.zhcrm.module.work.main;

import android.content.Intent;
import android.view.View;

import com.obnefen.zhcrm.module.work.track.MapTrackActivity;

class MapTrackClickListener
        implements android.view.View.OnClickListener
{

    MapTrackClickListener( MapDetailActivity mapdetailactivity )
    {
        super();
        activity = mapdetailactivity;
    }

    public void onClick( View view )
    {
        Intent intent = new Intent( activity, MapTrackActivity.class );
        activity.startActivity( intent );
    }

    final MapDetailActivity activity;
}

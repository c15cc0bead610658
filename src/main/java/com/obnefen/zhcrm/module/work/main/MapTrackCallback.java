package com.obnefen.zhcrm.module.work.main;

import android.view.View;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.util.Calendar;

class MapTrackCallback extends BaseNetListener
{

    MapTrackCallback( MapDetailActivity mapdetailactivity, boolean startTrack )
    {
        super();
        activity = mapdetailactivity;
        this.startTrack = startTrack;
    }

    /**
     * True records tracking as started, saves today's day of month (Calendar.DAY_OF_MONTH), and
     * shows the stop and sign views. False records tracking as stopped and shows the start button.
     */
    @Override
    public void onSuccess( HttpResponse2 httpresponse2 )
    {
        if( startTrack )
        {
            PrefStore.saveTrackStatus( true );
            PrefStore.saveTrackDay( Calendar.getInstance().get( Calendar.DAY_OF_MONTH ) );
            activity.bt_start_track.setVisibility( View.GONE );
            activity.iv_sign.setVisibility( View.VISIBLE );
            activity.bt_stop_track.setVisibility( View.VISIBLE );
            return;
        } else
        {
            PrefStore.saveTrackStatus( false );
            activity.bt_start_track.setVisibility( View.VISIBLE );
            activity.iv_sign.setVisibility( View.GONE );
            activity.bt_stop_track.setVisibility( View.GONE );
            return;
        }
    }

    final MapDetailActivity activity;
    final boolean startTrack;
}

/*
 * Fills MapDetailActivity's address choices from Baidu reverse geocoding. The forward-geocode
 * callback does nothing. For a reverse result while map type 0 is active, the list is rebuilt with
 * the formatted address first, followed by the names of nearby POIs, and the activity's address
 * field and displayed address are updated.
 */
package com.obnefen.zhcrm.module.work.main;

import android.text.TextUtils;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.obnefen.zhcrm.api.Logger;

import java.util.ArrayList;

class MapReverseGeoCodeListener
        implements OnGetGeoCoderResultListener
{

    MapReverseGeoCodeListener( MapDetailActivity mapdetailactivity )
    {
        super();
        activity = mapdetailactivity;
    }

    public void onGetGeoCodeResult( GeoCodeResult geocoderesult )
    {
    }

    public void onGetReverseGeoCodeResult( ReverseGeoCodeResult reversegeocoderesult )
    {
        // Results that arrive while another map type is active are dropped without touching the
        // list or retryCount.
        if( activity.mapType != 0 )
        {
            return;
        }
        String s = reversegeocoderesult == null ? null : reversegeocoderesult.getAddress();
        Logger.log( (new StringBuilder()).append( "result.getAddress()--" ).append( s ).toString() );
        Logger.log( "-----\u83B7\u53D6POI\u68C0\u7D22\u7ED3\u679C-----" );
        // The list is created on first use and emptied after that, so each result replaces the
        // previous choices instead of adding to them.
        if( activity.addressList == null )
        {
            activity.addressList = new ArrayList();
        } else
        {
            activity.addressList.clear();
        }
        // The activity's address is updated only when the result has a non-empty address;
        // otherwise the list holds POI names alone.
        if( !TextUtils.isEmpty( s ) )
        {
            activity.address = s;
            activity.showCurrentAddress( s );
            activity.addressList.add( s );
        }
        if( reversegeocoderesult != null && reversegeocoderesult.getPoiList() != null && !reversegeocoderesult.getPoiList().isEmpty() )
        {
            for( int i = 0; i < reversegeocoderesult.getPoiList().size(); i++ )
            {
                PoiInfo poiinfo = reversegeocoderesult.getPoiList().get( i );
                activity.addressList.add( poiinfo.name );
            }

        }
        Logger.log( "-----\u83B7\u53D6POI\u68C0\u7D22\u7ED3\u679C-----" );
        // retryCount grows on every handled result, including null or empty ones.
        activity.retryCount = 1 + activity.retryCount;
    }

    final MapDetailActivity activity;
}

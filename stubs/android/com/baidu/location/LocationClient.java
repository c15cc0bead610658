// Stand-in for the Baidu location SDK's LocationClient: reports the position the setting zhcrm.location gives.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubs.geo.PlaceTable;

/**
 * The device position comes from the System property {@code zhcrm.location}, "lat,lng[,address]"
 * in BD-09 (default: the centre of Futian, Shenzhen). Without an address in the setting, the
 * address and city are those of the nearest known place. Fixes reach the listeners on the main
 * looper: one on start and on each requestLocation, then one every scan span while started.
 */
public class LocationClient {
	static final String DEFAULT_LOCATION = "22.549355,114.06615";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable periodicFix = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			deliver();
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option == null ? new LocationClientOption() : option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(periodicFix);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(periodicFix);
	}

	public boolean isStarted() {
		return started;
	}

	/** Asks for one fix now; only while started. */
	public void requestLocation() {
		if (!started) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (started) {
					deliver();
				}
			}
		});
	}

	private void deliver() {
		BDLocation location = currentLocation("all".equals(option.addrType));
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
			l.onReceiveLocation(location);
		}
	}

	private static BDLocation currentLocation(boolean withAddress) {
		String[] parts = System.getProperty("zhcrm.location", DEFAULT_LOCATION).split(",", 3);
		double lat = Double.parseDouble(parts[0].trim());
		double lng = Double.parseDouble(parts[1].trim());
		String city = null;
		String address = null;
		if (withAddress) {
			double[] gcj = PlaceTable.bd09ToGcj(lat, lng);
			PlaceTable.Place place = PlaceTable.nearest(gcj[0], gcj[1]);
			city = place.city;
			address = parts.length > 2 ? parts[2].trim() : place.address;
		}
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		return new BDLocation(lat, lng, 30f, time, BDLocation.TypeNetWorkLocation, city, address);
	}
}

// Stand-in data for the map search servers (Baidu geocoder/POI search, AMap geocoder): a small local table of named places.
package stubs.geo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A handful of real places with GCJ-02 coordinates, and the computations the search stand-ins
 * answer from: nearest place, places within a radius, name/address match.
 */
public final class PlaceTable {

	/** One named place; lat/lng are GCJ-02. */
	public static final class Place {
		public final String name;
		public final String city;
		public final String address;
		public final double lat;
		public final double lng;

		Place(String name, String city, String address, double lat, double lng) {
			this.name = name;
			this.city = city;
			this.address = address;
			this.lat = lat;
			this.lng = lng;
		}
	}

	private static final Place[] PLACES = {
			new Place("深圳市民中心", "深圳市", "深圳市福田区福中三路", 22.5431, 114.0596),
			new Place("深圳图书馆", "深圳市", "深圳市福田区福中一路2001号", 22.5478, 114.0575),
			new Place("深圳会展中心", "深圳市", "深圳市福田区福华三路111号", 22.5366, 114.0594),
			new Place("莲花山公园", "深圳市", "深圳市福田区红荔路6030号", 22.5553, 114.0555),
			new Place("深圳站", "深圳市", "深圳市罗湖区建设路1003号", 22.5317, 114.1176),
			new Place("深圳北站", "深圳市", "深圳市龙华区民治街道致远中路", 22.6093, 114.0290),
			new Place("世界之窗", "深圳市", "深圳市南山区深南大道9037号", 22.5360, 113.9730),
			new Place("广州站", "广州市", "广州市越秀区环市西路159号", 23.1490, 113.2577),
			new Place("广州塔", "广州市", "广州市海珠区阅江西路222号", 23.1066, 113.3245),
			new Place("北京站", "北京市", "北京市东城区毛家湾胡同甲13号", 39.9029, 116.4270),
			new Place("天安门", "北京市", "北京市东城区东长安街", 39.9087, 116.3975),
			new Place("东方明珠", "上海市", "上海市浦东新区世纪大道1号", 31.2397, 121.4998),
	};

	private static final double X_PI = Math.PI * 3000.0 / 180.0;
	private static final double EARTH_RADIUS = 6371008.8;

	private PlaceTable() {
	}

	/** Great-circle distance in metres. */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** GCJ-02 to BD-09, returns {lat, lng}. */
	public static double[] gcjToBd09(double lat, double lng) {
		double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
		double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
		return new double[] { z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065 };
	}

	/** BD-09 to GCJ-02, returns {lat, lng}. */
	public static double[] bd09ToGcj(double lat, double lng) {
		double x = lng - 0.0065, y = lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		return new double[] { z * Math.sin(theta), z * Math.cos(theta) };
	}

	/** The place nearest to a GCJ-02 point. */
	public static Place nearest(double lat, double lng) {
		Place best = null;
		double bestDistance = Double.MAX_VALUE;
		for (Place p : PLACES) {
			double d = distance(lat, lng, p.lat, p.lng);
			if (d < bestDistance) {
				bestDistance = d;
				best = p;
			}
		}
		return best;
	}

	/** Places within radius metres of a GCJ-02 point, nearest first. */
	public static List<Place> within(final double lat, final double lng, double radius) {
		List<Place> found = new ArrayList<Place>();
		for (Place p : PLACES) {
			if (distance(lat, lng, p.lat, p.lng) <= radius) {
				found.add(p);
			}
		}
		Collections.sort(found, new Comparator<Place>() {
			@Override
			public int compare(Place a, Place b) {
				return Double.compare(distance(lat, lng, a.lat, a.lng), distance(lat, lng, b.lat, b.lng));
			}
		});
		return found;
	}

	/**
	 * Places whose name or address contains the keyword (or whose name the keyword contains), in
	 * the given city when it is not empty ("深圳" matches "深圳市").
	 */
	public static List<Place> search(String keyword, String city) {
		List<Place> found = new ArrayList<Place>();
		if (keyword == null || keyword.trim().length() == 0) {
			return found;
		}
		String k = keyword.trim();
		for (Place p : PLACES) {
			if (city != null && city.length() > 0 && !p.city.contains(city) && !city.contains(p.city)) {
				continue;
			}
			if (p.name.contains(k) || p.address.contains(k) || k.contains(p.name)) {
				found.add(p);
			}
		}
		return found;
	}
}

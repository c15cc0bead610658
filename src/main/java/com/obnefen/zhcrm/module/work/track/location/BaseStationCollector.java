/*
 * Reads the serving GSM cell from TelephonyManager and wraps it in a one-element JSON array,
 * together with the operator's country and network codes and the local time. Any other cell type,
 * a missing operator, a denied permission or a JSON error gives null instead.
 */
package com.obnefen.zhcrm.module.work.track.location;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位失败时采集当前基站：[{mcc, mnc, lac, cid, addTime}]，取不到时为 null
 */
public class BaseStationCollector {
	private final Context context;

	public BaseStationCollector(Context context) {
		this.context = context;
	}

	public JSONArray collect() {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			CellLocation location = tm == null ? null : tm.getCellLocation();
			String operator = tm == null ? null : tm.getNetworkOperator();
			// getNetworkOperator is the three-digit country code followed by the network code, so
			// anything shorter than five characters cannot be split; for example "12345" gives mcc
			// "123" and mnc "45".
			if (!(location instanceof GsmCellLocation) || operator == null || operator.length() < 5) {
				return null;
			}
			GsmCellLocation gsm = (GsmCellLocation) location;
			JSONObject station = new JSONObject();
			station.put("mcc", operator.substring(0, 3));
			station.put("mnc", operator.substring(3));
			station.put("lac", gsm.getLac());
			station.put("cid", gsm.getCid());
			station.put("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
			JSONArray array = new JSONArray();
			array.put(station);
			return array;
		} catch (SecurityException e) {
			return null;
		} catch (JSONException e) {
			return null;
		}
	}
}

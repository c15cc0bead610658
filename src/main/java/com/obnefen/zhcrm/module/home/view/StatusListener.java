/*
 * Callback interface that hands its implementer a check-in status code, a distance and two success
 * flags.
 */
package com.obnefen.zhcrm.module.home.view;

public interface StatusListener {
	public void onStatusChanged(int checkInStatus, float checkInDistance, boolean isSuccess,boolean isParseSuccess);
}

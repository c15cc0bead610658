/*
 * Labels the active connection kind: Wi-Fi, two mobile variants, or none.
 */
package com.obnefen.zhcrm.net.core;

public enum NetworkType {
	wifi, CMNET, CMWAP, noneNet
}

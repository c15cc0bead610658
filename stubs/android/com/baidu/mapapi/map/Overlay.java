// Stand-in for the Baidu map SDK's Overlay (something drawn on the map).
package com.baidu.mapapi.map;

public abstract class Overlay {
	/** The map this overlay is on, null once cleared. */
	BaiduMap map;
}

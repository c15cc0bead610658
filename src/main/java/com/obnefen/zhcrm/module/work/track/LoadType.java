/*
 * Tells the track-data callback which screen update follows a fetched response.
 */
package com.obnefen.zhcrm.module.work.track;

enum LoadType {
	INIT_VIEW, CLICK_VIEW, NONE
}

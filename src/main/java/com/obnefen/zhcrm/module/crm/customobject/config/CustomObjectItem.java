package com.obnefen.zhcrm.module.crm.customobject.config;

/**
 * One entry of the CRM / work tab grids: an object list (objectId) or a screen of its own
 * (activityClass), with its title and icon.
 */
public class CustomObjectItem {
	public String title;
	public String objectId;
	public int iconRes;
	public Class<?> activityClass;

	public CustomObjectItem(String title, String objectId, int iconRes) {
		this.title = title;
		this.objectId = objectId;
		this.iconRes = iconRes;
	}

	public CustomObjectItem(String title, int iconRes) {
		this.title = title;
		this.iconRes = iconRes;
	}

	public CustomObjectItem(String title, int iconRes, Class<?> activityClass) {
		this.title = title;
		this.iconRes = iconRes;
		this.activityClass = activityClass;
	}
}

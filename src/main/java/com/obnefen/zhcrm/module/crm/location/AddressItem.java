/*
 * Holds one candidate address: a name and detail line that AddressAdapter shows, plus coordinates
 * that stay 0,0 until the setters fill them.
 */
package com.obnefen.zhcrm.module.crm.location;

class AddressItem {
	final SelectAddressActivity activity;
	String name;
	String detail;
	private double latitude;
	private double longitude;

	AddressItem(SelectAddressActivity activity) {
		this.activity = activity;
		latitude = 0;
		longitude = 0;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}

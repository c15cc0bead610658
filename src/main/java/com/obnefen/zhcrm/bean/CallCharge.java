/*
 * Holds one call-charge entry: a code, label, name, count, amount and duration strings, and a
 * numeric charge type, with getters that add display units.
 */
package com.obnefen.zhcrm.bean;

public class CallCharge {
	private int count;
	private String code;
	private String label;
	private String name;
	private String amount, duration;
	private int chargeType;

	public CallCharge() {

	}

	/**
	 * Sets only name and count. The other strings stay null and chargeType stays 0.
	 */
	public CallCharge(String name, int count) {
		this.name = name;
		this.count = count;
	}

	public String getName() {
		return name == null ? "" : name;
	}

	public void setChargeType(int chargeType) {
		this.chargeType = chargeType;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public int getCount() {
		return count;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDuration() {
		// Appends the seconds unit to the stored string, e.g. "30" becomes "30秒".
		return duration + "秒";
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLabel() {
		return label;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCode() {
		return code;
	}

	public int getChargeType() {
		return chargeType;
	}

	public boolean isSpecial() {
		// Charge type 3 is the only value reported as special.
		return chargeType == 3;
	}

	public String getAmount() {
		// Appends the yuan unit, e.g. "12.5" becomes "12.5元".
		return amount + "元";
	}

}

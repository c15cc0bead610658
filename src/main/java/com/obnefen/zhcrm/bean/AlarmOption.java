/*
 * Holds one reminder choice for a picker: the icon resource, label and lead time in minutes are
 * fixed by the constructor, and only the selected flag changes afterwards, through setSelected.
 */
package com.obnefen.zhcrm.bean;

/**
 * A reminder choice: remind aheadMinutes before the event.
 */
public class AlarmOption {
	private int iconRes;
	private String name;
	private boolean selected;
	private int aheadMinutes;

	public AlarmOption(int iconRes, String name, boolean selected, int aheadMinutes) {
		this.iconRes = iconRes;
		this.name = name;
		this.selected = selected;
		this.aheadMinutes = aheadMinutes;
	}

	public int getIconRes() {
		return iconRes;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getAheadMinutes() {
		return aheadMinutes;
	}
}

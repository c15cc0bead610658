/*
 * Pairs an integer id, a title and a subtitle with a FeedKind. The subtitle can be written but has
 * no getter, and kind stays null until setKind is called.
 */
package com.obnefen.zhcrm.bean;

public class SettingItem {

	private int id;
	private String title, subtitle;
	private FeedKind kind;

	public FeedKind getKind() {
		return kind;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setKind(FeedKind kind) {
		this.kind = kind;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getTitle() {
		return title;
	}
}

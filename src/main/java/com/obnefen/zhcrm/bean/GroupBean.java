package com.obnefen.zhcrm.bean;

/**
 * A group of the phone's address book.
 */
public class GroupBean {
	private int id;
	private String title;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

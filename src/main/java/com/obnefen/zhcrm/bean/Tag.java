/*
 * Serializable tag with a name, display text, count, rank and level. getName and getText never
 * return null.
 */
package com.obnefen.zhcrm.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class Tag implements Serializable {
	private int rank;
	private int count;
	private String name, text;
	private int level;

	public Tag() {

	}

	/**
	 * Sets only count and text. name stays null, and getName reads it back as "".
	 */
	public Tag(int count, String text) {
		this.count = count;
		this.text = text;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		// TextUtils.isEmpty treats null and "" alike, so both come back as "".
		return TextUtils.isEmpty(text) ? "" : text;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	/**
	 * level has a setter but no getter here.
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	public String getName() {
		return name == null ? "" : name;
	}
}

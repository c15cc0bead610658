/*
 * Serializable profile holder with identifying and descriptive strings, three integer counters, an
 * address and an email, each stored as given with no null handling.
 */
package com.obnefen.zhcrm.bean;

import java.io.Serializable;

public class ProfileBean implements Serializable {

	/**
	 * All five strings declared here have both a getter and a setter.
	 */
	private String code, name, title, subtitle, description;
	/**
	 * alias, extra and memo can be set but have no getters in this class.
	 */
	private String alias;
	private String extra, memo;
	/**
	 * rank, level and count default to 0, and each has a getter and a setter.
	 */
	private int rank, level, count;
	private String address, email;

	public String getTitle() {
		return title;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public int getLevel() {
		return level;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getCount() {
		return count;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getCode() {
		return code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRank() {
		return rank;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getDescription() {
		return description;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

}

/*
 * Holds an integer id and a name together with a count.
 */
package com.obnefen.zhcrm.bean;

public class CountedItem {

	private int id, count;
	private String name;

	public int getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}

/*
 * Serializable wrapper around a single name string, which stays null until setName is called.
 */
package com.obnefen.zhcrm.bean;

import java.io.Serializable;

public class NameHolder implements Serializable {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

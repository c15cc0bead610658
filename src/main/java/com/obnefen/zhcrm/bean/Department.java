package com.obnefen.zhcrm.bean;

import java.io.Serializable;

/**
 * A department of the company. code is the tree code (a child's code starts with its parent's),
 * path the names from the top joined with "/". Id -1 stands for everyone.
 */
public class Department implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String code;
	private String path;
	private boolean checked;

	public Department() {
	}

	public Department(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}

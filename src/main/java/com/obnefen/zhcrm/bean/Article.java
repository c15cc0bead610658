/*
 * Holds an article's name, integer type, summary and body as a serializable value. The summary and
 * content getters turn null into an empty string, but getName returns null until a name is set.
 */
package com.obnefen.zhcrm.bean;

import java.io.Serializable;

public class Article implements Serializable {
	private String name;
	/**
	 * The type is 0 until setType is called.
	 */
	private int type = 0;
	private String summary;
	private String content;

	public String getName() {
		return name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content == null ? "" : content;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSummary() {
		return summary == null ? "" : summary;
	}
}

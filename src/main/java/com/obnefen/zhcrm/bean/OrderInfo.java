/*
 * Holds one record's sequence, title, description, content, address, url, counters, region, owner
 * and remark, all reached through plain accessors with no conversion.
 */
package com.obnefen.zhcrm.bean;

public class OrderInfo {
	/**
	 * sequence, title, status, priority and remark have setters but no getters in this class.
	 * Values written to them cannot be read back through it.
	 */
	private int sequence;
	private String title;
	private String description;
	private String content;
	private String address;
	private String url;
	/**
	 * count has both accessors. status and priority default to 0.
	 */
	private int count, status, priority;
	private String region, owner, remark;

	public String getOwner() {
		return owner;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getRegion() {
		return region;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getContent() {
		return content;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getCount() {
		return count;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getDescription() {
		return description;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddress() {
		return address;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

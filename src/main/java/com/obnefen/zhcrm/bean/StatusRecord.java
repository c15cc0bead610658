/*
 * Holds one file entry's id, name, suffix, size, file type, add time and parent id, along with the
 * owning user's id, name and role, all stored as given.
 */
package com.obnefen.zhcrm.bean;

public class StatusRecord {

	private int id;
	private String name;
	private String suffix;
	/**
	 * addTime is kept as a string exactly as received, with no date parsing.
	 */
	private String addTime;
	private String userId;
	private int userRole;
	private int size;
	/**
	 * parentId has a setter only, so it cannot be read back through this class.
	 */
	private String parentId;
	

	private String userName, fileType;

	/**
	 * Leaves every field at its default: null for strings and 0 for ints.
	 */
	public StatusRecord() {

	}

	/**
	 * Sets only name and fileType; suffix, userId, addTime, userName and parentId stay null, and
	 * id, userRole and size stay 0.
	 */
	public StatusRecord(String name, String fileType) {
		this.name = name;
		this.fileType = fileType;
	}

	public String getUserId() {
		return userId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setUserRole(int userRole) {
		this.userRole = userRole;
	}

	public int getUserRole() {
		return userRole;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getSize() {
		return size;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFileType() {
		return fileType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getName() {
		return name;
	}

	public String getAddTime() {
		return addTime;
	}
}

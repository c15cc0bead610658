/*
 * Holds one fax file's id, name, size text and two flags as a fixed value: the constructor sets
 * every field and only getters follow, so a changed file needs a new object.
 */
package com.obnefen.zhcrm.bean;

/**
 * A file of a fax record; fileSize is the size as display text.
 */
public class FaxFileRecord {
	private int fileId;
	private String fileName;
	private String fileSize;
	private String fileFlag;
	private String tableFlag;

	public FaxFileRecord(int fileId, String fileName, String fileSize, String fileFlag, String tableFlag) {
		this.fileId = fileId;
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.fileFlag = fileFlag;
		this.tableFlag = tableFlag;
	}

	public int getFileId() {
		return fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileSize() {
		return fileSize;
	}

	public String getFileFlag() {
		return fileFlag;
	}

	public String getTableFlag() {
		return tableFlag;
	}
}

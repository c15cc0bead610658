package com.obnefen.zhcrm.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID; changing the field set breaks reading older
 * serialized copies.
 */
public class ItemRecord implements Serializable {
	// An upload record: id the file name, priority its size, code its path, detail the storage
	// key, subject and label the folder; count the status (0 waiting, -1 started, 1 done) and
	// total the bytes uploaded.
	private String id;
	private String label;
	private String subject, detail;
	private int priority;
	private String code;
	private int count, total;

	public ItemRecord() {

	}

	/**
	 * Copies the file's name into id, its size into priority and its path into code; label,
	 * subject and detail stay null, and count and total stay 0. mFile must not be null.
	 */
	public ItemRecord(FileInfo mFile) {
		this.id = mFile.getName();
		this.priority = mFile.getSize();
		this.code = mFile.getPath();
	}

	public String getLabel() {
		return label;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getCount() {
		return count;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public int getTotal() {
		return total;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDetail() {
		return detail;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSubject() {
		return subject;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public int getPriority() {
		return priority;
	}

	public String getId() {
		return id;
	}
}

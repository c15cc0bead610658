package com.obnefen.zhcrm.bean;

/**
 * Not Serializable, unlike most beans in this package, so it cannot be passed as a Serializable
 * extra.
 */
public class StatusRecord {

	private int level;
	private String key;
	private String label;
	private String desc;
	private String title;
	private int status;
	private int rank;
	private String note;
	

	private String text, value;

	public StatusRecord() {

	}

	/**
	 * Sets only key and value; label, title, desc, text and note stay null, and level, status and
	 * rank stay 0.
	 */
	public StatusRecord(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getTitle() {
		return title;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLabel() {
		return label;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getRank() {
		return rank;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getLevel() {
		return level;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getKey() {
		return key;
	}

	public String getDesc() {
		return desc;
	}
}

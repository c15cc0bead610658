package com.obnefen.zhcrm.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID; changing the field set breaks reading older
 * serialized copies.
 */
public class ItemRecord implements Serializable {
	// An upload record: the file's name, size and path, the storage key, the folder's id and
	// name; status (0 waiting, -1 started, 1 done) and the bytes uploaded.
	private String name;
	private String folderId;
	private String folderName, key;
	private int size;
	private String path;
	private int status, uploaded;

	public ItemRecord() {

	}

	/**
	 * Copies the file's name, size and path; folderId, folderName and key stay null, and status
	 * and uploaded stay 0. mFile must not be null.
	 */
	public ItemRecord(FileInfo mFile) {
		this.name = mFile.getName();
		this.size = mFile.getSize();
		this.path = mFile.getPath();
	}

	public String getFolderId() {
		return folderId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}

	public int getStatus() {
		return status;
	}

	public void setUploaded(int uploaded) {
		this.uploaded = uploaded;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getUploaded() {
		return uploaded;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getKey() {
		return key;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public int getSize() {
		return size;
	}

	public String getName() {
		return name;
	}
}

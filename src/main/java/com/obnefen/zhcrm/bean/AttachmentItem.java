package com.obnefen.zhcrm.bean;

import java.io.Serializable;

/**
 * An attachment: a file to download (or a picked file to upload) and its download record.
 * Status: 0 not downloaded, 1 finished, 2 downloading, 3 ended abnormally.
 */
public class AttachmentItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String fileName;
	private String baseName;
	private String savedName;
	private String extension;
	private int fileSize;
	private int downloadedSize;
	private int progress;
	private int status;
	/** 0: fetched by file id, otherwise by record id. */
	private int type;
	private int fileType;
	private String typeText;
	private String fileUrl;
	private String localPath;
	private String time;
	private String source;

	public AttachmentItem() {
	}

	/** id is the server id as text; it is also kept as the type text. */
	public AttachmentItem(String fileName, int fileSize, String id) {
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.typeText = id;
		setId(id);
	}

	public AttachmentItem(String fileName, int fileSize, String id, String time, String source) {
		this(fileName, fileSize, id);
		this.time = time;
		this.source = source;
	}

	public int getId() {
		return id;
	}

	/** Text that is not a number leaves the id at 0. */
	public void setId(String id) {
		try {
			this.id = Integer.parseInt(id);
		} catch (NumberFormatException e) {
			this.id = 0;
		}
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getBaseName() {
		return baseName;
	}

	public void setBaseName(String baseName) {
		this.baseName = baseName;
	}

	public String getSavedName() {
		return savedName;
	}

	public void setSavedName(String savedName) {
		this.savedName = savedName;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	/** The size as text, e.g. 1536 gives "1.50KB". */
	public String getFileSizeText() {
		if (fileSize < 1024) {
			return fileSize + "B";
		} else if (fileSize < 1024 * 1024) {
			return String.format("%.2fKB", fileSize / 1024f);
		}
		return String.format("%.2fMB", fileSize / (1024f * 1024f));
	}

	public int getDownloadedSize() {
		return downloadedSize;
	}

	public void setDownloadedSize(int downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public String getTypeText() {
		return typeText;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getTime() {
		return time;
	}

	public String getSource() {
		return source;
	}
}

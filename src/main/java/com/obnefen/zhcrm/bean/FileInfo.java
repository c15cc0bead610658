/*
 * Carries a local file's name, byte size and path, plus a thumbnail path and a selection flag that
 * can change after construction. The class is Serializable, so every field added later must be
 * serializable too.
 */
package com.obnefen.zhcrm.bean;

import android.content.Context;
import android.text.format.Formatter;

import java.io.Serializable;

/**
 * A local file (a photo or a file picked for upload).
 */
public class FileInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * Size in bytes held as an int, so it tops out at 2147483647 bytes.
	 */
	private int size;
	private String path;
	private String thumbnailPath;
	private boolean selected;

	public FileInfo(String name, int size, String path) {
		this.name = name;
		this.size = size;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return size;
	}

	public String getPath() {
		return path;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	/**
	 * Turns the byte count into short readable text through Android's Formatter; for 2048 it gives
	 * about 2 KB, with the unit and rounding chosen by the platform.
	 */
	public String getSizeText(Context context) {
		return Formatter.formatFileSize(context, size);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}

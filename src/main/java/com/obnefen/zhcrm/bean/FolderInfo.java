package com.obnefen.zhcrm.bean;

import java.util.List;

/**
 * A photo folder: its name, its photo count and its photos.
 */
public class FolderInfo {
	public String name;
	public int count;
	public List<FileInfo> images;
}

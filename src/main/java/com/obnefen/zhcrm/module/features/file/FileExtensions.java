package com.obnefen.zhcrm.module.features.file;

/**
 * File name extensions.
 */
public class FileExtensions {

	/** The extension with its leading dot, e.g. ".jpg" for "a/b.jpg"; "" when there is none. */
	public static String getExtension(String path) {
		if (path == null) {
			return "";
		}
		int dot = path.lastIndexOf('.');
		if (dot < 0 || dot < path.lastIndexOf('/')) {
			return "";
		}
		return path.substring(dot);
	}
}

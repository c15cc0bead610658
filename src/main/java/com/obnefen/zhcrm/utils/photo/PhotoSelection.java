package com.obnefen.zhcrm.utils.photo;

import android.graphics.Bitmap;

import com.obnefen.zhcrm.bean.FileInfo;
import com.obnefen.zhcrm.utils.image.FileUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The photos picked in the photo screens, keyed by path, in the order they were picked.
 */
public class PhotoSelection {
	public static Map<String, FileInfo> selectedPhotos = new LinkedHashMap<String, FileInfo>();
	public static int maxCount = 9;

	/** A grid thumbnail of the file, at most 200 x 200; null when it cannot be decoded. */
	public static Bitmap loadBitmap(String path) {
		return FileUtils.getScaledImage(path, 200, 200, true);
	}
}

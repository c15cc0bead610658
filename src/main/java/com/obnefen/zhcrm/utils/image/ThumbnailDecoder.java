package com.obnefen.zhcrm.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes the thumbnail bytes a chat image message carries.
 */
public class ThumbnailDecoder {
	private static final ThumbnailDecoder instance = new ThumbnailDecoder();

	public static ThumbnailDecoder getInstance() {
		return instance;
	}

	/** Null for null, empty or undecodable bytes. */
	public Bitmap decode(byte[] data) {
		if (data == null || data.length == 0)
			return null;
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}

package com.obnefen.zhcrm.utils;

/**
 * Cache directories. The large-image cache is the image loader's disk cache.
 */
public class Keys {
	public static final String IMAGE_CACHE_LARGE = DialHelper.cacheDirectory + "large/";
	public static final String IMAGE_CACHE_SMALL = DialHelper.cacheDirectory + "small/";
	public static final String DOWNLOAD_FILE_CACHE = DialHelper.downloadDirectory;
}

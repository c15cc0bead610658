package com.obnefen.zhcrm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jiaying.gdjxt.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.module.sync.model.ChatMessage;
import com.obnefen.zhcrm.utils.image.FileUtils;
import com.obnefen.zhcrm.utils.image.ThumbnailDecoder;

import java.io.File;
import java.io.IOException;

/**
 * The app's one image loader, on universal-image-loader. Images are shown by URI; a URI without a
 * scheme is a server path below ApiUrls.IMAGE_BASE_URL. Avatars are shown by user id from
 * IMAGE_BASE_URL + "head/" + userId.
 */
public class ImageHelper {

	/** Options for pictures: memory and disk cache, default picture while loading and on failure. */
	public static DisplayImageOptions displayOptions;
	private static DisplayImageOptions avatarOptions;

	public static void init(Context context) {
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default_img)
				.showImageForEmptyUri(R.drawable.icon_default_img)
				.showImageOnFail(R.drawable.icon_default_img)
				.cacheInMemory(true).cacheOnDisk(true).build();
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_df_headimg)
				.showImageForEmptyUri(R.drawable.icon_df_headimg)
				.showImageOnFail(R.drawable.icon_df_headimg)
				.cacheInMemory(true).cacheOnDisk(true).build();
		File cacheDir = FileUtils.getDirectory(Keys.IMAGE_CACHE_LARGE);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.defaultDisplayImageOptions(displayOptions).build();
		ImageLoader.getInstance().init(config);
	}

	/** A URI with a scheme stays as it is; anything else is a path on the image server. */
	static String resolve(String uri) {
		if (uri == null || uri.contains("://"))
			return uri;
		return ApiUrls.IMAGE_BASE_URL + uri;
	}

	public static String avatarUri(String userId) {
		return resolve("head/" + userId);
	}

	/**
	 * A bitmap put in with cacheBitmap under this very URI is shown at once; otherwise the image is
	 * loaded.
	 */
	public static void displayImage(String uri, ImageView imageView) {
		String resolved = resolve(uri);
		Bitmap cached = resolved == null ? null : ImageLoader.getInstance().getMemoryCache().get(resolved);
		if (cached != null) {
			ImageLoader.getInstance().cancelDisplayTask(imageView);
			imageView.setImageBitmap(cached);
			return;
		}
		ImageLoader.getInstance().displayImage(resolved, imageView, displayOptions);
	}

	public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
			ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(resolve(uri), imageView, options, listener);
	}

	public static void displayAvatar(String userId, ImageView imageView) {
		if (TextUtils.isEmpty(userId)) {
			ImageLoader.getInstance().cancelDisplayTask(imageView);
			imageView.setImageResource(R.drawable.icon_df_headimg);
			return;
		}
		ImageLoader.getInstance().displayImage(avatarUri(userId), imageView, avatarOptions);
	}

	public static void cacheBitmap(String uri, Bitmap bitmap) {
		ImageLoader.getInstance().getMemoryCache().put(resolve(uri), bitmap);
	}

	/**
	 * The small picture of a chat image: from memory under key, else decoded from the thumbnail
	 * bytes the message carries and kept under key. Null when neither exists.
	 */
	public static Bitmap getCachedBitmap(String key, ChatMessage message) {
		Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(key);
		if (bitmap == null && message != null && message.getData() != null) {
			bitmap = ThumbnailDecoder.getInstance().decode(message.getData());
			if (bitmap != null)
				ImageLoader.getInstance().getMemoryCache().put(key, bitmap);
		}
		return bitmap;
	}

	public static void saveToDiskCache(String uri, Bitmap bitmap) {
		try {
			ImageLoader.getInstance().getDiskCache().save(resolve(uri), bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Drops the image from memory and disk, so the next display fetches it again. */
	public static void removeFromCache(String uri) {
		String resolved = resolve(uri);
		ImageLoader loader = ImageLoader.getInstance();
		loader.getMemoryCache().remove(resolved);
		MemoryCacheUtils.removeFromCache(resolved, loader.getMemoryCache());
		DiskCacheUtils.removeFromCache(resolved, loader.getDiskCache());
	}

	public static void clearCache() {
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}
}

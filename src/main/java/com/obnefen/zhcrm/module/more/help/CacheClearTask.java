/*
 * Deletes cached files on a background thread: the default image directory, the large and small
 * image caches, and, only while the download service is not bound, the download directory and the
 * download records. Each directory is emptied through the activity's clearImageCache, which
 * removes only the directory's direct children.
 */
package com.obnefen.zhcrm.module.more.help;

import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.utils.Keys;
import com.obnefen.zhcrm.utils.image.FileUtils;
import com.obnefen.zhcrm.utils.ImageHelper;

import java.io.File;

class CacheClearTask implements Runnable {
	
	final MoreActivity_v5 activity;
	
	CacheClearTask(MoreActivity_v5 activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// 清理大图
		ImageHelper.clearCache();
		File imageCacheBig = FileUtils.getDirectory();
		activity.clearImageCache(imageCacheBig);
		
		// 清理图片缓存
		File imageLarge = FileUtils.getDirectory(Keys.IMAGE_CACHE_LARGE);
		activity.clearImageCache(imageLarge);
		File imageSmall = FileUtils.getDirectory(Keys.IMAGE_CACHE_SMALL);
		activity.clearImageCache(imageSmall);
		
		// 清理下载
		if (!JYApplication.getInstance().isDownloadServiceBound()) {
			File updir = FileUtils.getDirectory(Keys.DOWNLOAD_FILE_CACHE);
			activity.clearImageCache(updir);
			// 清理下载数据库
			DownloadDao.getInstance().clearDownloads();
		}
	}

}

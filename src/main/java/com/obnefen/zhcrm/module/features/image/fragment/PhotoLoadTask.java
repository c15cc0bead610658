/*
 * Runs on a background thread and turns a batch of newly chosen files into grid items. Each file
 * is decoded into the image cache and appended to the fragment's items; a file that is not local
 * and is larger than the threshold is compressed first. A failure sends message 0 with the item,
 * and message 2 follows every file so the grid refreshes as files arrive.
 */
package com.obnefen.zhcrm.module.features.image.fragment;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.obnefen.zhcrm.module.more.fax.files.FaxFile;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.ImageHelper;
import com.obnefen.zhcrm.utils.photo.PhotoSelection;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

class PhotoLoadTask implements Runnable {
    final ArrayList list;
    final PhotoFragment fragment;

    PhotoLoadTask(PhotoFragment fragment,ArrayList list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void run() {
        Iterator iterator = this.list.iterator();
        while (iterator.hasNext()) {
            FaxFile item = null;
            try {
                item = (FaxFile) iterator.next();
                // Local files and files whose size is at most 204800 are added as they are; any
                // other file is replaced in items by its compressed copy.
                if (item.isLocal() || item.getSize() <= 204800) {
                    Bitmap bitmap = PhotoSelection.loadBitmap(item.getPath());
                    // Cached under the same file-scheme key that the adapter displays with.
                    ImageHelper.cacheBitmap(ImageDownloader.Scheme.FILE.wrap(item.getPath()), bitmap);

                    fragment.items.add(item);
                } else {
                    File file = CommonUtils.compressImageFile(item.getPath());
                    fragment.items.add(new FaxFile(file));//将压缩后的图片加入需要发送的列表中
                    Bitmap bitmap = PhotoSelection.loadBitmap(item.getPath());
                    ImageHelper.cacheBitmap(ImageDownloader.Scheme.FILE.wrap(item.getPath()), bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Drops the failed entry from the batch list passed in, not from fragment.items.
                iterator.remove();
                fragment.handler.sendMessage(fragment.handler.obtainMessage(0, item));
            }
            // Sent after failures too, so the grid always shows the items added so far.
            fragment.handler.sendEmptyMessage(2);
        }
    }
}

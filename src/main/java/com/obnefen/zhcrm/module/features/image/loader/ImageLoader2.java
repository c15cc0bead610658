/*
 * Shows images in ImageViews from a soft-reference memory cache, keyed by the local path when one
 * is given and by the remote path otherwise. A cache hit is set on the view at once. A miss shows
 * a placeholder and starts a BitmapLoadThread, which decodes the image and calls putCache. Every
 * map access synchronizes on the map, because loader threads write to it while the UI thread reads
 * it.
 */
package com.obnefen.zhcrm.module.features.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 *
 *异步加载图片，有缓存、图片处理
 */
public class ImageLoader2 {
    public final String tag = getClass().getSimpleName();
    //使用软引用，可以有效的防止内存溢出
    private HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

    /**
     * 通用的降低内存的bitmap创建方式
     */
    public Bitmap decodeSampled(String paths) throws IOException {
        //获取图片的原高和宽 但不把图片加载到内存
        BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(new File(paths)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass reads only the bounds; the stream is then consumed, so a new one is
        // opened below.
        BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();

        // Finds the smallest shift that brings both sides to 256 or less. A 1000x600 image needs
        // shift 2 (250x150), so inSampleSize becomes 4.
        int sampling = 0;
        while (options.outWidth >> sampling > 256 || options.outHeight >> sampling > 256) sampling++;

        BufferedInputStream inputStream1 = new BufferedInputStream(new FileInputStream(new File(paths)));
        options.inSampleSize = (int) Math.pow(2.0, sampling);
        options.inJustDecodeBounds = false;
        // The result may be null when the file is not a decodable image.
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream1, null, options);
        inputStream1.close();
         return bitmap;
    }

    /**
     * 显示图片到Imageview中
     */
    public void display(ImageView imageView,String localPaths,String remotePath,ImageLoadCallback callback){
        // With both paths empty there is nothing to load, and the view is left unchanged.
        if (TextUtils.isEmpty(localPaths) && TextUtils.isEmpty(remotePath)){
            Logger.e(tag,"no paths pass in");
            return;
        }
        String key ;
        boolean isLocalFirst ;
        if (!TextUtils.isEmpty(localPaths)) {
            key=localPaths;
            isLocalFirst = true;
        }else if (!TextUtils.isEmpty(remotePath)) {
            key = remotePath;
            isLocalFirst = false;
        }else {
            imageView.setImageResource(R.drawable.icon_default);
            return;
        }
        SoftReference<Bitmap> bitmapSoftReference;
        synchronized (cache) {
            bitmapSoftReference = cache.get(key);
        }
        if(bitmapSoftReference!=null){
            Bitmap bitmap = bitmapSoftReference.get();
            if(bitmap!=null){
                // On a hit the callback gets the bitmap at once, on the calling thread, before the
                // view is updated.
                if(callback!=null)
                {
                    callback.onBitmapLoaded(imageView, bitmap, remotePath);
                }
                imageView.setImageBitmap(bitmap);
                return;
            }
        }

        // The placeholder stays until the thread's posted task delivers a result.
        imageView.setImageResource(R.drawable.icon_default);
        new BitmapLoadThread(this,isLocalFirst,localPaths,remotePath,key,callback,imageView).start();
    }

    public void putCache(String cacheKey, Bitmap bitmap) {
        // Empty keys and null bitmaps are not stored.
        if (!TextUtils.isEmpty(cacheKey) && bitmap!=null) {
            synchronized (cache) {
                cache.put(cacheKey, new SoftReference<Bitmap>(bitmap));
            }
        }
    }
}

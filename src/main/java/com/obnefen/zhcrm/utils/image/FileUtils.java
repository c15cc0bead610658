package com.obnefen.zhcrm.utils.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Environment;
import android.provider.MediaStore;

import com.obnefen.zhcrm.utils.DialHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Folders of the app and the bitmap work on files.
 */
public class FileUtils {

	/**
	 * The folder is created when missing. No part gives the image folder (DialHelper.imageDirectory).
	 * A first part starting with "/" is an absolute path; otherwise the path, like the app's folders
	 * built on ApiUrls.rootPath, lies on external storage.
	 */
	public static File getDirectory(String... parts) {
		if (parts == null || parts.length == 0)
			parts = new String[] { DialHelper.imageDirectory };
		File dir = parts[0].startsWith("/") ? new File(parts[0])
				: new File(Environment.getExternalStorageDirectory(), parts[0]);
		for (int i = 1; i < parts.length; i++)
			dir = new File(dir, parts[i]);
		if (!dir.exists())
			dir.mkdirs();
		return dir;
	}

	public static void deleteFile(String path) {
		if (path != null)
			new File(path).delete();
	}

	public static Bitmap decodeFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap decodeResource(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/**
	 * Decodes the file to width x height. With keepRatio the picture keeps its proportions and fits
	 * inside that box (it is never enlarged); without, it is stretched to exactly that size. Null
	 * when the file cannot be decoded.
	 */
	public static Bitmap getScaledImage(String path, int width, int height, boolean keepRatio) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0)
			return null;
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height)
			sample *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null)
			return null;
		int w = width, h = height;
		if (keepRatio) {
			float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
			w = Math.max(1, Math.round(bitmap.getWidth() * scale));
			h = Math.max(1, Math.round(bitmap.getHeight() * scale));
		}
		if (w == bitmap.getWidth() && h == bitmap.getHeight())
			return bitmap;
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
		if (scaled != bitmap)
			bitmap.recycle();
		return scaled;
	}

	/**
	 * Writes source as JPEG to target, scaled down so that its longer side is at most maxSide.
	 */
	public static void compressImage(String source, String target, int maxSide) throws IOException {
		Bitmap bitmap = getScaledImage(source, maxSide, maxSide, true);
		if (bitmap == null)
			throw new IOException("cannot decode " + source);
		FileOutputStream out = new FileOutputStream(target);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} finally {
			out.close();
			bitmap.recycle();
		}
	}

	/**
	 * Turns a camera picture upright: a file whose EXIF orientation says it is rotated is rewritten
	 * rotated, so viewers that ignore EXIF show it the right way up.
	 */
	public static void handleCapturedImage(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
					: orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
					: orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
			if (degrees == 0)
				return;
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap == null)
				return;
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			FileOutputStream out = new FileOutputStream(path);
			try {
				rotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static Bitmap roundCorners(Bitmap bitmap, float radius) {
		if (bitmap == null)
			return null;
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** JPEG bytes of the bitmap; null for null. */
	public static byte[] toBytes(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return out.toByteArray();
	}

	/** Adds the bitmap to the phone's picture gallery; false when it could not be stored. */
	public static boolean saveToGallery(Activity activity, Bitmap bitmap) {
		if (bitmap == null)
			return false;
		String name = "IMG_" + System.currentTimeMillis();
		return MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, name, name) != null;
	}
}

package com.obnefen.zhcrm.module.features.attachment.util;

import android.widget.ImageView;

import com.jiaying.gdjxt.R;

import java.util.Locale;

/**
 * File types of attachments, told from the file name: 0 other, 1 image, 2 word, 3 excel, 4 ppt,
 * 5 pdf, 6 text, 7 audio, 8 video, 9 archive. Each has an icon (size 1 small, any other large)
 * and a MIME type for opening the file.
 */
public class AttachmentUtil {

	private static final String[][] EXTENSIONS = {
			{},
			{ "jpg", "jpeg", "png", "gif", "bmp", "webp" },
			{ "doc", "docx", "wps" },
			{ "xls", "xlsx", "et" },
			{ "ppt", "pptx", "dps" },
			{ "pdf" },
			{ "txt", "log" },
			{ "mp3", "amr", "wav", "aac", "m4a" },
			{ "mp4", "3gp", "avi", "mov", "rmvb", "mkv" },
			{ "zip", "rar", "7z" } };

	private static final String[] MIME_TYPES = { "*/*", "image/*", "application/msword",
			"application/vnd.ms-excel", "application/vnd.ms-powerpoint", "application/pdf", "text/plain",
			"audio/*", "video/*", "application/zip" };

	private static final int[] SMALL_ICONS = { R.drawable.file_icon_other_s, R.drawable.file_icon_image_s,
			R.drawable.file_icon_word_s, R.drawable.file_icon_excel_s, R.drawable.file_icon_ppt_s,
			R.drawable.file_icon_pdf_s, R.drawable.file_icon_txt_s, R.drawable.file_icon_audio_s,
			R.drawable.file_icon_video_s, R.drawable.file_icon_zip_s };

	private static final int[] LARGE_ICONS = { R.drawable.file_icon_other, R.drawable.file_icon_image,
			R.drawable.file_icon_word, R.drawable.file_icon_excel, R.drawable.file_icon_ppt,
			R.drawable.file_icon_pdf, R.drawable.file_icon_txt, R.drawable.file_icon_audio,
			R.drawable.file_icon_video, R.drawable.file_icon_zip };

	/** The file type of a name by its extension, e.g. "a.PDF" gives 5; 0 when unknown. */
	public static int getFileType(String name) {
		if (name == null) {
			return 0;
		}
		int dot = name.lastIndexOf('.');
		if (dot < 0) {
			return 0;
		}
		String ext = name.substring(dot + 1).toLowerCase(Locale.US);
		for (int type = 1; type < EXTENSIONS.length; type++) {
			for (String e : EXTENSIONS[type]) {
				if (e.equals(ext)) {
					return type;
				}
			}
		}
		return 0;
	}

	/** The icon of a file type; an unknown type gets the "other" icon. */
	public static int getIconResource(int type, int size) {
		if (type < 0 || type >= LARGE_ICONS.length) {
			type = 0;
		}
		return size == 1 ? SMALL_ICONS[type] : LARGE_ICONS[type];
	}

	public static int getFileIconResId(String name, int size) {
		return getIconResource(getFileType(name), size);
	}

	/** The MIME type of a file type; an unknown type gives any type. */
	public static String getMimeType(int type) {
		if (type < 0 || type >= MIME_TYPES.length) {
			return MIME_TYPES[0];
		}
		return MIME_TYPES[type];
	}

	public static void setTypeIcon(ImageView imageView, String name) {
		imageView.setImageResource(getFileIconResId(name, 2));
	}

	/** 1023 gives "1023B", 1536 "1.50KB", 3 MB "3.00MB". */
	public static String formatFileSize(long size) {
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return String.format(Locale.US, "%.2fKB", size / 1024f);
		} else if (size < 1024L * 1024 * 1024) {
			return String.format(Locale.US, "%.2fMB", size / (1024f * 1024f));
		}
		return String.format(Locale.US, "%.2fGB", size / (1024f * 1024f * 1024f));
	}

	/** A time "yyyy-MM-dd HH:mm:ss" without its seconds; shorter text is shown as given. */
	public static String formatTime(String time) {
		if (time == null) {
			return "";
		}
		return time.length() > 16 ? time.substring(0, 16) : time;
	}
}

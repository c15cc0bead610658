package com.obnefen.zhcrm.module.features.face;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns face codes such as "[微笑]" in text into images. init reads the codes from the asset
 * "emoji", one "drawableName,code" pair a line; a code that is not listed stays plain text.
 */
public class FaceParser {
	private static FaceParser instance;

	/** A face code: any text in square brackets, as the face panels' delete key matches it. */
	private static final Pattern FACE_CODE = Pattern.compile("\\[[^\\]]+\\]");

	/** Face code to drawable name. */
	private final HashMap<String, String> faces = new HashMap<String, String>();

	public static synchronized FaceParser getInstance() {
		if (instance == null) {
			instance = new FaceParser();
		}
		return instance;
	}

	public void init(Context context) {
		List<String> lines = EmojiLoader.loadEmojis(context);
		if (lines == null) {
			return;
		}
		faces.clear();
		for (String line : lines) {
			int comma = line.indexOf(',');
			if (comma > 0) {
				faces.put(line.substring(comma + 1).trim(), line.substring(0, comma).trim());
			}
		}
	}

	/**
	 * Every known face code in text becomes its image. Null text gives an empty string.
	 */
	public SpannableString parse(Context context, String text) {
		SpannableString span = new SpannableString(text == null ? "" : text);
		Matcher matcher = FACE_CODE.matcher(span);
		while (matcher.find()) {
			setFace(context, span, matcher.group(), matcher.start());
		}
		return span;
	}

	/**
	 * Only the occurrences of the one face code become its image.
	 */
	public SpannableString parse(Context context, String text, String code) {
		SpannableString span = new SpannableString(text);
		int start = text.indexOf(code);
		while (start >= 0) {
			setFace(context, span, code, start);
			start = text.indexOf(code, start + code.length());
		}
		return span;
	}

	private void setFace(Context context, SpannableString span, String code, int start) {
		String name = faces.get(code);
		if (name == null) {
			return;
		}
		int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		if (resId != 0) {
			span.setSpan(new ImageSpan(context, resId, ImageSpan.ALIGN_BOTTOM), start,
					start + code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
}

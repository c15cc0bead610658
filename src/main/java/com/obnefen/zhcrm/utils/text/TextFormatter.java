package com.obnefen.zhcrm.utils.text;

import android.text.Html;
import android.text.util.Linkify;
import android.widget.TextView;

import com.obnefen.zhcrm.module.features.face.FaceParser;

/**
 * Puts a server text into a TextView.
 */
public class TextFormatter {

	/**
	 * @param linkify   web addresses, mail addresses and phone numbers become links; left off where
	 *                  the whole row is clickable
	 * @param fromHtml  tags and entities such as &amp;nbsp; are turned into plain text
	 * @param faces     emoticon codes become their pictures
	 */
	public static void setFormattedText(TextView view, String text, boolean linkify, boolean fromHtml, boolean faces) {
		String value = text == null ? "" : text;
		if (fromHtml)
			value = Html.fromHtml(value).toString();
		if (faces)
			view.setText(FaceParser.getInstance().parse(view.getContext(), value));
		else
			view.setText(value);
		if (linkify)
			Linkify.addLinks(view, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
	}
}

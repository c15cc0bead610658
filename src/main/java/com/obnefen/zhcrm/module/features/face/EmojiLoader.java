/*
 * Reads two text assets into lists of strings, one entry per line. loadEmojis and
 * loadDynamicEmojis follow the same steps and differ only in the asset name they open.
 */
package com.obnefen.zhcrm.module.features.face;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class EmojiLoader {


	/**
	 * Each line of the asset, decoded as GBK, becomes one list entry in file order, so an empty
	 * asset gives an empty list. An IOException while opening or reading makes the method return
	 * null, so callers must check for null.
	 */
	public static List<String> loadEmojis(Context context) {
		InputStream is = null;
		List<String> emojiT = null;
		try {
			emojiT = new ArrayList<String>();
			is = context.getResources().getAssets().open("emoji");
			InputStreamReader isr = new InputStreamReader(is, "GBK");

			BufferedReader br = new BufferedReader(isr);
			String line = null;
			while ((line = br.readLine()) != null) {
				emojiT.add(line);
			}
		} catch (IOException e) {
			emojiT = null;
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return emojiT;
	}


	/**
	 * Follows the same contract as loadEmojis but reads the dynamicEmoji asset, returning null on
	 * an IOException.
	 */
	public static List<String> loadDynamicEmojis(Context context)
	{
		InputStream is = null;
		List<String> emojiT = null;
		try {
			emojiT = new ArrayList<String>();
			is = context.getResources().getAssets().open("dynamicEmoji");
			InputStreamReader isr = new InputStreamReader(is, "GBK");

			BufferedReader br = new BufferedReader(isr);
			String line = null;
			while ((line = br.readLine()) != null) {
				emojiT.add(line);
			}
		} catch (IOException e) {
			emojiT = null;
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return emojiT;
	}
}

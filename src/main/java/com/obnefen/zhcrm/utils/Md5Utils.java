/*
 * Hashes a string with MD5 and renders the 16-byte digest as 32 uppercase hex characters; md5Short
 * keeps the middle 16 of them.
 */
package com.obnefen.zhcrm.utils;

import com.obnefen.zhcrm.api.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	private static final char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B',
			'C', 'D', 'E', 'F' };

	/**
	 * MD5加密
	 * 
	 * @param string
	 * @return
	 */
	public static String md5(String string) {
		try {
			MessageDigest digester = MessageDigest.getInstance("MD5");
			digester.reset();
			// getBytes() uses the platform default charset, so non-ASCII input can hash
			// differently under another charset.
			digester.update(string.getBytes());
			final byte[] bytes = digester.digest();
			return toHex(bytes);
		} catch (NoSuchAlgorithmException e) {
			Logger.log("MD5", "toMd5(): " + e);
			throw new RuntimeException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; ++i) {
			// Masking with 0xF0 before the unsigned shift takes the high nibble without sign bits,
			// e.g. byte 0x9C appends "9" then "C".
			sb.append(HEX_CHARS[(bytes[i] & 0xF0) >>> 4]);
			sb.append(HEX_CHARS[bytes[i] & 0x0F]);
		}
		return sb.toString();
	}
	
	/**
	 * MD5加密截取8-24位字符
	 * 
	 * @param string
	 * @return
	 */
	public static String md5Short(String string) {
		String md5s = md5(string);
		md5s = md5s.substring(8, 24);
		return md5s;
	}
}

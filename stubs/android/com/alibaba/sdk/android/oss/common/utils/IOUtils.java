// Stand-in for the Alibaba Cloud OSS Android SDK: stream helpers.
package com.alibaba.sdk.android.oss.common.utils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {

	/** Reads exactly {@code length} bytes; fails when the stream ends first. */
	public static byte[] readStreamAsBytesArray(InputStream in, int length) throws IOException {
		byte[] buffer = new byte[length];
		int read = 0;
		while (read < length) {
			int n = in.read(buffer, read, length - read);
			if (n < 0) {
				throw new EOFException("stream ended after " + read + " of " + length + " bytes");
			}
			read += n;
		}
		return buffer;
	}
}

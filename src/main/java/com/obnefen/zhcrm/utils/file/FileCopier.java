/*
 * Copies source to target through an 8192-byte buffer, creating the target's folder first. It
 * returns true when the loop reaches end of file and false on an IOException; both streams are
 * closed in the finally block.
 */
package com.obnefen.zhcrm.utils.file;

import android.app.Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a file byte for byte; the target's folder is created when missing.
 */
public class FileCopier {
	final Activity activity;

	public FileCopier(Activity activity) {
		this.activity = activity;
	}

	/** True when the whole file was copied. */
	public boolean copy(File source, File target) {
		// getParentFile is null for a bare file name, and then no folder is created.
		File parent = target.getParentFile();
		if (parent != null && !parent.exists())
			parent.mkdirs();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(source);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at the end; only the n bytes read are written, so the last short
			// chunk is not padded.
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

package com.obnefen.zhcrm.net.http;

import java.io.InputStream;

/**
 * One file param of RequestParams: its stream, file name and content type (null sends
 * application/octet-stream).
 */
class FileEntry {
	final InputStream stream;
	final String contentType;
	private final String name;

	FileEntry(InputStream stream, String name, String contentType) {
		this.stream = stream;
		this.name = name;
		this.contentType = contentType;
	}

	String getFileName() {
		return name;
	}
}

/*
 * Collects form fields and file streams for one request and turns them into an HTTP body. String
 * and array values are sent as UTF-8 URL-encoded form data, unless any file is present, in which
 * case everything goes into one MultipartEntity. The maps are keyed by name, so putting a name
 * again replaces its earlier value, and ConcurrentHashMap iteration means fields come out in no
 * fixed order.
 */
package com.obnefen.zhcrm.net.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class RequestParams {
	private static String charset = HTTP.UTF_8;

	protected ConcurrentHashMap<String, String> stringParams;
	protected ConcurrentHashMap<String, FileEntry> fileParams;
	protected ConcurrentHashMap<String, ArrayList<String>> arrayParams;

	public RequestParams() {
		init();
	}

	private void init() {
		this.stringParams = new ConcurrentHashMap<String, String>();
		this.fileParams = new ConcurrentHashMap<String, FileEntry>();
		this.arrayParams = new ConcurrentHashMap<String, ArrayList<String>>();
	}

	public HttpEntity toEntity() {
		HttpEntity entity = null;

		// Building a multipart body reads and closes each file stream, so a params object with
		// files yields a usable entity only once.
		if (!fileParams.isEmpty()) {
			MultipartEntity multipartEntity = new MultipartEntity();
			entity = multipartEntity;

			for (ConcurrentHashMap.Entry<String, String> entry : stringParams.entrySet()) {
				multipartEntity.addStringPart(entry.getKey(), entry.getValue());
			}

			for (ConcurrentHashMap.Entry<String, ArrayList<String>> entry : arrayParams
				.entrySet()) {
				for (String string : entry.getValue()) {
					multipartEntity.addStringPart(entry.getKey(), string);
				}
			}

			// Example: three files mark only the third, at index 2, as last.
			final int count = fileParams.entrySet().size();
			int index = 0;
			for (ConcurrentHashMap.Entry<String, FileEntry> entry : fileParams.entrySet()) {
				final FileEntry fileEntry = entry.getValue();

				if (fileEntry.stream != null) {
					boolean isLast = (index == count - 1);

					// Without a content type the part is sent as application/octet-stream.
					if (fileEntry.contentType != null) {
						multipartEntity.addStreamPart(entry.getKey(), fileEntry.getFileName(),
							fileEntry.stream, fileEntry.contentType, isLast);
					} else {
						multipartEntity.addBinaryPart(entry.getKey(), fileEntry.getFileName(),
							fileEntry.stream, isLast);
					}
				}
				++index;
			}
		} else {
			try {
				entity = new UrlEncodedFormEntity(buildPairs(), charset);
			} catch (UnsupportedEncodingException ex) {
				// just return null
				ex.printStackTrace();
			}
		}

		return entity;
	}

	/**
	 * The file is opened here and stays open until toEntity copies it; a missing file throws
	 * before anything is stored. The part's file name is the file's own name without its path.
	 */
	public void putFile(String key, File file) throws FileNotFoundException {

		String name = file.getName();
		this.putStream(key, new FileInputStream(file), name);

	}

	public void putStream(String key, InputStream stream, String name) {
		this.putStreamWithType(key, stream, name, null);
	}

	public void putStreamWithType(String key, InputStream stream, String name,
			String contentType) {
		// A null key or stream is ignored silently.
		if ((key != null) && (stream != null)) {
			fileParams.put(key, new FileEntry(stream, name, contentType));
		}
	}

	public void putString(String key, String value) {
		// Null keys or values are dropped, so a null value never overwrites an existing one.
		if ((key != null) && (value != null)) {
			stringParams.put(key, value);
		}
	}

	/**
	 * Files are not included, so these pairs describe only the URL-encoded body.
	 */
	protected List<BasicNameValuePair> buildPairs() {
		List<BasicNameValuePair> pairs = new LinkedList<BasicNameValuePair>();

		for (ConcurrentHashMap.Entry<String, String> entry : stringParams.entrySet()) {
			pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}

		for (ConcurrentHashMap.Entry<String, ArrayList<String>> entry : arrayParams.entrySet()) {
			for (String string : entry.getValue()) {
				pairs.add(new BasicNameValuePair(entry.getKey(), string));
			}
		}

		return pairs;
	}

	/**
	 * URL-encoded string of the same pairs; a value "x y" under b becomes b=x+y.
	 */
	protected String toEncodedString() {
		return URLEncodedUtils.format(buildPairs(), charset);
	}

	@Override
	public String toString() {
		// Used for logs: values are not encoded and each file shows as key=FILE, e.g.
		// a=1&photo=FILE.
		StringBuilder params = new StringBuilder();
		for (ConcurrentHashMap.Entry<String, String> entry : stringParams.entrySet()) {
			if (params.length() > 0) {
				params.append("&");
			}
			params.append(entry.getKey());
			params.append("=");
			params.append(entry.getValue());
		}

		for (ConcurrentHashMap.Entry<String, FileEntry> entry : fileParams.entrySet()) {
			if (params.length() > 0) {
				params.append("&");
			}
			params.append(entry.getKey());
			params.append("=");
			params.append("FILE");
		}

		for (ConcurrentHashMap.Entry<String, ArrayList<String>> entry : arrayParams.entrySet()) {
			if (params.length() > 0) {
				params.append("&");
			}
			ArrayList<String> list = entry.getValue();
			for (int i = 0; i < list.size(); i++) {
				if (i != 0) {
					params.append("&");
				}
				params.append(entry.getKey());
				params.append("=");
				params.append(list.get(i));
			}

		}

		return params.toString();
	}
}

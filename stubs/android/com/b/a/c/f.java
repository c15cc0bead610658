// Stand-in for the obfuscated HTTP helper's request params (RequestParams shape): text and file fields of a multipart form.
package com.b.a.c;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class f {
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private final List<Object[]> fields = new ArrayList<Object[]>();

	/** Adds a text field. */
	public void a(String name, String value) {
		fields.add(new Object[] { name, value });
	}

	/** Adds a file field. */
	public void a(String name, File file) {
		fields.add(new Object[] { name, file });
	}

	/** The fields, in the order added, as a UTF-8 multipart/form-data body. */
	public HttpEntity toEntity() {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create()
				.setMode(HttpMultipartMode.RFC6532).setCharset(UTF_8);
		ContentType text = ContentType.create("text/plain", UTF_8);
		for (Object[] field : fields) {
			String name = (String) field[0];
			if (field[1] instanceof File) {
				File file = (File) field[1];
				builder.addBinaryBody(name, file, ContentType.DEFAULT_BINARY, file.getName());
			} else {
				builder.addTextBody(name, field[1] == null ? "" : (String) field[1], text);
			}
		}
		return builder.build();
	}
}

/*
 * Each test fills a RequestParams, calls toEntity and reads back the raw bytes. The first decodes
 * the urlencoded body into pairs and compares them as a set. The second builds every expected
 * multipart section by hand and checks that each one sits at its exact byte offset.
 */
package com.obnefen.zhcrm.net.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.util.EntityUtils;
import org.junit.Test;

/**
 * How a request body is built: urlencoded UTF-8 pairs, or multipart as soon as a file is added.
 */
public class RequestParamsTest {

	@Test
	public void plainFieldsAreSentUrlencodedInUtf8() throws IOException {
		RequestParams params = new RequestParams();
		// The value mixes CJK text, a space, "&" and "=": the space becomes "+", "&" becomes %26,
		// "=" becomes %3D and each CJK character becomes three escaped UTF-8 bytes.
		params.putString("name", "张三 & co=1");
		params.putString("userId", "7");
		// A second put under the same key replaces the first, and a null value is left out, so
		// exactly two pairs remain.
		params.putString("userId", "8");
		params.putString("dropped", null);

		HttpEntity entity = params.toEntity();

		assertTrue(entity.getContentType().getValue()
			.startsWith("application/x-www-form-urlencoded"));
		String body = EntityUtils.toString(entity);
		assertTrue(body, body.contains("name=%E5%BC%A0%E4%B8%89+%26+co%3D1"));
		// Comparing as a set makes the check independent of the order in which the pairs are
		// written.
		List<NameValuePair> pairs = URLEncodedUtils.parse(body, java.nio.charset.Charset.forName("UTF-8"));
		Set<String> decoded = new HashSet<String>();
		for (NameValuePair pair : pairs) {
			decoded.add(pair.getName() + "=" + pair.getValue());
		}
		assertEquals(new HashSet<String>(Arrays.asList("name=张三 & co=1", "userId=8")), decoded);
	}

	@Test
	public void aFileTurnsTheBodyIntoMultipartWithEveryField() throws IOException {
		// Casting i to byte wraps past 255, so the 300 bytes cover every value, CR and LF among
		// them, and show that binary data is passed through unchanged.
		byte[] fileBytes = new byte[300];
		for (int i = 0; i < fileBytes.length; i++) {
			fileBytes[i] = (byte) i;
		}
		File file = File.createTempFile("photo", ".jpg");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		out.write(fileBytes);
		out.close();

		RequestParams params = new RequestParams();
		params.putString("memo", "备注");
		params.putFile("Picture_0", file);

		HttpEntity entity = params.toEntity();

		String contentType = entity.getContentType().getValue();
		assertTrue(contentType, contentType.startsWith("multipart/form-data; boundary="));
		// Adding 9 skips "boundary=" itself.
		String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
		assertEquals(30, boundary.length());

		ByteArrayOutputStream written = new ByteArrayOutputStream();
		entity.writeTo(written);
		byte[] body = written.toByteArray();
		// The declared content length has to equal the number of bytes actually written.
		assertEquals(body.length, entity.getContentLength());
		// ISO-8859-1 maps each byte to exactly one char, so string offsets equal byte offsets;
		// that is also why the UTF-8 memo is re-decoded this way in textPart.
		String text = new String(body, "ISO-8859-1");

		String textPart = "--" + boundary + "\r\n"
			+ "Content-Disposition: form-data; name=\"memo\"\r\n"
			+ "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
			+ new String("备注".getBytes("UTF-8"), "ISO-8859-1") + "\r\n";
		String fileHead = "--" + boundary + "\r\n"
			+ "Content-Disposition: form-data; name=\"Picture_0\"; filename=\"" + file.getName()
			+ "\"\r\n"
			+ "Content-Type: application/octet-stream\r\n"
			+ "Content-Transfer-Encoding: binary\r\n\r\n";
		String closing = "--" + boundary + "--\r\n";

		assertTrue(text, text.startsWith(textPart));
		int fileStart = text.indexOf(fileHead);
		// The file part begins right after the text part, with nothing between them.
		assertEquals(textPart.length(), fileStart);
		int dataStart = fileStart + fileHead.length();
		assertArrayEquals(fileBytes, Arrays.copyOfRange(body, dataStart, dataStart + fileBytes.length));
		// The file bytes are followed only by CRLF and the closing delimiter.
		assertEquals("\r\n" + closing, text.substring(dataStart + fileBytes.length));
	}
}

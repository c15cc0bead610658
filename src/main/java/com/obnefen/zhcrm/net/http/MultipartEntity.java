package com.obnefen.zhcrm.net.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * Multipart form-data entity that buffers the whole body in memory.
 */
@SuppressWarnings("deprecation")
class MultipartEntity implements HttpEntity {

	/**
	 * The boundary is 30 characters drawn from these 64.
	 */
	private static final char[] BOUNDARY_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
		.toCharArray();

	private String boundary = null;
	ByteArrayOutputStream body = new ByteArrayOutputStream();
	boolean finished = false;
	boolean dirty = false;
	/** A stream part's read error; writeTo throws it, so the request fails. */
	private IOException readError;

	public MultipartEntity() {
		final StringBuffer buf = new StringBuffer();
		final Random rand = new Random();
		for (int i = 0; i < 30; i++) {
			buf
				.append(BOUNDARY_CHARS[rand
					.nextInt(BOUNDARY_CHARS.length)]);
		}
		this.boundary = buf.toString();

	}

	/**
	 * Every part opens with this delimiter line. The closing delimiter with trailing "--" is
	 * written only by finish().
	 */
	public void writeBoundary() {
		try {
			body.write(("--" + boundary + "\r\n").getBytes());
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Adds a string part with UTF-8 encoding, used when the value is plain
	 * String
	 */
	public void addStringPart(String name, String value) {
		this.addTextPart(name, value, "text/plain; charset=UTF-8");
	}

	/**
	 * Copies the whole stream into memory and always closes it, even when reading fails. A read
	 * error is kept for writeTo to throw, so the truncated part is never sent.
	 */
	public void addStreamPart(String name, String filename, InputStream stream, String contentType, boolean isFinal) {
		this.writeBoundary();
		try {
			try {
				String contentTypeStr = "Content-Type: " + contentType + "\r\n";

				body.write(("Content-Disposition: form-data; name=\"" + name

					+ "\"; filename=\"" + filename + "\"\r\n").getBytes());
				body.write(contentTypeStr.getBytes());
				body.write("Content-Transfer-Encoding: binary\r\n\r\n"
					.getBytes());

				final byte[] tmp = new byte[4096];
				int l = 0;
				while ((l = stream.read(tmp)) != -1) {
					body.write(tmp, 0, l);
				}

				body.write("\r\n".getBytes());

			} catch (IOException ex) {
				readError = ex;
			}
		} finally {

			try {
				stream.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	public void addBinaryPart(String name, String filename,
		InputStream stream, boolean isFinal) {
		addStreamPart(name, filename, stream, "application/octet-stream",
			isFinal);
	}

	/**
	 * charset holds the full Content-Type value, e.g. "text/plain; charset=UTF-8". Header and
	 * value bytes use the platform default encoding.
	 */
	public void addTextPart(String name, String value, String charset) {
		this.writeBoundary();
		try {
			body.write(("Content-Disposition: form-data; name=\"" + name + "\"\r\n").getBytes());
			String contentType = "Content-Type: " + charset + "\r\n\r\n";
			body.write((contentType
				.getBytes()));
			body.write(value.getBytes());
			body.write("\r\n".getBytes());

		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Runs once. Add every part before the first getContent, getContentLength or writeTo, because
	 * later parts would land after the closing boundary.
	 */
	public void finish() {
		if (!finished) {
			try {
				body.write(("--" + boundary + "--\r\n").getBytes());
				body.flush();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			finished = true;
		}
	}

	public void consumeContent() {
		if (this.isStreaming()) {
			throw new UnsupportedOperationException(
				"Streaming entity does not implement #consumeContent()");
		}
	}

	/**
	 * Returns an InputStream for this entity.
	 */
	public InputStream getContent() {
		finish();
		return new ByteArrayInputStream(body.toByteArray());
	}

	public Header getContentEncoding() {
		return null;
	}

	/**
	 * Returns the length of the content data, the length of the output
	 * byte array.
	 */
	public long getContentLength() {
		// Calls finish() first, so the length includes the closing boundary.
		finish();
		return body.toByteArray().length;
	}

	/**
	 * Gets the Content-Type header for this entity, including the boundary
	 * string for this entity.
	 */
	public Header getContentType() {
		return new BasicHeader("Content-Type", "multipart/form-data; boundary="
			+ boundary);
	}

	public boolean isChunked() {
		return false;
	}

	public boolean isRepeatable() {
		return false;
	}

	public boolean isStreaming() {
		return false;
	}

	public void writeTo(OutputStream outstream) throws IOException {
		if (readError != null) {
			throw readError;
		}
		finish();
		outstream.write(body.toByteArray());
	}

}

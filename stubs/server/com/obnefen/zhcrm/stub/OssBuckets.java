package com.obnefen.zhcrm.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The object storage side of the stand-in backend, under /oss/&lt;bucket&gt;/&lt;key&gt;: multipart
 * uploads (POST ?uploads, PUT ?partNumber=&amp;uploadId=, POST ?uploadId=) assembled into a blob of
 * the store, which CrmServer then serves by GET.
 */
class OssBuckets {

	static final String PREFIX = "/oss/";

	private static class Upload {
		final String path;
		final Map<Integer, byte[]> parts = new TreeMap<Integer, byte[]>();

		Upload(String path) {
			this.path = path;
		}
	}

	private final CrmServer server;
	private final Map<String, Upload> uploads = new HashMap<String, Upload>();
	private int lastUpload;

	OssBuckets(CrmServer server) {
		this.server = server;
	}

	void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		byte[] body = Request.readAll(exchange.getRequestBody());
		if (path.split("/").length < 4) {
			error(exchange, 400, "InvalidObjectName", "no bucket or key in " + path);
		} else if ("POST".equals(method) && query.containsKey("uploads")) {
			String uploadId;
			synchronized (this) {
				uploadId = "u" + (++lastUpload);
				uploads.put(uploadId, new Upload(path));
			}
			log("init " + path + " -> " + uploadId);
			xml(exchange, "<InitiateMultipartUploadResult><Key>" + path + "</Key><UploadId>" + uploadId
				+ "</UploadId></InitiateMultipartUploadResult>");
		} else if ("PUT".equals(method) && query.containsKey("uploadId")) {
			Upload upload = upload(query.get("uploadId"), path);
			// Any partNumber of 1 or more is accepted here, while real object storage services
			// accept only 1 to 10000.
			int number = parseInt(query.get("partNumber"));
			if (upload == null) {
				error(exchange, 404, "NoSuchUpload", "no upload " + query.get("uploadId") + " for " + path);
			} else if (number < 1) {
				error(exchange, 400, "InvalidArgument", "bad partNumber " + query.get("partNumber"));
			} else {
				synchronized (this) {
					upload.parts.put(number, body);
				}
				log("part " + number + " of " + path + " (" + body.length + " bytes)");
				exchange.getResponseHeaders().set("ETag", eTag(body));
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
			}
		} else if ("POST".equals(method) && query.containsKey("uploadId")) {
			complete(exchange, query.get("uploadId"), path, new String(body, Request.UTF8));
		} else {
			// A single-request PUT of a whole object, or a DELETE with ?uploadId to abort an
			// upload, ends here with 405, whereas real object storage services carry out both.
			error(exchange, 405, "MethodNotAllowed", method + " " + path);
		}
	}

	/** Joins the listed parts in their order; each must have been uploaded with the ETag given. */
	private void complete(HttpExchange exchange, String uploadId, String path, String xml) throws IOException {
		Upload upload = upload(uploadId, path);
		if (upload == null) {
			error(exchange, 404, "NoSuchUpload", "no upload " + uploadId + " for " + path);
			return;
		}
		ByteArrayOutputStream object = new ByteArrayOutputStream();
		Matcher part = Pattern.compile("<Part>\\s*<PartNumber>(\\d+)</PartNumber>\\s*<ETag>(.*?)</ETag>\\s*</Part>",
			Pattern.DOTALL).matcher(xml);
		int last = 0;
		while (part.find()) {
			int number = Integer.parseInt(part.group(1));
			byte[] bytes = upload.parts.get(number);
			if (number <= last) {
				error(exchange, 400, "InvalidPartOrder", "part " + number + " after " + last);
				return;
			}
			if (bytes == null || !eTag(bytes).equals(part.group(2))) {
				error(exchange, 400, "InvalidPart", "part " + number + " missing or ETag differs");
				return;
			}
			// Parts are joined whatever their size, while real object storage services reject the
			// completion with EntityTooSmall when a part other than the last is under their
			// minimum part size.
			object.write(bytes);
			last = number;
		}
		if (last == 0) {
			error(exchange, 400, "MalformedXML", "no parts listed");
			return;
		}
		synchronized (this) {
			uploads.remove(uploadId);
		}
		server.store().putBlob(path, object.toByteArray());
		String location = server.url(path);
		log("complete " + path + " (" + object.size() + " bytes) -> " + location);
		xml(exchange, "<CompleteMultipartUploadResult><Location>" + location + "</Location><Key>" + path
			+ "</Key></CompleteMultipartUploadResult>");
	}

	private synchronized Upload upload(String uploadId, String path) {
		Upload upload = uploadId == null ? null : uploads.get(uploadId);
		return upload != null && upload.path.equals(path) ? upload : null;
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				map.put(eq < 0 ? pair : pair.substring(0, eq),
					eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (RuntimeException e) {
			return -1;
		}
	}

	static String eTag(byte[] bytes) {
		try {
			StringBuilder hex = new StringBuilder("\"");
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.append('"').toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void xml(HttpExchange exchange, String xml) throws IOException {
		send(exchange, 200, xml);
	}

	private void error(HttpExchange exchange, int status, String code, String message) throws IOException {
		log("error " + status + " " + code + ": " + message);
		send(exchange, status, "<Error><Code>" + code + "</Code><Message>" + message + "</Message></Error>");
	}

	private static void send(HttpExchange exchange, int status, String xml) throws IOException {
		byte[] bytes = xml.getBytes(Request.UTF8);
		exchange.getResponseHeaders().set("Content-Type", "application/xml");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private static void log(String line) {
		System.out.println("[CrmServer] oss " + line);
	}
}

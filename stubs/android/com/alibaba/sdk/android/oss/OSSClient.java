// Stand-in for the Alibaba Cloud OSS Android SDK: a small client that performs the multipart upload over plain HTTP.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.PartETag;
import com.alibaba.sdk.android.oss.model.UploadPartRequest;
import com.alibaba.sdk.android.oss.model.UploadPartResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Talks path-style to {@code <base>/<bucket>/<key>}: POST ?uploads opens an upload, PUT
 * ?partNumber=&uploadId= sends a part, POST ?uploadId= with the part list joins them. The app's
 * endpoint is an outside host, so the base is the System property {@code zhcrm.oss}, else
 * "oss/" under the server root {@code zhcrm.server} (default this machine).
 */
public class OSSClient implements OSS {

	private static final java.nio.charset.Charset UTF8 = java.nio.charset.Charset.forName("UTF-8");

	private final String base;
	private final OSSStsTokenCredentialProvider credentialProvider;

	/**
	 * The context and endpoint arguments are ignored here, whereas the SDK's client sends its
	 * requests to the endpoint it is given.
	 */
	public OSSClient(Context context, String endpoint, OSSStsTokenCredentialProvider credentialProvider) {
		String url = System.getProperty("zhcrm.oss");
		if (url == null) {
			String server = System.getProperty("zhcrm.server", "http://127.0.0.1:8080/");
			url = (server.endsWith("/") ? server : server + "/") + "oss/";
		}
		this.base = url.endsWith("/") ? url : url + "/";
		this.credentialProvider = credentialProvider;
	}

	@Override
	public InitiateMultipartUploadResult initMultipartUpload(InitiateMultipartUploadRequest request)
		throws ClientException, ServiceException {
		String xml = new String(send("POST", objectUrl(request.getBucketName(), request.getObjectKey()) + "?uploads",
			null, null), UTF8);
		return new InitiateMultipartUploadResult(tag(xml, "UploadId"));
	}

	@Override
	public UploadPartResult uploadPart(UploadPartRequest request) throws ClientException, ServiceException {
		String url = objectUrl(request.getBucketName(), request.getObjectKey()) + "?partNumber="
			+ request.getPartNumber() + "&uploadId=" + encode(request.getUploadId());
		String[] eTag = new String[1];
		send("PUT", url, request.getPartContent(), eTag);
		return new UploadPartResult(eTag[0]);
	}

	@Override
	public CompleteMultipartUploadResult completeMultipartUpload(CompleteMultipartUploadRequest request)
		throws ClientException, ServiceException {
		StringBuilder body = new StringBuilder("<CompleteMultipartUpload>");
		for (PartETag part : request.getPartETags()) {
			body.append("<Part><PartNumber>").append(part.getPartNumber()).append("</PartNumber><ETag>")
				.append(part.getETag()).append("</ETag></Part>");
		}
		body.append("</CompleteMultipartUpload>");
		String url = objectUrl(request.getBucketName(), request.getObjectKey()) + "?uploadId="
			+ encode(request.getUploadId());
		String xml = new String(send("POST", url, body.toString().getBytes(UTF8), null), UTF8);
		// Only Location is read from the reply; the SDK's result also carries the bucket, the key
		// and the ETag.
		return new CompleteMultipartUploadResult(tag(xml, "Location"));
	}

	private String objectUrl(String bucket, String key) throws ClientException {
		StringBuilder url = new StringBuilder(base).append(encode(bucket));
		for (String segment : key.split("/", -1)) {
			url.append('/').append(encode(segment));
		}
		return url.toString();
	}

	private static String encode(String s) throws ClientException {
		try {
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
		} catch (IOException e) {
			throw new ClientException("cannot encode " + s, e);
		}
	}

	/** Sends one request; puts the reply's ETag header in eTag[0] when asked, returns the body. */
	private byte[] send(String method, String url, byte[] body, String[] eTag)
		throws ClientException, ServiceException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(60 * 1000);
			// Only the STS token header is sent; no request is signed with the access key, while
			// the SDK's client adds a signed Authorization header.
			if (credentialProvider != null && credentialProvider.getSecurityToken() != null) {
				conn.setRequestProperty("x-oss-security-token", credentialProvider.getSecurityToken());
			}
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "PUT".equals(method) ? "application/octet-stream" : "application/xml");
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			if (code / 100 != 2) {
				String xml = new String(readAll(conn.getErrorStream()), UTF8);
				throw new ServiceException(code, tag(xml, "Code"), tag(xml, "Message"));
			}
			if (eTag != null) {
				eTag[0] = conn.getHeaderField("ETag");
			}
			return readAll(conn.getInputStream());
		} catch (IOException e) {
			throw new ClientException(method + " " + url + " failed", e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in == null) {
			return out.toByteArray();
		}
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static String tag(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
		return m.find() ? m.group(1) : null;
	}
}

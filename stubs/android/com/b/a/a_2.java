// Stand-in for the obfuscated HTTP helper's client (HttpUtils shape): sends the multipart request through Apache httpclient.
package com.b.a;

import android.os.Handler;
import android.os.Looper;

import com.b.a.c.f;
import com.b.a.c.h;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends each request on a background thread and calls the callback on the main looper: success
 * with the body for HTTP 2xx, failure with the status and body otherwise, failure with the error
 * when no reply came.
 */
public class a_2 {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "http-helper");
			t.setDaemon(true);
			return t;
		}
	});

	private final int timeout;

	/** timeout: connect and read timeout in milliseconds. */
	public a_2(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * Sets how long GET replies are cached, in milliseconds. Only POST requests go through this
	 * helper and their replies are never cached, so it changes nothing.
	 */
	public void a(long expiry) {
	}

	public void a(final com.b.a.c.b.d method, final String url, final f params,
			final com.b.a.c.a.d<String> callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				HttpUriRequest request = RequestBuilder.create(method.name()).setUri(url)
						.setEntity(params == null ? new f().toEntity() : params.toEntity()).build();
				int status;
				String body;
				try {
					DefaultHttpClient client = new DefaultHttpClient();
					HttpParams httpParams = client.getParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
					HttpConnectionParams.setSoTimeout(httpParams, timeout);
					try {
						HttpResponse response = client.execute(request);
						status = response.getStatusLine().getStatusCode();
						body = response.getEntity() == null ? ""
								: EntityUtils.toString(response.getEntity(), "UTF-8");
					} finally {
						client.getConnectionManager().shutdown();
					}
				} catch (final Exception e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							if (callback != null) {
								callback.a(new com.b.a.b.b(e), e.toString());
							}
						}
					});
					return;
				}
				final int code = status;
				final String text = body;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (callback == null) {
							return;
						}
						if (code >= 200 && code < 300) {
							callback.a(new h<String>(text));
						} else {
							callback.a(new com.b.a.b.b("HTTP " + code), text);
						}
					}
				});
			}
		});
	}
}

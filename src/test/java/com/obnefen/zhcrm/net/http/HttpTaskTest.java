package com.obnefen.zhcrm.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.obnefen.zhcrm.stub.Request;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.apache.http.client.HttpResponseException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * HttpTask posts the params to a real server on this machine and hands the reply to the JSON
 * handler on the main thread: a JSON body as success, an error status with a JSON body as
 * failure with that object.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpTaskTest {

	private HttpServer server;
	private String url;
	/**
	 * These are written on the server's handler thread and read on the test thread, so they are
	 * volatile; status and reply go the other way and must be set before execute.
	 */
	private volatile String receivedBody;
	private volatile String receivedType;
	private volatile int status;
	private volatile String reply;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port, and backlog 0 takes the system default; url is
		// built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/mobile/test", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				receivedType = exchange.getRequestHeaders().getFirst("Content-Type");
				receivedBody = new String(Request.readAll(exchange.getRequestBody()), "UTF-8");
				byte[] bytes = reply.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
				// The declared length is the UTF-8 byte count, not the character count: "好" is one
				// char but three bytes.
				exchange.sendResponseHeaders(status, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/mobile/test";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static class Recorder extends JsonHttpHandler {
		JSONObject success;
		JSONObject failureJson;
		Throwable failure;
		boolean onMainThread = true;
		boolean finished;

		private void checkThread() {
			// The flag starts true and is only ever ANDed, so a single callback off the main
			// thread leaves it false for good.
			onMainThread &= Looper.myLooper() == Looper.getMainLooper();
		}

		@Override
		public void onSuccess(JSONObject response) {
			checkThread();
			success = response;
		}

		@Override
		public void onFailure(Throwable error, JSONObject response) {
			checkThread();
			failure = error;
			failureJson = response;
		}

		@Override
		public void onFinish() {
			checkThread();
			finished = true;
		}
	}

	private void await(Recorder recorder) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// The worker thread needs time to finish, and under Robolectric the callbacks it posts
		// only run when the main looper is idled, so both happen on every pass.
		while (!recorder.finished && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		// A timeout leaves the loop quietly, so this assert is what turns it into a failure.
		assertTrue("no reply within 10s", recorder.finished);
	}

	@Test
	public void postsTheParamsAndDeliversTheJsonReplyOnTheMainThread() throws Exception {
		status = 200;
		reply = "{\"result\":1,\"msg\":\"好\"}";
		RequestParams params = new RequestParams();
		params.putString("dataId", "42");
		Recorder recorder = new Recorder();

		new HttpTask().execute(url, params, recorder);
		await(recorder);

		// One pair urlencoded with nothing around it shows that the params are the whole request
		// body.
		assertEquals("dataId=42", receivedBody);
		assertTrue(receivedType, receivedType.startsWith("application/x-www-form-urlencoded"));
		assertNotNull(recorder.success);
		assertEquals(1, recorder.success.getInt("result"));
		assertEquals("好", recorder.success.getString("msg"));
		assertNull(recorder.failure);
		assertTrue(recorder.onMainThread);
	}

	@Test
	public void anErrorStatusIsAFailureCarryingTheJsonBody() throws Exception {
		status = 500;
		reply = "{\"msg\":\"服务器错误\"}";
		Recorder recorder = new Recorder();

		new HttpTask().execute(url, new RequestParams(), recorder);
		await(recorder);

		assertNull(recorder.success);
		// The 500 status arrives as an HttpResponseException carrying that status code, alongside
		// the body parsed as JSON.
		assertTrue(recorder.failure instanceof HttpResponseException);
		assertEquals(500, ((HttpResponseException) recorder.failure).getStatusCode());
		assertEquals("服务器错误", recorder.failureJson.getString("msg"));
		assertTrue(recorder.onMainThread);
	}
}

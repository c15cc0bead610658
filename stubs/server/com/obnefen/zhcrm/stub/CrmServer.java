package com.obnefen.zhcrm.stub;

import com.obnefen.zhcrm.stub.chat.ChatServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the CRM backend, run in-process by tests and the start on 127.0.0.1 with a free
 * port; start() points the app's server setting ("zhcrm.server", read by ApiUrls and by the OSS
 * stand-in) at it and stop() drops that setting again. Endpoints are registered under the path of
 * an ApiUrls constant ({@link #register}) and answer in the app's JSON envelope ({@code result} 1
 * on success, {@code msg} otherwise); state lives in {@link #store()}. Stored files and OSS
 * objects are served by GET with Range support. Every request and reply is printed to stdout.
 */
public class CrmServer {

	/** A reply key: an endpoint whose reply holds it answers with that stored file's bytes instead. */
	public static final String BLOB = "blob";

	/** Answers one request with the JSON reply (use {@link #ok()} / {@link #fail(String)}). */
	public interface Endpoint {
		JSONObject handle(Request request) throws Exception;
	}

	private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<String, Endpoint>();
	private final Store store = new Store();
	private final OssBuckets oss = new OssBuckets(this);
	private volatile HttpServer http;
	private ExecutorService executor;
	private volatile ChatServer chat;

	public CrmServer() {
		FileEndpoints.register(this);
		LaunchEndpoints.register(this);
		CrmObjectEndpoints.register(this);
		CrmtabEndpoints.register(this);
		WorkEndpoints.register(this);
		ContactsEndpoints.register(this);
		ScheduleEndpoints.register(this);
		DriveEndpoints.register(this);
		MoreEndpoints.register(this);
		ChatEndpoints.register(this);
	}

	/**
	 * Registers the endpoint under the path of the app's URL {@code ApiUrls.<apiUrlsField>}, e.g.
	 * {@code register("FILE_URL_BY_ID", ...)}.
	 */
	public void register(String apiUrlsField, Endpoint endpoint) {
		try {
			String url = (String) apiUrls().getField(apiUrlsField).get(null);
			endpoints.put(new URL(url).getPath(), endpoint);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("no ApiUrls." + apiUrlsField, e);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("ApiUrls." + apiUrlsField, e);
		}
	}

	/**
	 * The app's ApiUrls, looked up at run time so that this test source root compiles while
	 * ApiUrls is not yet in the build.
	 */
	private static Class<?> apiUrls() throws ClassNotFoundException {
		return Class.forName("com.obnefen.zhcrm.api.ApiUrls");
	}

	/** Rebuilds the app's URLs from the server setting (ApiUrls.useReleaseUrls). */
	private static void rebuildApiUrls() {
		try {
			apiUrls().getMethod("useReleaseUrls").invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("ApiUrls.useReleaseUrls", e);
		}
	}

	public CrmServer start() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		executor = Executors.newCachedThreadPool();
		http.setExecutor(executor);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				dispatch(exchange);
			}
		});
		http.start();
		System.setProperty("zhcrm.server", root());
		rebuildApiUrls();
		log("listening on " + root());
		return this;
	}

	public void stop() {
		HttpServer stopping = http;
		if (stopping != null) {
			http = null;
			stopping.stop(0);
			executor.shutdownNow();
			System.clearProperty("zhcrm.server");
			rebuildApiUrls();
			log("stopped");
		}
	}

	/** {@code http://127.0.0.1:PORT/} */
	public String root() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public Store store() {
		return store;
	}

	/** The chat server running beside this one (it sets itself here), or null. */
	public ChatServer chatServer() {
		return chat;
	}

	public void setChatServer(ChatServer chat) {
		this.chat = chat;
	}

	/** The full URL of a path of this server, each segment percent-encoded. */
	public String url(String path) {
		StringBuilder url = new StringBuilder("http://127.0.0.1:").append(http.getAddress().getPort());
		try {
			for (String segment : path.substring(1).split("/", -1)) {
				url.append('/').append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return url.toString();
	}

	public static JSONObject ok() throws JSONException {
		return new JSONObject().put("result", 1).put("msg", "操作成功");
	}

	public static JSONObject fail(String msg) throws JSONException {
		return new JSONObject().put("result", 0).put("msg", msg);
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			Endpoint endpoint = endpoints.get(path);
			if (endpoint != null) {
				Request request = new Request(exchange);
				JSONObject reply = endpoint.handle(request);
				log(request + " -> " + reply);
				if (reply.has(BLOB) && store.blob(reply.getString(BLOB)) != null) {
					sendBlob(exchange, store.blob(reply.getString(BLOB)));
				} else {
					send(exchange, 200, "application/json;charset=UTF-8", reply.toString().getBytes(Request.UTF8));
				}
			} else if (path.startsWith(OssBuckets.PREFIX) && !"GET".equals(exchange.getRequestMethod())) {
				oss.handle(exchange);
			} else if ("GET".equals(exchange.getRequestMethod()) && store.blob(path) != null) {
				sendBlob(exchange, store.blob(path));
			} else {
				log(exchange.getRequestMethod() + " " + path + " -> 404 (no such endpoint)");
				send(exchange, 404, "application/json;charset=UTF-8",
					fail("没有此接口: " + path).toString().getBytes(Request.UTF8));
			}
		} catch (Exception e) {
			if (http == null) {
				return; // stopped while answering: the client is gone
			}
			log(exchange.getRequestMethod() + " " + path + " -> 500 " + e);
			e.printStackTrace(System.out);
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (IOException headersAlreadySent) {
				// the reply had started; closing the exchange ends it
			}
		} finally {
			exchange.close();
		}
	}

	/** Sends the whole blob (200) or, for "Range: bytes=a-b", "bytes=a-" or "bytes=-n", that slice (206). */
	private void sendBlob(HttpExchange exchange, byte[] bytes) throws IOException {
		String range = exchange.getRequestHeaders().getFirst("Range");
		String path = exchange.getRequestURI().getPath();
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (range == null || !range.startsWith("bytes=") || range.contains(",")) {
			log("GET " + path + " -> 200 (" + bytes.length + " bytes)");
			send(exchange, 200, "application/octet-stream", bytes);
			return;
		}
		String spec = range.substring("bytes=".length()).trim();
		int dash = spec.indexOf('-');
		long first;
		long last;
		try {
			if (dash == 0) {
				first = Math.max(0, bytes.length - Long.parseLong(spec.substring(1)));
				last = bytes.length - 1;
			} else {
				first = Long.parseLong(spec.substring(0, dash));
				last = dash == spec.length() - 1 ? bytes.length - 1
					: Math.min(bytes.length - 1, Long.parseLong(spec.substring(dash + 1)));
			}
		} catch (RuntimeException e) {
			first = -1;
			last = -1;
		}
		if (first < 0 || first >= bytes.length || last < first) {
			log("GET " + path + " " + range + " -> 416");
			exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
			exchange.sendResponseHeaders(416, -1);
			return;
		}
		byte[] slice = new byte[(int) (last - first + 1)];
		System.arraycopy(bytes, (int) first, slice, 0, slice.length);
		exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + bytes.length);
		log("GET " + path + " " + range + " -> 206 (" + slice.length + " bytes)");
		send(exchange, 206, "application/octet-stream", slice);
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
	}

	static void log(String line) {
		System.out.println("[CrmServer] " + line);
	}
}

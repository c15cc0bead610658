package com.obnefen.zhcrm.net.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.UserInfo;
import com.obnefen.zhcrm.module.launch.GuideActivity_v5;
import com.obnefen.zhcrm.module.more.skyDrives.DownLoadRecordActivity;
import com.obnefen.zhcrm.stub.CrmServer;
import com.obnefen.zhcrm.stub.Request;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NetUtils.postAsync against the stand-in backend: the common parameters it adds and how the
 * reply's result code is dispatched. The endpoint here answers the result the request asks for
 * (none for an empty answer).
 */
@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {

	private CrmServer server;
	private final List<Map<String, String>> arrived = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private JYActivity screen;

	@Before
	public void setUp() throws Exception {
		server = new CrmServer();
		server.register("WORK_COUNT_URL", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				arrived.add(new HashMap<String, String>(request.params));
				JSONObject reply = new JSONObject().put("msg", "答复" + request.param("answer"));
				return "".equals(request.param("answer")) ? reply : reply.put("result", request.intParam("answer", 1));
			}
		});
		server.start();
		UserInfo user = new UserInfo();
		user.setUserId("zhangsan");
		user.setSessionId("s1");
		JYApplication.getInstance().currentUser = user;
		PrefStore.saveLogin(true);
		screen = Robolectric.buildActivity(DownLoadRecordActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** What one request's callback was told. */
	static class Reply extends BaseNetListener {
		boolean finished;
		JSONObject success;
		String failure;

		@Override
		public void onFinish() {
			finished = true;
		}

		@Override
		public void onSuccess(HttpResponse2 response) {
			success = response.json;
		}

		@Override
		public void onFailure(Throwable e, String response) {
			failure = response;
		}
	}

	/** Posts to the endpoint, asking it to answer with this result, and waits for the reply. */
	private Reply post(Object answer) throws Exception {
		Reply reply = new Reply();
		RequestConfig config = new RequestConfig(ApiUrls.WORK_COUNT_URL, "POST");
		config.params.putString("answer", "" + answer);
		config.callback = reply;
		NetUtils.postAsync(config);
		long end = System.currentTimeMillis() + 10000;
		while (!reply.finished) {
			assertTrue("no reply", System.currentTimeMillis() < end);
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		ShadowLooper.idleMainLooper();
		return reply;
	}

	/**
	 * Logged in: the session and the common parameters go along; 1 and -8 succeed, 0 fails with
	 * the server's msg, as does a reply without a result; 2 (outside RESULT_TWO_SUCCESS_URL)
	 * reaches neither.
	 */
	@Test
	public void commonParamsAndResultCodes() throws Exception {
		Reply ok = post(1);
		Map<String, String> sent = arrived.get(0);
		assertEquals("zhangsan", sent.get("userId"));
		assertEquals("s1", sent.get("sessionId"));
		assertEquals("1", sent.get("device"));
		assertEquals("YOUR_API_KEY", sent.get("key"));
		assertEquals("1", sent.get("platform"));
		assertEquals("4", sent.get("version"));
		assertEquals(1, ok.success.getInt("result"));
		assertNull(ok.failure);

		assertEquals(-8, post(-8).success.getInt("result"));

		Reply failed = post(0);
		assertNull(failed.success);
		assertEquals("答复0", failed.failure);

		Reply none = post("");
		assertNull(none.success);
		assertEquals("答复", none.failure);

		Reply two = post(2);
		assertNull(two.success);
		assertNull(two.failure);
	}

	/**
	 * Result -1 ends the session: no result reaches the callback, the login flag is cleared, the
	 * guide screen opens and later requests go without userId and sessionId.
	 */
	@Test
	public void sessionEndedLogsOut() throws Exception {
		Reply ended = post(-1);
		assertNull(ended.success);
		assertNull(ended.failure);
		assertFalse(PrefStore.isLogin());
		Intent guide = shadowOf(screen).getNextStartedActivity();
		assertEquals(GuideActivity_v5.class.getName(), guide.getComponent().getClassName());
		assertTrue(guide.getBooleanExtra("isFromApp", false));
		assertTrue(screen.isFinishing());

		post(1);
		assertFalse(arrived.get(1).containsKey("userId"));
		assertFalse(arrived.get(1).containsKey("sessionId"));
	}
}

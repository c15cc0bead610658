package com.obnefen.zhcrm.start;

import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.UserInfo;
import com.obnefen.zhcrm.stub.CrmServer;
import com.obnefen.zhcrm.stub.LaunchEndpoints;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Shared set-up of the screen tests: the stand-in backend and zhangsan signed in. */
public abstract class SignedInScreens {

	protected CrmServer server;

	@Before
	public void startServer() throws Exception {
		server = new CrmServer().start();
		// zhangsan's session, as a login gives it
		for (JSONObject account : server.store().list(LaunchEndpoints.USER)) {
			if ("zhangsan".equals(account.optString("userId"))) {
				server.store().save(LaunchEndpoints.USER, account.put("sessionId", "s1"));
			}
		}
		UserInfo user = new UserInfo();
		user.setId(1);
		user.setUserId("zhangsan");
		user.setUserName("张三");
		user.setSessionId("s1");
		PrefStore.saveUserInfo(user);
		// as JYApplication.onCreate loads it at the start
		JYApplication.getInstance().currentUser = PrefStore.getUserInfo();
		PrefStore.saveFeEprId(-1);
		PrefStore.saveUserId("zhangsan");
		PrefStore.saveLogin(true);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	/** Idles the main looper until the condition holds (replies arrive from other threads). */
	public static void await(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
			// the clock moves on too, so delayed posts run
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
		}
	}
}

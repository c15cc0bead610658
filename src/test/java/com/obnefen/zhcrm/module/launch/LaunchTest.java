package com.obnefen.zhcrm.module.launch;

import static com.obnefen.zhcrm.start.SignedInScreens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.module.main.HomeActivity_v5;
import com.obnefen.zhcrm.stub.CrmServer;
import com.obnefen.zhcrm.stub.LaunchEndpoints;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The start: splash, the guide's login, register and the trial login, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private CrmServer server;

	@Before
	public void setUp() throws Exception {
		server = new CrmServer().start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	/** Idles the main looper until the condition holds (replies arrive on other threads). */
	static void await(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
	}

	/** The next screen the activity starts, waiting for it. */
	static Intent next(final Activity activity) throws Exception {
		final Intent[] started = new Intent[1];
		await(new Condition() {
			public boolean holds() {
				started[0] = shadowOf(activity).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	static void awaitShown(final Activity activity, final String text) throws Exception {
		await(new Condition() {
			public boolean holds() {
				return shown(activity.getWindow().getDecorView(), text) != null;
			}
		});
	}

	private JSONObject account(String userId) {
		for (JSONObject user : server.store().list(LaunchEndpoints.USER)) {
			if (userId.equals(user.optString("userId"))) {
				return user;
			}
		}
		return null;
	}

	/** The screen the splash opens after its 2 s. */
	private static String routeFromSplash() throws Exception {
		long begin = System.currentTimeMillis();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent intent = next(splash);
		assertTrue(System.currentTimeMillis() - begin >= 2000);
		assertTrue(splash.isFinishing());
		return intent.getComponent().getClassName();
	}

	/** Splash waits 2 s, then opens the guide when logged out and home when logged in. */
	@Test
	public void splashRoutesBothWays() throws Exception {
		assertEquals(GuideActivity_v5.class.getName(), routeFromSplash());
		PrefStore.saveLogin(true);
		assertEquals(HomeActivity_v5.class.getName(), routeFromSplash());
	}

	/**
	 * The guide's login form: an empty password is refused before anything is sent, a wrong one
	 * shows the server's msg, the right one saves the login as register step 2 does and opens home.
	 */
	@Test
	public void loginEmptyWrongRight() throws Exception {
		GuideActivity_v5 guide = Robolectric.buildActivity(GuideActivity_v5.class).setup().get();
		guide.findViewById(R.id.btn_login).performClick();
		assertEquals(View.VISIBLE, guide.findViewById(R.id.layout_login).getVisibility());
		((EditText) guide.findViewById(R.id.edt_account)).setText("zhangsan");
		EditText pwd = (EditText) guide.findViewById(R.id.edt_pwd);

		guide.findViewById(R.id.btn_submit).performClick();
		awaitShown(guide, "请输入密码");
		assertFalse(account("zhangsan").has("sessionId"));

		pwd.setText("654321");
		guide.findViewById(R.id.btn_submit).performClick();
		awaitShown(guide, "账号或密码错误");
		assertNull(shadowOf(guide).getNextStartedActivity());
		assertFalse(PrefStore.isLogin());

		pwd.setText("123456");
		guide.findViewById(R.id.btn_submit).performClick();
		assertEquals(HomeActivity_v5.class.getName(), next(guide).getComponent().getClassName());
		assertTrue(guide.isFinishing());
		assertTrue(PrefStore.isLogin());
		assertEquals("123456", PrefStore.getUserPwd());
		assertEquals(-1, PrefStore.getFeEprId());
		assertEquals(0, PrefStore.getYtxLoginType());
		assertEquals("zhangsan", PrefStore.getUserInfo().getUserId());
		assertEquals(account("zhangsan").getString("sessionId"),
				JYApplication.getInstance().currentUser.getSessionId());
	}

	/**
	 * Register step 1 sends an SMS code (the stand-in keeps it) and checks it, which opens page two;
	 * step 2 creates the account, logs it in and opens home with a full contacts sync.
	 */
	@Test
	public void registerTwoSteps() throws Exception {
		final RegisterActivity_v2 register = Robolectric.buildActivity(RegisterActivity_v2.class).setup().get();
		register.edt_userId.setText("lisi");
		register.edt_phone.setText("13900139000");
		register.btn_getCode.performClick();
		awaitShown(register, "短信验证码发送成功,请查收!");
		assertFalse(register.btn_getCode.isEnabled());
		String code = server.store().list(LaunchEndpoints.SMS_CODE).get(0).getString("code");

		register.edt_code.setText(code);
		register.btn_reg.performClick();
		await(new Condition() {
			public boolean holds() {
				return register.isSecondPage;
			}
		});
		assertEquals(View.VISIBLE, register.layout_page_two.getVisibility());
		assertEquals(View.GONE, register.layout_page_one.getVisibility());
		assertEquals("13900139000", register.edt_userNumber.getText().toString());

		register.edt_userName.setText("李四");
		register.edt_pwd.setText("abc123");
		register.btn_reg.performClick();
		Intent home = next(register);
		assertEquals(HomeActivity_v5.class.getName(), home.getComponent().getClassName());
		assertTrue(home.getBooleanExtra("isNeedSync", false));
		assertEquals("abc123", account("lisi").getString("userPwd"));
		assertTrue(PrefStore.isLogin());
		assertEquals("abc123", PrefStore.getUserPwd());
		assertEquals("lisi", JYApplication.getInstance().currentUser.getUserId());
	}

	/**
	 * Find password from the guide: the SMS code sent to the account's phone sets a new password,
	 * and the screen closes; mismatched passwords are refused before sending.
	 */
	@Test
	public void findPasswordFromGuide() throws Exception {
		GuideActivity_v5 guide = Robolectric.buildActivity(GuideActivity_v5.class).setup().get();
		guide.findViewById(R.id.btn_login).performClick();
		guide.findViewById(R.id.tv_forget).performClick();
		Intent intent = next(guide);
		final FindPwdActivity_v2 find = Robolectric.buildActivity(FindPwdActivity_v2.class, intent).setup().get();
		find.edt_phone.setText("13800138000");
		find.findViewById(R.id.btn_getCode).performClick();
		awaitShown(find, "短信验证码发送成功,请查收!");
		find.edt_code.setText(server.store().list(LaunchEndpoints.SMS_CODE).get(0).getString("code"));
		find.edt_pwd.setText("666666");
		find.edt_pwd_again.setText("888888");
		find.findViewById(R.id.btn_submit).performClick();
		awaitShown(find, "两次输入的密码不一致");

		find.edt_pwd_again.setText("666666");
		find.findViewById(R.id.btn_submit).performClick();
		await(new Condition() {
			public boolean holds() {
				return find.isFinishing();
			}
		});
		assertEquals("666666", account("zhangsan").getString("userPwd"));
	}

	/**
	 * The trial login opens home with FeEprId 1 and the server's end time; once that time has
	 * passed, home's resume check logs out and sends the user back to the guide.
	 */
	@Test
	public void trialExpiresBackToGuide() throws Exception {
		GuideActivity_v5 guide = Robolectric.buildActivity(GuideActivity_v5.class).setup().get();
		guide.findViewById(R.id.btn_experience).performClick();
		Intent intent = next(guide);
		assertEquals(1, PrefStore.getFeEprId());
		assertFalse(PrefStore.getFastExperienceTime().isEmpty());

		ActivityController<HomeActivity_v5> home = Robolectric.buildActivity(HomeActivity_v5.class, intent).setup();
		assertFalse(home.get().isFinishing());
		PrefStore.saveFastExperienceTime("2000-01-01 00:00:00");
		home.pause().resume();
		assertTrue(home.get().isFinishing());
		assertFalse(PrefStore.isLogin());
		Intent back = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(GuideActivity_v5.class.getName(), back.getComponent().getClassName());
	}
}

package com.obnefen.zhcrm.start;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.bean.UserInfo;
import com.obnefen.zhcrm.module.main.HomeActivity_v5;
import com.obnefen.zhcrm.stub.CrmServer;
import com.obnefen.zhcrm.stub.LaunchEndpoints;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Shared set-up of the screen tests: the stand-in backend and zhangsan signed in; the waits and look-ups they share. */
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

	/** The contact picker's result: the one colleague picked. */
	public static Intent pickedContact(String userId, String name) {
		ContactBean contact = new ContactBean();
		contact.setUserId(userId);
		contact.setName(name);
		ArrayList<ContactBean> picked = new ArrayList<ContactBean>();
		picked.add(contact);
		return new Intent().putExtra("selectContacts", picked);
	}

	/** Home switched to the tab of this button, with what it started on its way dropped. */
	public static HomeActivity_v5 homeOnTab(int tabButton) {
		HomeActivity_v5 home = Robolectric.buildActivity(HomeActivity_v5.class).setup().get();
		home.findViewById(tabButton).performClick();
		ShadowLooper.idleMainLooper();
		while (shadowOf(home).getNextStartedActivity() != null) {
		}
		return home;
	}

	/** Waits until the screen is finishing. */
	public static void awaitFinish(final Activity screen) throws Exception {
		await(new Condition() {
			public boolean holds() {
				return screen.isFinishing();
			}
		});
	}

	/** Waits until a shown TextView under root reads text. */
	public static void awaitShown(final View root, final String text) throws Exception {
		await(new Condition() {
			public boolean holds() {
				return shown(root, text) != null;
			}
		});
	}

	/** The views under root (root too) with this id. */
	public static List<View> views(View root, int id) {
		List<View> found = new ArrayList<View>();
		if (root.getId() == id) {
			found.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return found;
	}

	/** Clicks the entry of the grid or list that shows text; the intent of the screen it starts. */
	public static Intent tapItem(Activity from, AdapterView<?> items, String text) {
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			View item = items.getAdapter().getView(i, null, items);
			if (shown(item, text) != null) {
				items.performItemClick(item, i, i);
				return shadowOf(from).getNextStartedActivity();
			}
		}
		throw new AssertionError("no entry " + text);
	}

	/** The shown TextView under root that reads text, or null. */
	public static TextView shown(View root, String text) {
		if (root == null || root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = shown(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}

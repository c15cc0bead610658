package com.obnefen.zhcrm.module.home.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.CustomerInfo;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.conversation.chat.MsgListActivity;
import com.obnefen.zhcrm.module.crm.customobject.activity.AddObjectActivity;
import com.obnefen.zhcrm.module.crm.customobject.activity.DataListActivity;
import com.obnefen.zhcrm.module.sync.model.ChatMessage;
import com.obnefen.zhcrm.module.crm.customobject.config.ObjectConfig;
import com.obnefen.zhcrm.module.home.FunctionConfigActivity;
import com.obnefen.zhcrm.module.main.HomeActivity_v5;
import com.obnefen.zhcrm.module.more.schedule.ScheduleManageActivity;
import com.obnefen.zhcrm.module.work.main.TabWorkFrag;
import com.obnefen.zhcrm.stub.CrmObjectEndpoints;
import com.obnefen.zhcrm.start.SignedInScreens;
import com.obnefen.zhcrm.stub.LaunchEndpoints;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Home with its five tabs, its app config, function grid and cards, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends SignedInScreens {

	private static final int[] TABS = { R.id.btn_homepage, R.id.btn_chat_page, R.id.btn_work_page,
			R.id.btn_custom_page, R.id.btn_commnunication_page };
	private static final int[] PAGES = { R.id.fm_homepage, R.id.fm_conversation, R.id.fm_work,
			R.id.fm_custom, R.id.fm_communication };

	@Before
	public void setUp() throws Exception {
		// the work tab's count request is one at a time across screens; a test that ended mid-request leaves it set
		Field loading = TabWorkFrag.class.getDeclaredField("isLoading");
		loading.setAccessible(true);
		loading.setBoolean(null, false);
	}

	private static Fragment page(FragmentActivity home, int id) {
		return home.getSupportFragmentManager().findFragmentById(id);
	}

	/** The count shown in the work tab's row of that title; null while the row is not shown. */
	private static String workCount(HomeActivity_v5 home, String title) {
		TextView name = shown(page(home, R.id.fm_work).getView(), title);
		return name == null ? null
				: ((TextView) ((View) name.getParent()).findViewById(R.id.tv_count)).getText().toString();
	}

	private ActivityController<HomeActivity_v5> controller;

	private HomeActivity_v5 openHome() throws Exception {
		controller = Robolectric.buildActivity(HomeActivity_v5.class).setup();
		HomeActivity_v5 home = controller.get();
		awaitShown(home.getWindow().getDecorView(), "未打卡");
		return home;
	}

	/** Each tab button shows its own page and hides the other four. */
	@Test
	public void tabsSwitch() throws Exception {
		HomeActivity_v5 home = openHome();
		assertFalse(page(home, R.id.fm_homepage).isHidden());
		for (int t : new int[] { 1, 2, 3, 4, 0 }) {
			home.findViewById(TABS[t]).performClick();
			ShadowLooper.idleMainLooper();
			assertTrue(home.findViewById(TABS[t]).isSelected());
			for (int p = 0; p < PAGES.length; p++) {
				assertEquals("tab " + t + " page " + p, p != t, page(home, PAGES[p]).isHidden());
			}
		}
	}

	/**
	 * The app config from the server: its object list is saved (a self-defined work object gets
	 * its own row on the work tab), report rows are on, and useCrm false hides the customer tab.
	 */
	@Test
	public void configApplied() throws Exception {
		JSONObject config = server.store().list(LaunchEndpoints.APP_CONFIG).get(0);
		config.put("useCrm", false);
		config.getJSONArray("list").put(new JSONObject().put("id", "101").put("modifyTime", 1)
				.put("modelType", 1).put("businessName", "出差申请").put("isBase", 1));
		final HomeActivity_v5 home = openHome();
		await(new Condition() {
			public boolean holds() {
				return "出差申请".equals(ObjectConfig.getTitle("101"));
			}
		});
		assertEquals(View.GONE, ((View) home.findViewById(R.id.btn_custom_page).getParent()).getVisibility());
		home.findViewById(R.id.btn_work_page).performClick();
		View work = page(home, R.id.fm_work).getView();
		awaitShown(work, "出差申请");
		assertTrue(shown(work, "汇报") != null);
		assertEquals("销售机会", ObjectConfig.getTitle("6"));
	}

	/** Taps the function-grid entry of that name; the screen it starts. */
	private static Intent tapFunction(HomeActivity_v5 home, String function) {
		return tapItem(home, (GridView) home.findViewById(R.id.gv_function), function);
	}

	/**
	 * A function-grid entry opens its screen: 日程 the schedule screen, 客户 the customer list
	 * (objectId 5, not the leads' 4), 新建客户 the customer form.
	 */
	@Test
	public void functionGridOpensScreen() throws Exception {
		HomeActivity_v5 home = openHome();
		assertEquals(ScheduleManageActivity.class.getName(), tapFunction(home, "日程").getComponent().getClassName());
		Intent customers = tapFunction(home, "客户");
		assertEquals(DataListActivity.class.getName(), customers.getComponent().getClassName());
		assertEquals("5", customers.getStringExtra("objectId"));
		assertEquals(AddObjectActivity.class.getName(), tapFunction(home, "新建客户").getComponent().getClassName());
	}

	/**
	 * Configure functions: the config screen opened from the grid moves a function from "more" into
	 * the shown group, and saving refreshes home's grid (REFRESH_GRIDVIEW).
	 */
	@Test
	public void configureFunctions() throws Exception {
		HomeActivity_v5 home = openHome();
		home.findViewById(R.id.iv_config).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		FunctionConfigActivity config = Robolectric.buildActivity(FunctionConfigActivity.class, intent).setup().get();
		ListView list = (ListView) config.findViewById(R.id.lv_functions);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (shown(row, "新建任务") != null) {
				row.findViewById(R.id.iv_click).performClick();
				break;
			}
		}
		shown(config.getWindow().getDecorView(), "保存").performClick();
		assertTrue(config.isFinishing());
		ShadowLooper.idleMainLooper();
		GridView grid = (GridView) home.findViewById(R.id.gv_function);
		assertEquals(9, grid.getAdapter().getCount());
		TextView last = (TextView) grid.getAdapter().getView(8, null, grid).findViewById(R.id.tv_functionName);
		assertEquals("新建任务", last.getText().toString());
	}

	/**
	 * A task the app saved (an object record of objectId -2) shows on the schedule card once the
	 * card's refresh asks the backend again, and is counted on the work tab.
	 */
	@Test
	public void cardRefreshesFromBackend() throws Exception {
		final HomeActivity_v5 home = openHome();
		final TabHomePageFragment fragment = (TabHomePageFragment) page(home, R.id.fm_homepage);
		awaitShown(fragment.scheduleCard, "今天没有日程");
		server.store().save(CrmObjectEndpoints.OBJECT, new JSONObject().put("objectId", "-2")
				.put("ownerId", "zhangsan").put("values", new JSONObject().put("DataName", "拜访王总")));

		fragment.scheduleCard.findViewById(R.id.iv_refresh).performClick();
		await(new Condition() {
			public boolean holds() {
				return shown(fragment.scheduleCard, "拜访王总") != null;
			}
		});
		home.findViewById(R.id.btn_work_page).performClick();
		await(new Condition() {
			public boolean holds() {
				return "1".equals(workCount(home, "任务"));
			}
		});
		assertEquals("0", workCount(home, "审批"));
	}

	/**
	 * Home's own rules: a sync broadcast sets the unread badge from the store (hidden at zero), a
	 * notification tap opens that chat on the chat tab, and the back key keeps home alive.
	 */
	@Test
	public void badgeNotificationAndBackKey() throws Exception {
		HomeActivity_v5 home = openHome();
		TextView badge = (TextView) home.findViewById(R.id.message_chat);
		assertEquals(View.GONE, badge.getVisibility());
		ChatMessage message = new ChatMessage();
		message.setClientId("2026-01-01 10:00:00");
		message.setConversationId("lisi");
		message.setCategory(1);
		message.setMessageType(1);
		message.setContent("你好");
		DownloadDao.getInstance().saveMessage(message);
		home.sendBroadcast(new Intent("com.jiaying.gdjxt.syncmsg_result"));
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());

		CustomerInfo bean = new CustomerInfo();
		bean.setLevel(1);
		bean.setName("lisi");
		bean.setPhone("李四");
		bean.setId(1);
		controller.newIntent(new Intent(home, HomeActivity_v5.class)
				.putExtra("formNotification", true).putExtra("bean", bean));
		Intent chat = shadowOf(home).getNextStartedActivity();
		assertEquals(MsgListActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("lisi", chat.getStringExtra("userId"));
		assertEquals("李四", chat.getStringExtra("userName"));
		assertTrue(home.findViewById(R.id.btn_chat_page).isSelected());

		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(home.isFinishing());
	}
}

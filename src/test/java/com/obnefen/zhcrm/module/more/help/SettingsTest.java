/*
 * Drives the settings screen and the screens it opens under Robolectric, using the inherited
 * server, await, shown and pickedContact helpers. setUp fixes the signed-in user's office and
 * position, clears the download store and resets a static flag of TabWorkFrag, so every test
 * starts from the same state. Each test clicks views or calls an activity's handler directly,
 * reads the intents the shadow activity recorded, and waits with await for backend replies that
 * arrive on other threads before checking the UI and the server's store.
 */
package com.obnefen.zhcrm.module.more.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.UserInfo;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.features.contact.SelectContactsActivity;
import com.obnefen.zhcrm.module.launch.GuideActivity_v5;
import com.obnefen.zhcrm.module.main.HomeActivity_v5;
import com.obnefen.zhcrm.module.more.meeting.InitMeetingActivity;
import com.obnefen.zhcrm.module.more.phone.DialActivity;
import com.obnefen.zhcrm.module.more.record.activity.RecordActivity;
import com.obnefen.zhcrm.module.more.systemconfig.AboutActivity;
import com.obnefen.zhcrm.module.more.systemconfig.ShareAppActivity;
import com.obnefen.zhcrm.module.more.systemconfig.TrackSettingActivity;
import com.obnefen.zhcrm.module.more.systemconfig.dialsettings.JYSettingActivity;
import com.obnefen.zhcrm.module.work.main.TabWorkFrag;
import com.obnefen.zhcrm.start.SignedInScreens;
import com.obnefen.zhcrm.stub.LaunchEndpoints;
import com.obnefen.zhcrm.stub.MoreEndpoints;
import com.obnefen.zhcrm.utils.preference.PrefStore;
import com.obnefen.zhcrm.widget.tabview.UITableView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/** The settings screen, opened from home's communication tab, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends SignedInScreens {

	@Before
	public void setUp() throws Exception {
		UserInfo user = JYApplication.getInstance().currentUser;
		// Office and position feed the user panel, which the first test expects as "销售部  销售经理"
		// with two spaces between them.
		user.setOffice("销售部");
		user.setPosition("销售经理");
		PrefStore.saveUserInfo(user);
		DownloadDao.getInstance().clear();
		// setBoolean with a null target works only because isLoading is static; forcing it to
		// false keeps a value left over from earlier code from reaching this test.
		Field loading = TabWorkFrag.class.getDeclaredField("isLoading");
		loading.setAccessible(true);
		loading.setBoolean(null, false);
	}

	private static String started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Each call takes the intent off the shadow's queue, so consecutive calls see consecutive
		// launches; null means nothing was started.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** Clicks the settings button with this label. */
	private static void menu(MoreActivity_v5 more, String label) {
		ViewGroup root = (ViewGroup) more.findViewById(android.R.id.content);
		View button = shown(root, label);
		// The label doubles as the failure message, so a missing button is named in the report.
		assertTrue(label, button != null);
		more.buttOnClick(button);
	}

	/**
	 * Home's communication tab opens the dialer, the meeting and the settings; settings shows the
	 * user, queries the balance, sets the superior on the backend, opens each of its screens by
	 * its button, and logging out goes back to the guide.
	 */
	@Test
	public void settingsFromCommunicationTab() throws Exception {
		HomeActivity_v5 home = Robolectric.buildActivity(HomeActivity_v5.class).setup().get();
		home.findViewById(R.id.btn_commnunication_page).performClick();
		// Idling lets the posted fragment switch run, so the communication tab is no longer hidden
		// when checked.
		ShadowLooper.idleMainLooper();
		Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.fm_communication);
		assertFalse(tab.isHidden());
		// Drains whatever home started during setup, so the next started() call sees only the
		// dialer launched by the click.
		while (shadowOf(home).getNextStartedActivity() != null) {
		}
		tab.getView().findViewById(R.id.tv_dial).performClick();
		assertEquals(DialActivity.class.getName(), started(home));
		tab.getView().findViewById(R.id.tv_meeting).performClick();
		assertEquals(InitMeetingActivity.class.getName(), started(home));
		tab.getView().findViewById(R.id.tv_setting).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(MoreActivity_v5.class.getName(), open.getComponent().getClassName());

		final MoreActivity_v5 more = Robolectric.buildActivity(MoreActivity_v5.class, open).setup().get();
		assertTrue(shown(more.findViewById(R.id.rl_userInfo), "张三") != null);
		assertTrue(shown(more.findViewById(R.id.rl_userInfo), "销售部  销售经理") != null);

		// 查询余额
		more.tv_checkMoney.performClick();
		await(new Condition() {
			public boolean holds() {
				return "当前余额:100.0元".equals(more.tv_checkMoney.getText().toString());
			}
		});
		// Once the balance is shown the label stops being clickable, so it cannot trigger a second
		// query.
		assertFalse(more.tv_checkMoney.isClickable());

		// 我的上级
		more.buttOnClick(more.findViewById(R.id.linear_super));
		Intent pick = shadowOf(more).getNextStartedActivity();
		assertEquals(SelectContactsActivity.class.getName(), pick.getComponent().getClassName());
		// Delivers the picker's result with request code 1, as if the contact picker had returned
		// lisi; the superior is then set through the backend.
		shadowOf(more).receiveResult(pick, 1, pickedContact("lisi", "李四"));
		await(new Condition() {
			public boolean holds() {
				return "李四".equals(more.tv_chooseSuperior.getText().toString());
			}
		});
		// Checks both the stored account and the in-memory current user, so the reply must have
		// been applied on both sides.
		assertEquals("lisi", server.store().list(LaunchEndpoints.USER).get(0).getString("mySuperior"));
		assertEquals("lisi", JYApplication.getInstance().currentUser.getMySuperior());

		// 个人信息 and the menu buttons
		more.findViewById(R.id.rl_userInfo).performClick();
		// Compared by class name string because the class itself is not imported here.
		assertEquals("com.obnefen.zhcrm.module.more.userinfo.UserInfoActivity", started(more));
		String[] labels = { "轨迹设置", "拨号设置", "帮助中心", "推荐给好友", "关于" };
		Class<?>[] screens = { TrackSettingActivity.class, JYSettingActivity.class, HelpActivity.class,
				ShareAppActivity.class, AboutActivity.class };
		// The two arrays are paired by index, so each label must stay in the same position as the
		// screen it opens.
		for (int i = 0; i < labels.length; i++) {
			menu(more, labels[i]);
			assertEquals(labels[i], screens[i].getName(), started(more));
		}
		menu(more, "充值明细");
		Intent details = shadowOf(more).getNextStartedActivity();
		assertEquals(RecordActivity.class.getName(), details.getComponent().getClassName());
		// getIntExtra defaults to 0, so a missing recordType extra fails this check instead of
		// passing quietly.
		assertEquals(8, details.getIntExtra("recordType", 0));

		// 注销登录
		more.logout(more.findViewById(R.id.btn_logout));
		// On this dialog it is the negative button that confirms the logout.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the work the confirmation posted before the started intent and the login flag are
		// read.
		ShadowLooper.idleMainLooper();
		Intent guide = shadowOf(more).getNextStartedActivity();
		assertEquals(GuideActivity_v5.class.getName(), guide.getComponent().getClassName());
		assertTrue(guide.getBooleanExtra("isFromApp", false));
		assertFalse(PrefStore.isLogin());
		assertTrue(more.isFinishing());
	}

	/** Help opens the answer asked for, one answer at a time, and a long press toggles logging; about checks for an update. */
	@Test
	public void helpAndAbout() throws Exception {
		// With type 1 the help list opens with the answer at index 1 already expanded.
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class,
				new Intent(JYApplication.getInstance(), HelpActivity.class).putExtra("type", 1)).setup().get();
		ListView list = (ListView) help.findViewById(R.id.helpList);
		View[] rows = new View[3];
		// Rows are read from the laid-out ListView, so this depends on setup() having measured and
		// laid out the list.
		for (int i = 0; i < 3; i++) {
			rows[i] = list.getChildAt(i);
		}
		assertEquals(View.GONE, rows[0].findViewById(R.id.tv_answer).getVisibility());
		assertEquals(View.VISIBLE, rows[1].findViewById(R.id.tv_answer).getVisibility());
		// Trace: clicking row 2 expands it, clicking row 0 expands row 0 and collapses row 2, and
		// clicking row 0 again collapses it, so at most one answer is open.
		list.performItemClick(rows[2], 2, 2);
		assertEquals(View.VISIBLE, rows[2].findViewById(R.id.tv_answer).getVisibility());
		list.performItemClick(rows[0], 0, 0);
		assertEquals(View.VISIBLE, rows[0].findViewById(R.id.tv_answer).getVisibility());
		assertEquals(View.GONE, rows[2].findViewById(R.id.tv_answer).getVisibility());
		list.performItemClick(rows[0], 0, 0);
		assertEquals(View.GONE, rows[0].findViewById(R.id.tv_answer).getVisibility());
		// a long press on the second row switches logging on, again off; other rows don't
		AdapterView.OnItemLongClickListener longPress = list.getOnItemLongClickListener();
		// A long press on row 0 changes nothing, so "off" is not logged; row 1 switches logging on
		// and "on" is logged; a second press on row 1 switches it off again, so exactly one "help"
		// entry remains.
		longPress.onItemLongClick(list, rows[0], 0, 0);
		Logger.d("help", "off");
		longPress.onItemLongClick(list, rows[1], 1, 1);
		Logger.d("help", "on");
		assertTrue(Logger.trackLogEnabled);
		longPress.onItemLongClick(list, rows[1], 1, 1);
		Logger.d("help", "off");
		assertFalse(Logger.enabled || Logger.trackLogEnabled);
		assertEquals(1, ShadowLog.getLogsForTag("help").size());
		assertEquals("on", ShadowLog.getLogsForTag("help").get(0).msg);

		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
		// The version line is expected as the app name, one space, then the package's versionName.
		assertTrue(shown(about.findViewById(R.id.tv_version),
				about.getString(R.string.app_name) + " " + version) != null);
		UITableView table = (UITableView) about.findViewById(R.id.table1);
		assertTrue(shown(table.getChildAt(0), "检测更新") != null);
		table.getChildAt(0).performClick();
		// The update check answers asynchronously, and the text is looked for anywhere in the
		// window's view tree.
		awaitShown(about.getWindow().getDecorView(), "当前已是最新版本");
	}

	/** Recommend to friends hands the messaging app a prefilled text. */
	@Test
	public void shareBySms() throws Exception {
		ShareAppActivity share = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
		// The handler is passed null for its view argument, so this test relies on it not reading
		// that view.
		share.shareBySms(null);
		Intent sms = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		// This MIME type together with ACTION_VIEW is what routes the intent to a messaging app,
		// with the text carried in sms_body.
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals(share.getString(R.string.share_str), sms.getStringExtra("sms_body"));
	}

	/**
	 * Track settings show the account's setting from the backend; a new refresh interval, a new
	 * upload interval, the switch and a new stop time are each saved there at once.
	 */
	@Test
	public void trackSettings() throws Exception {
		final TrackSettingActivity track = Robolectric.buildActivity(TrackSettingActivity.class).setup().get();
		final TextView times = (TextView) track.findViewById(R.id.tv_times);
		final TextView upload = (TextView) track.findViewById(R.id.tv_upload_time);
		// Once 18:00 appears the backend's setting has been loaded, so the interval labels can be
		// read.
		await(new Condition() {
			public boolean holds() {
				return "18:00".equals(((TextView) track.findViewById(R.id.tv_close_time)).getText().toString());
			}
		});
		// the backend's 5 minutes is more than the longest choice, 3 minutes
		assertEquals("3分钟", times.getText().toString());
		assertEquals("15分钟", upload.getText().toString());

		times.performClick();
		// Item 0 of the refresh list is saved as refresh 1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The conditions below keep re-reading this one object, so they rely on the store updating
		// it in place rather than swapping it for a new one.
		final JSONObject setting = server.store().list(MoreEndpoints.TRACK_SETTING).get(0);
		await(new Condition() {
			public boolean holds() throws Exception {
				return setting.getInt("refresh") == 1;
			}
		});
		upload.performClick();
		// Item 3 of the upload list is saved as uploadTime 120.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		await(new Condition() {
			public boolean holds() throws Exception {
				return setting.getInt("uploadTime") == 120;
			}
		});
		// Saving the upload interval must leave the earlier refresh value untouched.
		assertEquals(1, setting.getInt("refresh"));
		track.findViewById(R.id.ib_switch).performClick();
		await(new Condition() {
			public boolean holds() throws Exception {
				// The switch starts on, so one click saves isWarn as 0.
				return setting.getInt("isWarn") == 0;
			}
		});
		// 停止时间
		final TextView close = (TextView) track.findViewById(R.id.tv_close_time);
		close.performClick();
		Dialog time = ShadowDialog.getLatestDialog();
		((NumberPicker) time.findViewById(R.id.np_hour)).setValue(17);
		((NumberPicker) time.findViewById(R.id.np_minute)).setValue(5);
		// Hour 17 and minute 5 become hour and minute on the backend and are shown zero-padded as
		// "17:05".
		time.findViewById(R.id.btn_date_ok).performClick();
		await(new Condition() {
			public boolean holds() throws Exception {
				return setting.getInt("hour") == 17 && setting.getInt("minute") == 5;
			}
		});
		assertEquals("17:05", close.getText().toString());
		// each reply keeps what it saved once it reaches the app
		await(new Condition() {
			public boolean holds() {
				// The saved indexes match the list items picked above, 0 for refresh and 3 for
				// upload.
				return PrefStore.getTrackTimeIndex() == 0 && PrefStore.getTrackUploadIndex() == 3;
			}
		});
	}
}

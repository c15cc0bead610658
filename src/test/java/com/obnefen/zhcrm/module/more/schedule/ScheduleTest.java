package com.obnefen.zhcrm.module.more.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.UserInfo;
import com.obnefen.zhcrm.module.work.main.AnswerActivity;
import com.obnefen.zhcrm.stub.LaunchEndpoints;
import com.obnefen.zhcrm.stub.CrmServer;
import com.obnefen.zhcrm.utils.preference.PrefStore;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Schedules through their screens against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

	private CrmServer server;

	@Before
	public void setUp() throws Exception {
		server = new CrmServer();
		server.start();
		UserInfo user = new UserInfo();
		user.setUserId("zhangsan");
		user.setUserName("张三");
		user.setSessionId("s1");
		JYApplication.getInstance().currentUser = user;
		PrefStore.saveLogin(true);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	/** Idles the main looper until the condition holds (network replies arrive from other threads). */
	private static void await(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
	}

	private static EditText firstEditText(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The day list of the schedule screen, once it shows rows. */
	private static RecordListview dayList(final ScheduleManageActivity manage) throws Exception {
		await(new Condition() {
			public boolean holds() {
				RecordListview list = (RecordListview) manage.findViewById(R.id.lv_record);
				return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		return (RecordListview) manage.findViewById(R.id.lv_record);
	}

	/**
	 * Add a schedule for today from the schedule screen, find it in today's list, open it, reply to
	 * it and see the reply counted, then delete it and see today's list empty.
	 */
	@Test
	public void addFindReplyDelete() throws Exception {
		final ScheduleManageActivity manage = Robolectric.buildActivity(ScheduleManageActivity.class).setup().get();
		await(new Condition() {
			public boolean holds() {
				return manage.findViewById(R.id.ll_whitout_schedule) != null
						&& manage.findViewById(R.id.ll_whitout_schedule).getVisibility() == View.VISIBLE;
			}
		});

		// 新建日程
		manage.findViewById(R.id.iv_title_right).performClick();
		Intent addIntent = shadowOf(manage).getNextStartedActivity();
		final AddScheduleActivity add = Robolectric.buildActivity(AddScheduleActivity.class, addIntent).setup().get();
		firstEditText(add.findViewById(R.id.ll_top_view)).setText("拜访王总");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		add.tv_action_name.setText(today + " 23:59:00");
		add.findViewById(R.id.tv_title_right).performClick();
		await(new Condition() {
			public boolean holds() {
				return add.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		JSONObject saved = server.store().list(LaunchEndpoints.SCHEDULE).get(0);
		assertEquals(today + " 23:59:00", saved.getString("startTime"));
		assertEquals("zhangsan", saved.getString("recvUsers"));

		// 当天列表中找到
		shadowOf(manage).receiveResult(addIntent, Activity.RESULT_OK, null);
		RecordListview list = dayList(manage);
		int position = list.getHeaderViewsCount();
		View row = list.getAdapter().getView(position, null, list);
		assertEquals("拜访王总", ((TextView) row.findViewById(R.id.tv_content_show)).getText().toString());
		assertEquals("23:59", ((TextView) row.findViewById(R.id.tv_dateTime)).getText().toString());

		// 打开详情
		list.performItemClick(row, position, position);
		Intent detailIntent = shadowOf(manage).getNextStartedActivity();
		final ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class, detailIntent)
				.setup().get();
		await(new Condition() {
			public boolean holds() {
				TextView content = (TextView) detail.headerView.findViewById(R.id.tv_content);
				return "拜访王总".equals(content.getText().toString());
			}
		});
		assertEquals("回复 (0)", ((TextView) detail.headerView.findViewById(R.id.tv_answerType)).getText().toString());

		// 回复
		detail.findViewById(R.id.in_dynamic_btn).performClick();
		Intent answerIntent = shadowOf(detail).getNextStartedActivity();
		final AnswerActivity answer = Robolectric.buildActivity(AnswerActivity.class, answerIntent).setup().get();
		((EditText) answer.findViewById(R.id.ed_content)).setText("收到");
		answer.findViewById(R.id.tv_title_right).performClick();
		await(new Condition() {
			public boolean holds() {
				return answer.isFinishing();
			}
		});
		shadowOf(detail).receiveResult(answerIntent, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
		await(new Condition() {
			public boolean holds() {
				return "回复 (1)".equals(((TextView) detail.headerView.findViewById(R.id.tv_answerType)).getText().toString());
			}
		});

		// 删除
		detail.findViewById(R.id.iv_title_right).performClick();
		ListView menu = (ListView) detail.popupWindow.getContentView().findViewById(R.id.lv_popup);
		menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		await(new Condition() {
			public boolean holds() {
				return detail.isFinishing();
			}
		});
		assertTrue(server.store().list(LaunchEndpoints.SCHEDULE).isEmpty());
		shadowOf(manage).receiveResult(detailIntent, shadowOf(detail).getResultCode(), null);
		await(new Condition() {
			public boolean holds() {
				View empty = manage.findViewById(R.id.ll_whitout_schedule);
				return empty != null && empty.getVisibility() == View.VISIBLE;
			}
		});
	}
	/** Clicks the reminder row with this name. */
	private static void pick(RemindTimeActivity remind, String name) {
		ListView list = (ListView) remind.findViewById(R.id.lv_mListView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView item = (TextView) row.findViewById(R.id.tv_item);
			if (item != null && name.equals(item.getText().toString())) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError("no reminder " + name);
	}

	/**
	 * The choices a new schedule rests on: reminder times picked on the reminder screen (the
	 * current ones preselected, several at once, or none), and the repeat type, which shows the end
	 * date as never ending when it repeats and hides it when it does not.
	 */
	@Test
	public void reminderAndRepeatChoices() throws Exception {
		final AddScheduleActivity add = Robolectric.buildActivity(AddScheduleActivity.class).setup().get();
		firstEditText(add.findViewById(R.id.ll_top_view)).setText("周会");
		add.tv_action_name.setText("2030-01-07 09:00:00");

		// 提醒：已选的“事件发生时”再加“提前1小时”
		add.findViewById(R.id.layout_item_alerm_time).performClick();
		Intent remindIntent = shadowOf(add).getNextStartedActivity();
		assertEquals("0", remindIntent.getStringExtra("ALERMTIMEVALUE"));
		RemindTimeActivity remind = Robolectric.buildActivity(RemindTimeActivity.class, remindIntent).setup().get();
		pick(remind, "提前1小时");
		remind.findViewById(R.id.in_dynamic_btn).performClick();
		Intent chosen = shadowOf(remind).getResultIntent();
		assertEquals("0,60", chosen.getStringExtra("SELECT_VALUE"));
		assertEquals("事件发生时,提前1小时", chosen.getStringExtra("SELECT_NAME"));
		shadowOf(add).receiveResult(remindIntent, shadowOf(remind).getResultCode(), chosen);
		assertEquals("事件发生时,提前1小时", ((TextView) add.findViewById(R.id.tv_select_alerm_time)).getText().toString());

		// 不提醒
		Intent again = new Intent(add, RemindTimeActivity.class).putExtra("ALERMTIMEVALUE", "0,60");
		RemindTimeActivity none = Robolectric.buildActivity(RemindTimeActivity.class, again).setup().get();
		none.findViewById(R.id.btn_no_alerm).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(none).getResultCode());
		assertEquals("-1", shadowOf(none).getResultIntent().getStringExtra("SELECT_VALUE"));

		// 重复：每周显示“永不结束”，不重复时隐藏结束日期
		add.findViewById(R.id.layout_item_repeat_type).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(View.VISIBLE, add.layout_item_end_time.getVisibility());
		assertEquals("永不结束", add.tv_select_end_time.getText().toString());
		add.findViewById(R.id.layout_item_repeat_type).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		assertEquals(View.GONE, add.layout_item_end_time.getVisibility());
		add.findViewById(R.id.layout_item_repeat_type).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

		add.findViewById(R.id.tv_title_right).performClick();
		await(new Condition() {
			public boolean holds() {
				return add.isFinishing();
			}
		});
		JSONObject saved = server.store().list(LaunchEndpoints.SCHEDULE).get(0);
		assertEquals(2, saved.getInt("repeatType"));
		assertEquals("0,60", saved.getString("multiAheadTime"));
		assertEquals("", saved.getString("endTime"));
		assertEquals("2030-01-07 09:00:00", saved.getString("startTime"));
	}
}

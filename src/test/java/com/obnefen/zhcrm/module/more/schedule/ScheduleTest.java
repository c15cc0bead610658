/*
 * Robolectric tests that drive the schedule screens: adding a schedule, the day list and calendar
 * of the schedule manager, its detail screen, and the reminder and reply screens. Robolectric
 * records started activities and results without delivering them, so each test builds the next
 * screen from the recorded intent and hands results back with receiveResult. dayRow and awaitRows
 * read the manager's day list, which loads off the main thread, and returns null while a row is
 * not there. Saves go to server.store(), where the tests then check the stored JSON.
 */
package com.obnefen.zhcrm.module.more.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.main.HomeActivity_v5;
import com.obnefen.zhcrm.module.sync.model.NoticeMsg;
import com.obnefen.zhcrm.module.work.main.AnswerActivity;
import com.obnefen.zhcrm.module.work.main.WorkDetailActivity;
import com.obnefen.zhcrm.module.work.track.view.CustomViewPagerAdapter;
import com.obnefen.zhcrm.start.SignedInScreens;
import com.obnefen.zhcrm.stub.CrmObjectEndpoints;
import com.obnefen.zhcrm.stub.LaunchEndpoints;
import com.obnefen.zhcrm.stub.ScheduleEndpoints;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Schedules through their screens against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest extends SignedInScreens {

	/**
	 * Depth-first search in child order; returns the first EditText found, or null if the tree has
	 * none.
	 */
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

	/** Taps the list's row (after its headers) and gives the screen it starts. */
	private static Intent tap(Activity screen, ListView list, int index) {
		// Adding the header count makes index 0 the first data row; the row's view is built from
		// the adapter and passed as the clicked view, with the position as id.
		int position = list.getHeaderViewsCount() + index;
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Sends the text from the answer screen and hands its result back to the detail screen. */
	private static void answer(ScheduleDetailActivity detail, Intent answerIntent, String text) throws Exception {
		// The answer screen is built from the intent the detail screen recorded; clicking the
		// title's right button sends the text and finishes it.
		final AnswerActivity answer = Robolectric.buildActivity(AnswerActivity.class, answerIntent).setup().get();
		((EditText) answer.findViewById(R.id.ed_content)).setText(text);
		answer.findViewById(R.id.tv_title_right).performClick();
		awaitFinish(answer);
		// Passing the same intent lets the detail screen match the result to the request it made.
		shadowOf(detail).receiveResult(answerIntent, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
	}

	/** The text of the view id in row index of the day list; null while there is no such row. */
	private static String dayRow(ScheduleManageActivity manage, int index, int id) {
		ListView list = (ListView) manage.findViewById(R.id.lv_record);
		// Before the day list exists or has an adapter, the row counts as not shown.
		if (list == null || list.getAdapter() == null) {
			return null;
		}
		int position = list.getHeaderViewsCount() + index;
		// Data rows end where the footers begin: with 1 header, 1 footer and a count of 3, index 0
		// is position 1 and index 1 is position 2, which is past the data and gives null.
		if (position >= list.getAdapter().getCount() - list.getFooterViewsCount()) {
			return null;
		}
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** Waits until the day list shows just one row, of this content. */
	private static void awaitRows(final ScheduleManageActivity manage, final String content) throws Exception {
		await(new Condition() {
			public boolean holds() {
				// Exactly one row: row 0 shows the content and row 1 does not exist.
				return content.equals(dayRow(manage, 0, R.id.tv_content_show)) && dayRow(manage, 1, R.id.tv_content_show) == null;
			}
		});
	}

	/**
	 * With Home open: add a schedule for today from the schedule screen and see Home's schedule card
	 * show it, find it in today's list, open it (its notice is marked read), change its reminder,
	 * reply to it and to a colleague's reply, then delete it: Home's card and today's list lose it
	 * (a task given today stays, all day, and opens the task).
	 */
	@Test
	public void addFindReplyDelete() throws Exception {
		// Home is built first and kept open, so its schedule card is checked to follow each add
		// and delete.
		final HomeActivity_v5 home = Robolectric.buildActivity(HomeActivity_v5.class).setup().get();
		awaitShown(home.getWindow().getDecorView(), "今天没有日程");
		final ScheduleManageActivity manage = Robolectric.buildActivity(ScheduleManageActivity.class).setup().get();
		await(new Condition() {
			public boolean holds() {
				// The empty-day layout shows once the manager has loaded an empty day.
				return manage.findViewById(R.id.ll_whitout_schedule) != null
						&& manage.findViewById(R.id.ll_whitout_schedule).getVisibility() == View.VISIBLE;
			}
		});

		// 新建日程
		manage.findViewById(R.id.iv_title_right).performClick();
		Intent addIntent = shadowOf(manage).getNextStartedActivity();
		final AddScheduleActivity add = Robolectric.buildActivity(AddScheduleActivity.class, addIntent).setup().get();
		// The schedule's text is typed into the first EditText under the top view.
		firstEditText(add.findViewById(R.id.ll_top_view)).setText("拜访王总");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The start time is set directly on the time field, as today at 23:59.
		add.tv_action_name.setText(today + " 23:59:00");
		// 选了李四又取消：不再发给李四
		add.findViewById(R.id.layout_item_join_person).performClick();
		Intent pick = shadowOf(add).getNextStartedActivity();
		shadowOf(add).receiveResult(pick, 1, pickedContact("lisi", "李四"));
		shadowOf(add).receiveResult(pick, 1, new Intent().putExtra("selectContacts", new ArrayList<ContactBean>()));
		add.findViewById(R.id.tv_title_right).performClick();
		awaitFinish(add);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		// recvUsers holds only zhangsan, since the chosen contact was removed again.
		final JSONObject saved = server.store().list(LaunchEndpoints.SCHEDULE).get(0);
		assertEquals(today + " 23:59:00", saved.getString("startTime"));
		assertEquals("zhangsan", saved.getString("recvUsers"));
		awaitShown(home.getWindow().getDecorView(), "拜访王总");

		// 当天列表中找到
		shadowOf(manage).receiveResult(addIntent, Activity.RESULT_OK, null);
		awaitRows(manage, "拜访王总");
		// The day row shows the start as hours and minutes.
		assertEquals("23:59", dayRow(manage, 0, R.id.tv_dateTime));

		// 打开详情（李四已回复，日程提醒未读）：提醒标为已读
		server.store().save(ScheduleEndpoints.COMMENT, new JSONObject().put("dataId", saved.getInt("id"))
				.put("userId", "lisi").put("userName", "李四").put("memo", "几点出发？").put("addTime", today + " 09:00:00"));
		// An unread notice tied to the schedule by its dataId; opening the detail screen is
		// expected to mark it read.
		NoticeMsg notice = new NoticeMsg();
		notice.setMsgId(1);
		notice.setConversationId("20001");
		notice.setObjectId(-6);
		notice.setDataId(saved.getInt("id"));
		DownloadDao.getInstance().saveNotice(notice);
		Intent detailIntent = tap(manage, (ListView) manage.findViewById(R.id.lv_record), 0);
		final ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class, detailIntent)
				.setup().get();
		awaitShown(detail.headerView, "拜访王总");
		awaitShown(detail.headerView, "回复 (1)");
		// getNoticeCount(0, "") reaching 0 shows the notice was marked read.
		await(new Condition() {
			public boolean holds() {
				return DownloadDao.getInstance().getNoticeCount(0, "") == 0;
			}
		});

		// 修改提醒时间
		detail.headerView.findViewById(R.id.layout_item_alerm_time).performClick();
		Intent remindIntent = shadowOf(detail).getNextStartedActivity();
		RemindTimeActivity remind = Robolectric.buildActivity(RemindTimeActivity.class, remindIntent).setup().get();
		// 提前1小时 is added to the already selected time, so multiAheadTime becomes 0,60.
		pick(remind, "提前1小时");
		remind.findViewById(R.id.in_dynamic_btn).performClick();
		shadowOf(detail).receiveResult(remindIntent, shadowOf(remind).getResultCode(), shadowOf(remind).getResultIntent());
		// The detail screen saves the new reminder to the server off the main thread, hence the
		// wait on the stored value.
		await(new Condition() {
			public boolean holds() throws Exception {
				return "0,60".equals(server.store().get(LaunchEndpoints.SCHEDULE, saved.getInt("id")).getString("multiAheadTime"));
			}
		});

		// 回复
		detail.findViewById(R.id.in_dynamic_btn).performClick();
		answer(detail, shadowOf(detail).getNextStartedActivity(), "收到");
		// The reply count in the header goes from 1 to 2.
		awaitShown(detail.headerView, "回复 (2)");

		// 回复李四的回复（列表新的在前）
		tap(detail, detail.lv_record, 1);
		// Item 0 of the row's dialog starts a reply to that comment, with the author as @李四.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent toLisi = shadowOf(detail).getNextStartedActivity();
		assertEquals("@李四", toLisi.getStringExtra("userName"));
		answer(detail, toLisi, "九点");
		awaitShown(detail.headerView, "回复 (3)");
		List<JSONObject> comments = server.store().list(ScheduleEndpoints.COMMENT);
		// The newest comment, last in the stored list, records whom it replies to.
		assertEquals("lisi", comments.get(comments.size() - 1).getString("replyTo"));

		// 删除（今天交给张三的任务留在列表中）
		JSONObject task = server.store().save(CrmObjectEndpoints.OBJECT, new JSONObject().put("objectId", "-2")
				.put("ownerId", "zhangsan").put("addTime", today + " 08:00:00")
				.put("values", new JSONObject().put("DataName", "跟进合同")));
		detail.findViewById(R.id.iv_title_right).performClick();
		ListView menu = (ListView) detail.popupWindow.getContentView().findViewById(R.id.lv_popup);
		// Item 0 of the title's popup menu asks to delete, and this dialog's negative button
		// confirms it.
		menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		awaitFinish(detail);
		assertTrue(server.store().list(LaunchEndpoints.SCHEDULE).isEmpty());
		await(new Condition() {
			public boolean holds() {
				return shown(home.getWindow().getDecorView(), "拜访王总") == null;
			}
		});
		// Only the detail screen's result code is passed back, which is enough for the manager to
		// reload the day.
		shadowOf(manage).receiveResult(detailIntent, shadowOf(detail).getResultCode(), null);
		awaitRows(manage, "跟进合同");
		// The task shows as 全天 and opens the work detail screen with its id, as a string, in
		// INTENT_DATAID.
		assertEquals("全天", dayRow(manage, 0, R.id.tv_dateTime));
		Intent taskIntent = tap(manage, (ListView) manage.findViewById(R.id.lv_record), 0);
		assertEquals(WorkDetailActivity.class.getName(), taskIntent.getComponent().getClassName());
		assertEquals(task.getInt("id") + "", taskIntent.getStringExtra("INTENT_DATAID"));
	}
	/** Clicks the reminder row with this name. */
	private static void pick(RemindTimeActivity remind, String name) {
		ListView list = (ListView) remind.findViewById(R.id.lv_mListView);
		// Each row is built from the adapter and matched on its tv_item text; an AssertionError is
		// thrown if no row matches.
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
	 * date as never ending when it repeats and hides it when it does not; tapping the day a week
	 * later in the schedule screen's calendar lists the weekly schedule.
	 */
	@Test
	public void reminderAndRepeatChoices() throws Exception {
		// Built without an intent, so the form starts empty.
		final AddScheduleActivity add = Robolectric.buildActivity(AddScheduleActivity.class).setup().get();
		firstEditText(add.findViewById(R.id.ll_top_view)).setText("周会");
		// 整月日历第三行的周日（9–15日）的前一周；整月视图显示本周六所在的月
		Calendar month = Calendar.getInstance();
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so this moves to this week's Saturday and
		// the month taken is the one the month view shows.
		month.add(Calendar.DAY_OF_MONTH, Calendar.SATURDAY - month.get(Calendar.DAY_OF_WEEK));
		month.set(Calendar.DAY_OF_MONTH, 1);
		// Subtracting 1 from the 1st's weekday gives its column in a Sunday-first grid; if the 1st
		// is a Wednesday (4), 15 - 3 = 12, the third row's Sunday, and the start is a week
		// earlier, on the 5th.
		int sunday = 15 - (month.get(Calendar.DAY_OF_WEEK) - 1);
		String start = String.format("%tY-%<tm-%02d 09:00:00", month, sunday - 7);
		add.tv_action_name.setText(start);

		// 提醒：已选的“事件发生时”再加“提前1小时”
		add.findViewById(R.id.layout_item_alerm_time).performClick();
		Intent remindIntent = shadowOf(add).getNextStartedActivity();
		// The reminder screen is opened with the form's current value 0 preselected.
		assertEquals("0", remindIntent.getStringExtra("ALERMTIMEVALUE"));
		RemindTimeActivity remind = Robolectric.buildActivity(RemindTimeActivity.class, remindIntent).setup().get();
		pick(remind, "提前1小时");
		remind.findViewById(R.id.in_dynamic_btn).performClick();
		Intent chosen = shadowOf(remind).getResultIntent();
		// The screen keeps the preselected 0 and adds 60, and it returns the values and the names
		// in the same order.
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
		// Dialog item 1 is weekly, which shows the end date as never ending; item 4 hides it; item
		// 1 is chosen again for the save.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(View.VISIBLE, add.layout_item_end_time.getVisibility());
		assertEquals("永不结束", add.tv_select_end_time.getText().toString());
		add.findViewById(R.id.layout_item_repeat_type).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		assertEquals(View.GONE, add.layout_item_end_time.getVisibility());
		add.findViewById(R.id.layout_item_repeat_type).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

		add.findViewById(R.id.tv_title_right).performClick();
		awaitFinish(add);
		JSONObject saved = server.store().list(LaunchEndpoints.SCHEDULE).get(0);
		// Dialog item 1 is stored as repeatType 2, and never ending is stored as an empty endTime.
		assertEquals(2, saved.getInt("repeatType"));
		assertEquals("0,60", saved.getString("multiAheadTime"));
		assertEquals("", saved.getString("endTime"));
		assertEquals(start, saved.getString("startTime"));

		// 展开整月，点下一周的周日：当天列出该日程
		final ScheduleManageActivity manage = Robolectric.buildActivity(ScheduleManageActivity.class).setup().get();
		await(new Condition() {
			public boolean holds() {
				// The calendar is touched only after the manager has loaded its dates.
				return manage.dateTimeList != null;
			}
		});
		// Opens the whole-month calendar, so the page has six rows of seven days.
		manage.findViewById(R.id.re_clickLative).performClick();
		ViewPager pager = (ViewPager) manage.findViewById(R.id.vp_calendar);
		View page = ((CustomViewPagerAdapter<?>) pager.getAdapter()).getViews()[manage.pageListener.getCurrentIndex()];
		// The page's int height and width are divided before the min, giving one square cell per
		// day.
		float cell = Math.min(page.getHeight() / 6, page.getWidth() / 7);
		// The touch at half a cell across and two and a half cells down lands in the first column
		// (Sunday) of the third row; a down then an up ten milliseconds later count as a tap.
		page.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cell / 2, cell * 2.5f, 0));
		page.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, cell / 2, cell * 2.5f, 0));
		// The weekly schedule started a week earlier on the same weekday is listed for the tapped
		// Sunday at its start time.
		awaitRows(manage, "周会");
		assertEquals("09:00", dayRow(manage, 0, R.id.tv_dateTime));
	}
}

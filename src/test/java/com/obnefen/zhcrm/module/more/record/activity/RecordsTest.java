/*
 * Robolectric tests that open each communication record screen from Home and check what it shows
 * against records saved in server.store(). fromHome goes from Home's communication tab through the
 * More screen and returns the intent that a labelled button starts. records builds the list from
 * that intent and waits for it to load, open clicks a row, and details and votes build the screen
 * that the row opens and wait for it to load. Each test saves JSON records and audio or file blobs
 * before opening the screens that read them, and setUp clears a static flag of the work tab first.
 */
package com.obnefen.zhcrm.module.more.record.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.UserInfo;
import com.obnefen.zhcrm.module.main.HomeActivity_v5;
import com.obnefen.zhcrm.module.more.help.MoreActivity_v5;
import com.obnefen.zhcrm.module.more.phone.DialActivity;
import com.obnefen.zhcrm.module.work.main.TabWorkFrag;
import com.obnefen.zhcrm.net.core.JYNetworkStateReceiver;
import com.obnefen.zhcrm.start.SignedInScreens;
import com.obnefen.zhcrm.stub.MoreEndpoints;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * The communication records, each from Home: the communication tab's 设置 lists the records of each
 * type and the expenses; a row opens its details.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest extends SignedInScreens {

	@Before
	public void setUp() throws Exception {
		// the work tab's count request is one at a time across screens; a test that ended mid-request leaves it set
		Field loading = TabWorkFrag.class.getDeclaredField("isLoading");
		// setAccessible lifts Java's access checks so the field can be written whatever its
		// modifier, and the null receiver passed to setBoolean works only because the field is
		// static.
		loading.setAccessible(true);
		loading.setBoolean(null, false);
	}

	/**
	 * Throws ClassCastException if the id is not a TextView, and NullPointerException if the row
	 * lacks it.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Searches the whole window from the title fragment's root view, because shown returns null
	 * when no view there shows the text.
	 */
	private static boolean titled(Activity screen, String title) {
		return shown(screen.findViewById(R.id.title_fragment).getRootView(), title) != null;
	}

	/** What the settings button of this label opens, from Home's communication tab. */
	private static Intent fromHome(String label) {
		// Robolectric only records started activities and does not launch them, so each next
		// screen is built by hand from the intent that the previous screen recorded.
		HomeActivity_v5 home = homeOnTab(R.id.btn_commnunication_page);
		home.findViewById(R.id.tv_setting).performClick();
		MoreActivity_v5 more = Robolectric.buildActivity(MoreActivity_v5.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		// shown finds the view that displays the label inside More's content, and buttOnClick is
		// given that view as the clicked button.
		more.buttOnClick(shown(more.findViewById(android.R.id.content), label));
		// Returns null if the button started nothing.
		return shadowOf(more).getNextStartedActivity();
	}

	/** The record list of this label from Home, loaded with rows rows. */
	private static RecordActivity records(String label, int rows) throws Exception {
		// The screen loads its rows off the main thread, so row counts are read only after await
		// sees isLoading go false.
		final RecordActivity list = Robolectric.buildActivity(RecordActivity.class, fromHome(label)).setup().get();
		await(new Condition() {
			public boolean holds() {
				return !list.isLoading;
			}
		});
		assertTrue(titled(list, label));
		assertEquals(rows, list.recordAdapter.getCount());
		return list;
	}

	/** The screen that the list's row opens. */
	private static Intent open(RecordActivity list, int row) {
		// Adding the header count makes row 0 the first data row; the clicked view is null and the
		// id 0, so the screen must act on the position alone.
		list.lv_record.performItemClick(null, row + list.lv_record.getHeaderViewsCount(), 0);
		return shadowOf(list).getNextStartedActivity();
	}

	/** The record details that the intent opens, loaded. */
	private static RecordDetailsActivity details(Intent opened) throws Exception {
		// Same build-and-wait pattern as records, without the title and count checks, which differ
		// between the record types.
		final RecordDetailsActivity details = Robolectric.buildActivity(RecordDetailsActivity.class, opened).setup().get();
		await(new Condition() {
			public boolean holds() {
				return !details.isLoading;
			}
		});
		return details;
	}

	/** The vote results that the intent opens, loaded. */
	private static VoteRecordDetailsActivity votes(Intent opened) throws Exception {
		// Same pattern for vote and notice records, whose screen has its own isLoading flag.
		final VoteRecordDetailsActivity votes = Robolectric.buildActivity(VoteRecordDetailsActivity.class, opened).setup().get();
		await(new Condition() {
			public boolean holds() {
				return !votes.isLoading;
			}
		});
		return votes;
	}

	/**
	 * A call made with the dialer is listed in 通话记录; its row opens the call's details with who was
	 * called and its recording, which plays, pauses and plays to its end. 充值明细 lists the account's
	 * recharges.
	 */
	@Test
	public void callFromTheDialerToItsDetails() throws Exception {
		// The signed-in user's call number and terminal are set and saved to preferences before
		// Home and the dial screen are built.
		UserInfo user = JYApplication.getInstance().currentUser;
		user.setCallNumber("13800138000");
		user.setTerminal("13700137000");
		PrefStore.saveUserInfo(user);
		PrefStore.checkAndMarkCalled();
		HomeActivity_v5 home = homeOnTab(R.id.btn_commnunication_page);
		home.findViewById(R.id.tv_dial).performClick();
		DialActivity dial = Robolectric.buildActivity(DialActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// Delivers a connectivity-change broadcast straight to the shared receiver, with the dial
		// screen as context, before dialing.
		JYNetworkStateReceiver.getReceiver().onReceive(dial, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		((TextView) dial.findViewById(R.id.et_number)).setText("13900139000");
		// The call is saved on the server off the main thread, so the test waits until the CALL
		// list is no longer empty.
		dial.dial(null);
		await(new Condition() {
			public boolean holds() {
				return !server.store().list(MoreEndpoints.CALL).isEmpty();
			}
		});
		// the backend's recording of the call
		int callId = server.store().list(MoreEndpoints.CALL).get(0).getInt("id");
		server.store().putBlob("/audio/" + callId + ".mp3", new byte[] { 1 });

		RecordActivity calls = records("通话记录", 1);
		View row = calls.recordAdapter.getView(0, null, calls.lv_record);
		assertEquals("13900139000", text(row, R.id.tv_title));
		Intent opened = open(calls, 0);
		assertEquals(RecordDetailsActivity.class.getName(), opened.getComponent().getClassName());
		// ShadowMediaPlayer must have media info registered for a data source before a player can
		// load it; MediaInfo(500, 0) gives a 500 ms recording that prepares with no delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(opened.getStringExtra("audioUrl")),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		final RecordDetailsActivity details = details(opened);
		assertTrue(titled(details, "通话详情"));
		assertEquals(1, details.recordAdapter.getCount());
		row = details.recordAdapter.getView(0, null, details.lv_record);
		assertEquals("13900139000", text(row, R.id.tv_content));

		// 录音: loads off the main thread, plays with the pause icon, pauses, plays again to its end
		details.btn_play.performClick();
		// Checked right after the click: the progress bar shows while the recording loads and is
		// hidden again once the player reports playing.
		assertEquals(View.VISIBLE, details.progressBar.getVisibility());
		await(new Condition() {
			public boolean holds() {
				return details.player.isPlaying();
			}
		});
		assertEquals(View.GONE, details.progressBar.getVisibility());
		assertEquals(View.VISIBLE, details.btn_play.getVisibility());
		// getCreatedFromResId tells which drawable the button was loaded from, here the pause icon
		// while playing.
		assertEquals(R.drawable.btn_pause, shadowOf(details.btn_play.getDrawable()).getCreatedFromResId());
		details.btn_play.performClick();
		// A second click pauses the player and puts the play icon voice_rcd_cast back.
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(details.player).getState());
		assertEquals(R.drawable.voice_rcd_cast, shadowOf(details.btn_play.getDrawable()).getCreatedFromResId());
		// A third click resumes, and the 500 ms registered above then runs out to
		// PLAYBACK_COMPLETED.
		details.btn_play.performClick();
		await(new Condition() {
			public boolean holds() {
				return shadowOf(details.player).getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED;
			}
		});
		// On completion the screen's isPlaying flag is cleared and the play icon stays.
		assertTrue(!details.isPlaying);
		assertEquals(R.drawable.voice_rcd_cast, shadowOf(details.btn_play.getDrawable()).getCreatedFromResId());

		// Two recharges of different accounts: the list is expected to hold one row, the zhangsan
		// one, so it is filtered by the signed-in account.
		server.store().save(MoreEndpoints.RECHARGE, new JSONObject().put("userId", "zhangsan").put("title", "在线充值")
				.put("content", "100元").put("addTime", "2026-12-01 10:00:00"));
		server.store().save(MoreEndpoints.RECHARGE, new JSONObject().put("userId", "lisi").put("title", "在线充值")
				.put("content", "50元").put("addTime", "2026-12-02 10:00:00"));
		RecordActivity recharges = records("充值明细", 1);
		row = recharges.recordAdapter.getView(0, null, recharges.lv_record);
		assertEquals("在线充值", text(row, R.id.tv_title));
		assertEquals("100元", text(row, R.id.tv_content));
	}

	/** 短信记录 and 会议记录 list the account's messages and meetings, newest first; a row's details list whom it went to. */
	@Test
	public void messageAndMeetingDetails() throws Exception {
		// The names and phones fields are comma-separated recipient lists; the title is empty, and
		// the list row shows the names as its title.
		server.store().save(MoreEndpoints.MESSAGE, new JSONObject().put("userId", "zhangsan").put("names", "李四,王五")
				.put("phones", "13900139000,13600136000").put("title", "").put("content", "明早九点开会"));
		server.store().save(MoreEndpoints.MEETING, new JSONObject().put("userId", "zhangsan").put("title", "周会")
				.put("names", "李四").put("phones", "13900139000"));
		server.store().save(MoreEndpoints.MEETING, new JSONObject().put("userId", "zhangsan").put("title", "月会")
				.put("names", "王五").put("phones", "13600136000"));
		RecordActivity messages = records("短信记录", 1);
		View row = messages.recordAdapter.getView(0, null, messages.lv_record);
		assertEquals("李四,王五", text(row, R.id.tv_title));
		assertEquals("明早九点开会", text(row, R.id.tv_content));
		final RecordDetailsActivity sent = details(open(messages, 0));
		assertTrue(titled(sent, "短信详情"));
		// The message's details have one row per recipient, in the order of the phones field, so
		// row 1 is the second phone.
		assertEquals(2, sent.recordAdapter.getCount());
		assertEquals("13600136000", text(sent.recordAdapter.getView(1, null, sent.lv_record), R.id.tv_content));
		// A message has no recording, so the play button is hidden.
		assertEquals(View.GONE, sent.btn_play.getVisibility());

		// 月会 was saved after 周会 yet is row 0, which shows newest first.
		RecordActivity meetings = records("会议记录", 2);
		assertEquals("月会", text(meetings.recordAdapter.getView(0, null, meetings.lv_record), R.id.tv_title));
		// Row 1 is therefore 周会, whose details list its one recipient 李四.
		final RecordDetailsActivity meeting = details(open(meetings, 1));
		assertTrue(titled(meeting, "会议详情"));
		assertEquals("李四", text(meeting.recordAdapter.getView(0, null, meeting.lv_record), R.id.tv_title));
	}

	/**
	 * 语音投票's row opens the vote's results: one bar per key pressed (and for the unanswered) with
	 * its count, each callee with his key, status and cost; 刷新 counts a new answer once. 语音通知's
	 * row lists the callees it has still to reach. A recording that can't be loaded gives the play
	 * button back with a message.
	 */
	@Test
	public void voteResults() throws Exception {
		// recordType 6 is the type listed under 语音投票.
		JSONObject vote = server.store().save(MoreEndpoints.RECORD, new JSONObject().put("userId", "zhangsan")
				.put("recordType", 6).put("title", "满意度调查").put("content", "满意请按1").put("addTime", "2026-12-01 10:00:00"));
		String recordId = vote.getInt("id") + "";
		// Each callee is name, submitStatus, returnKey and cost: two answered with key 1 (one of
		// them unnamed), and 王五 with no key and status 1.
		Object[][] callees = { { "李四", 2, "1", "0.10" }, { "", 2, "1", "0.10" }, { "王五", 1, "", "0" } };
		for (Object[] c : callees) {
			server.store().save(MoreEndpoints.VOTE_CALLEE, new JSONObject().put("recordId", recordId).put("answerName", c[0])
					.put("mobile", "13600136000").put("submitStatus", c[1]).put("returnKey", c[2]).put("cost", c[3])
					.put("duration", "30"));
		}
		Intent opened = open(records("语音投票", 1), 0);
		assertEquals(recordId, opened.getStringExtra("recordId"));
		final VoteRecordDetailsActivity results = votes(opened);
		// 共3人 counts every callee of the vote.
		assertEquals("共3人", results.tv_count.getText().toString());
		ListView bars = results.lv_voteBars;
		// Two bars: key 1, pressed twice, and the unanswered.
		assertEquals(2, bars.getAdapter().getCount());
		View bar = bars.getAdapter().getView(0, null, bars);
		assertTrue(shown(bar, "按键操作: 1") != null);
		assertTrue(shown(bar, "2次") != null);
		assertEquals(3, results.adapter.getCount());
		// The unnamed callee at row 1 is still shown by its mobile number.
		View callee = results.adapter.getView(1, null, results.lv_voteRecords);
		assertTrue(shown(callee, "13600136000") != null);
		// The cost line joins the duration (30) and cost (0.10) as 30秒0.10元, with only the cost in
		// red.
		assertEquals("0.10", red((TextView) callee.findViewById(R.id.tv_cost), "30秒0.10元"));

		// 刷新: a new answer is counted once, the earlier ones not again
		server.store().save(MoreEndpoints.VOTE_CALLEE, new JSONObject().put("recordId", recordId).put("answerName", "赵六")
				.put("mobile", "13500135000").put("submitStatus", 2).put("returnKey", "2").put("cost", "0.10")
				.put("duration", "12"));
		results.iv_refresh.performClick();
		await(new Condition() {
			public boolean holds() {
				return !results.isLoading;
			}
		});
		// 3 callees become 4, not 7, so the refresh does not add the earlier answers again; the
		// key-2 bar makes 3 bars.
		assertEquals("共4人", results.tv_count.getText().toString());
		assertEquals(4, results.adapter.getCount());
		assertEquals(3, results.lv_voteBars.getAdapter().getCount());

		// 语音通知, with a recording that can't be loaded
		JSONObject notice = server.store().save(MoreEndpoints.RECORD, new JSONObject().put("userId", "zhangsan")
				.put("recordType", 5).put("title", "放假通知").put("addTime", "2026-12-02 10:00:00"));
		for (Object[] c : new Object[][] { { "李四", 2 }, { "王五", 1 } }) {
			server.store().save(MoreEndpoints.VOTE_CALLEE, new JSONObject().put("recordId", notice.getInt("id") + "")
					.put("answerName", c[0]).put("mobile", "13600136000").put("submitStatus", c[1]).put("returnKey", "")
					.put("cost", "0").put("duration", "0"));
		}
		// The recording blob exists, but the player is made to fail on it below.
		server.store().putBlob("/audio/" + notice.getInt("id") + ".mp3", new byte[] { 1 });
		opened = open(records("语音通知", 1), 0);
		// The row opens the same vote screen with listMode set.
		assertTrue(opened.getBooleanExtra("listMode", false));
		// addException makes ShadowMediaPlayer throw this IOException when the player is given
		// that data source.
		ShadowMediaPlayer.addException(DataSource.toDataSource(opened.getStringExtra("audioUrl")), new IOException("404"));
		final VoteRecordDetailsActivity pending = votes(opened);
		// Only 王五, with status 1, is listed; 李四 with status 2 is left out, and the count shows
		// just the listed callees.
		assertEquals(1, pending.adapter.getCount());
		assertEquals("共1人", pending.tv_count.getText().toString());
		assertTrue(shown(pending.adapter.getView(0, null, pending.lv_voteRecords), "王五") != null);
		pending.btn_play.performClick();
		// The load fails off the main thread, so the wait covers both the play button shown again
		// and the error toast.
		await(new Condition() {
			public boolean holds() {
				return pending.btn_play.getVisibility() == View.VISIBLE && "加载语音出错,请稍后再试!".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// After the failure nothing plays and the progress bar is hidden.
		assertTrue(!pending.isPlaying);
		assertEquals(View.GONE, pending.progressBar.getVisibility());
	}

	/** The red part of the text view, which must read whole. */
	private static String red(TextView view, String whole) {
		// The text must equal whole before its spans are read; for example 30秒0.10元 with one red
		// span over 0.10 gives back 0.10.
		assertEquals(whole, view.getText().toString());
		Spanned text = (Spanned) view.getText();
		ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
		// Exactly one foreground span is allowed, so a second coloured part fails here.
		assertEquals(1, spans.length);
		assertEquals(Color.RED, spans[0].getForegroundColor());
		// The span's start and end bound the substring returned.
		return text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString();
	}

	/**
	 * 传真记录's row opens the fax's details: whom it was sent to, and its files tab, where
	 * downloading a file saves its bytes and marks it saved.
	 */
	@Test
	public void faxFiles() throws Exception {
		// recordType 9 is the type listed under 传真记录.
		JSONObject record = server.store().save(MoreEndpoints.RECORD, new JSONObject().put("userId", "zhangsan")
				.put("recordType", 9).put("title", "合同").put("names", "李四").put("phones", "01012345678")
				.put("addTime", "2026-12-01 10:00:00"));
		// The file's bytes are UTF-8, and its fileLength is that byte count, which the download is
		// checked against below.
		final byte[] bytes = "%PDF-1.4 传真".getBytes("UTF-8");
		JSONObject file = server.store().save(MoreEndpoints.FAX_FILE, new JSONObject().put("recordId", record.getInt("id") + "")
				.put("fileName", "合同.pdf").put("fileLength", bytes.length).put("fileFlag", "1").put("tableFlag", "2"));
		// faxPath gives where the details screen downloads this file from.
		server.store().putBlob(MoreEndpoints.faxPath(file), bytes);
		// records has already checked the fax list's title and its one row before the details
		// screen is built.
		final FaxRecordDetailsActivity fax = Robolectric.buildActivity(FaxRecordDetailsActivity.class,
				open(records("传真记录", 1), 0)).setup().get();
		// This screen is awaited by its recipient row count rather than a loading flag.
		await(new Condition() {
			public boolean holds() {
				return fax.recordAdapter.getCount() == 1;
			}
		});
		assertEquals("01012345678", text(fax.recordAdapter.getView(0, null, fax.lv_record), R.id.tv_content));
		File saved = new File(fax.getSaveDir(), "合同.pdf");
		// A copy left from an earlier run would satisfy the length wait at once and make the
		// download button start hidden, so it is removed first.
		saved.delete();
		// Child 1 of the tab bar is the files tab, which loads the file list on click.
		fax.tab_fax.getChildAt(1).performClick();
		await(new Condition() {
			public boolean holds() {
				return fax.lv_files.getAdapter() != null && fax.lv_files.getAdapter().getCount() == 1;
			}
		});
		assertEquals(View.VISIBLE, fax.lv_files.getVisibility());
		View row = fax.lv_files.getAdapter().getView(0, null, fax.lv_files);
		assertEquals("合同.pdf", text(row, R.id.tv_name));
		row.findViewById(R.id.btn_down).performClick();
		await(new Condition() {
			public boolean holds() {
				// File.length is 0 while the file is missing, so the wait ends only once all the
				// bytes are written.
				return new File(fax.getSaveDir(), "合同.pdf").length() == bytes.length;
			}
		});
		// The file is read back in one read and compared byte for byte with what the server held.
		byte[] read = new byte[(int) saved.length()];
		FileInputStream in = new FileInputStream(saved);
		in.read(read);
		in.close();
		assertTrue(Arrays.equals(bytes, read));
		// The row view is built again because the earlier view still shows the state before the
		// download.
		row = fax.lv_files.getAdapter().getView(0, null, fax.lv_files);
		assertEquals(View.GONE, row.findViewById(R.id.btn_down).getVisibility());
		// A saved file's row hides its download button and begins its size text with (已保存.
		assertTrue(text(row, R.id.tv_size).startsWith("(已保存"));
	}

	/** 消费明细 adds up the account's costs of this month, each kind in its row. */
	@Test
	public void expenses() throws Exception {
		// Timestamp one second before now, in the backend's addTime format, so these records fall
		// in the current period.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 1000));
		server.store().save(MoreEndpoints.MESSAGE, new JSONObject().put("userId", "zhangsan").put("cost", 0.5)
				.put("addTime", now));
		server.store().save(MoreEndpoints.CALL, new JSONObject().put("userId", "zhangsan").put("cost", 1.2)
				.put("addTime", now));
		// A call dated long ago, cost 9, must be left out of this month's totals.
		server.store().save(MoreEndpoints.CALL, new JSONObject().put("userId", "zhangsan").put("cost", 9)
				.put("addTime", "2000-01-01 00:00:00"));
		server.store().save(MoreEndpoints.RECORD, new JSONObject().put("userId", "zhangsan").put("recordType", 9)
				.put("cost", 0.3).put("addTime", now));
		final ExpenseDetailsActivity expense = Robolectric.buildActivity(ExpenseDetailsActivity.class,
				fromHome("消费明细")).setup().get();
		await(new Condition() {
			public boolean holds() {
				return expense.tv_limit.getText().toString().contains("总消费");
			}
		});
		// Total 0.5 + 1.2 + 0.3 = 2.0; the old call's 9 would make 11.0.
		assertTrue(expense.tv_limit.getText().toString(), expense.tv_limit.getText().toString().endsWith("总消费:2.0元"));
		Spanned limit = (Spanned) expense.tv_limit.getText();
		ForegroundColorSpan[] spans = limit.getSpans(0, limit.length(), ForegroundColorSpan.class);
		// The total's span is taken as the last foreground span of the limit text.
		ForegroundColorSpan total = spans[spans.length - 1];
		assertEquals(Color.RED, total.getForegroundColor());
		assertEquals("2.0", limit.subSequence(limit.getSpanStart(total), limit.getSpanEnd(total)).toString());
		// Costs are shown per kind: calls 1.2 in red, messages 0.5, faxes 0.3, and voice 0.0 as it
		// has no records.
		assertEquals("1.2", red(expense.tv_expense_phone, "1.2元"));
		assertEquals("0.5元", expense.tv_expense_sms.getText().toString());
		assertEquals("0.3元", expense.tv_expense_fax.getText().toString());
		assertEquals("0.0元", expense.tv_expense_voice.getText().toString());
	}
}

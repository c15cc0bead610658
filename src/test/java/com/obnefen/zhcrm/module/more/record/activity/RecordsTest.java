package com.obnefen.zhcrm.module.more.record.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.start.SignedInScreens;
import com.obnefen.zhcrm.stub.MoreEndpoints;

import org.json.JSONObject;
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
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/** The record lists and details screens against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest extends SignedInScreens {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static Intent with(Class<?> screen, String recordId) {
		return new Intent(JYApplication.getInstance(), screen).putExtra("recordId", recordId);
	}

	/** Recharge details list the account's recharges; call details list who was called and play the recording. */
	@Test
	public void rechargeAndCallDetails() throws Exception {
		server.store().save(MoreEndpoints.RECHARGE, new JSONObject().put("userId", "zhangsan").put("title", "在线充值")
				.put("content", "100元").put("addTime", "2026-12-01 10:00:00"));
		server.store().save(MoreEndpoints.RECHARGE, new JSONObject().put("userId", "lisi").put("title", "在线充值")
				.put("content", "50元").put("addTime", "2026-12-02 10:00:00"));
		final RecordActivity recharges = Robolectric.buildActivity(RecordActivity.class,
				new Intent(JYApplication.getInstance(), RecordActivity.class).putExtra("recordType", 8)).setup().get();
		await(new Condition() {
			public boolean holds() {
				return !recharges.isLoading;
			}
		});
		assertEquals(1, recharges.recordAdapter.getCount());
		View row = recharges.recordAdapter.getView(0, null, recharges.lv_record);
		assertEquals("在线充值", text(row, R.id.tv_title));
		assertEquals("100元", text(row, R.id.tv_content));

		JSONObject call = server.store().save(MoreEndpoints.CALL, new JSONObject().put("userId", "zhangsan")
				.put("answerPhone", "13900139000").put("answerName", "李四").put("addTime", "2026-12-03 09:00:00"));
		String audio = server.root() + "/audio/" + call.getInt("id") + ".mp3";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(500, 0));
		final RecordDetailsActivity details = Robolectric.buildActivity(RecordDetailsActivity.class,
				with(RecordDetailsActivity.class, call.getInt("id") + "").putExtra("audioUrl", audio)).setup().get();
		await(new Condition() {
			public boolean holds() {
				return !details.isLoading;
			}
		});
		assertEquals(1, details.recordAdapter.getCount());
		row = details.recordAdapter.getView(0, null, details.lv_record);
		assertEquals("李四", text(row, R.id.tv_title));
		assertEquals("13900139000", text(row, R.id.tv_content));

		// 录音: loads off the main thread, plays with the pause icon, pauses, plays again to its end
		details.btn_play.performClick();
		assertEquals(View.VISIBLE, details.progressBar.getVisibility());
		await(new Condition() {
			public boolean holds() {
				return details.player.isPlaying();
			}
		});
		assertEquals(View.GONE, details.progressBar.getVisibility());
		assertEquals(View.VISIBLE, details.btn_play.getVisibility());
		assertEquals(R.drawable.btn_pause, shadowOf(details.btn_play.getDrawable()).getCreatedFromResId());
		details.btn_play.performClick();
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(details.player).getState());
		assertEquals(R.drawable.voice_rcd_cast, shadowOf(details.btn_play.getDrawable()).getCreatedFromResId());
		details.btn_play.performClick();
		await(new Condition() {
			public boolean holds() {
				return shadowOf(details.player).getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED;
			}
		});
		assertTrue(!details.isPlaying);
		assertEquals(R.drawable.voice_rcd_cast, shadowOf(details.btn_play.getDrawable()).getCreatedFromResId());
	}

	/**
	 * Vote results: one bar per key pressed (and for the unanswered) with its count, each callee
	 * with his key, status and cost; only the pending ones in list mode. A recording that can't be
	 * loaded gives the play button back with a message.
	 */
	@Test
	public void voteResults() throws Exception {
		Object[][] callees = { { "李四", 2, "1", "0.10" }, { "", 2, "1", "0.10" }, { "王五", 1, "", "0" } };
		for (Object[] c : callees) {
			server.store().save(MoreEndpoints.VOTE_CALLEE, new JSONObject().put("recordId", "7").put("answerName", c[0])
					.put("mobile", "13600136000").put("submitStatus", c[1]).put("returnKey", c[2]).put("cost", c[3])
					.put("duration", "30"));
		}
		final VoteRecordDetailsActivity vote = Robolectric.buildActivity(VoteRecordDetailsActivity.class,
				with(VoteRecordDetailsActivity.class, "7")).setup().get();
		await(new Condition() {
			public boolean holds() {
				return !vote.isLoading;
			}
		});
		assertEquals("共3人", vote.tv_count.getText().toString());
		ListView bars = vote.lv_voteBars;
		assertEquals(2, bars.getAdapter().getCount());
		View bar = bars.getAdapter().getView(0, null, bars);
		assertTrue(shown(bar, "按键操作: 1") != null);
		assertTrue(shown(bar, "2次") != null);
		assertEquals(3, vote.adapter.getCount());
		View callee = vote.adapter.getView(1, null, vote.lv_voteRecords);
		assertTrue(shown(callee, "13600136000") != null);
		assertEquals("0.10", red((TextView) callee.findViewById(R.id.tv_cost), "30秒0.10元"));

		// 刷新: a new answer is counted once, the earlier ones not again
		server.store().save(MoreEndpoints.VOTE_CALLEE, new JSONObject().put("recordId", "7").put("answerName", "赵六")
				.put("mobile", "13500135000").put("submitStatus", 2).put("returnKey", "2").put("cost", "0.10")
				.put("duration", "12"));
		vote.iv_refresh.performClick();
		await(new Condition() {
			public boolean holds() {
				return !vote.isLoading;
			}
		});
		assertEquals("共4人", vote.tv_count.getText().toString());
		assertEquals(4, vote.adapter.getCount());
		assertEquals(3, vote.lv_voteBars.getAdapter().getCount());

		final VoteRecordDetailsActivity pending = Robolectric.buildActivity(VoteRecordDetailsActivity.class,
				with(VoteRecordDetailsActivity.class, "7").putExtra("listMode", true)).setup().get();
		await(new Condition() {
			public boolean holds() {
				return !pending.isLoading;
			}
		});
		assertEquals(1, pending.adapter.getCount());
		assertTrue(shown(pending.adapter.getView(0, null, pending.lv_voteRecords), "王五") != null);

		// 投票语音 that can't be loaded: the button comes back with a message
		String audio = server.root() + "/audio/vote7.mp3";
		ShadowMediaPlayer.addException(DataSource.toDataSource(audio), new IOException("404"));
		final VoteRecordDetailsActivity failing = Robolectric.buildActivity(VoteRecordDetailsActivity.class,
				with(VoteRecordDetailsActivity.class, "7").putExtra("audioUrl", audio)).setup().get();
		failing.btn_play.performClick();
		await(new Condition() {
			public boolean holds() {
				return failing.btn_play.getVisibility() == View.VISIBLE && "加载语音出错,请稍后再试!".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(!failing.isPlaying);
		assertEquals(View.GONE, failing.progressBar.getVisibility());
	}

	/** The red part of the text view, which must read whole. */
	private static String red(TextView view, String whole) {
		assertEquals(whole, view.getText().toString());
		Spanned text = (Spanned) view.getText();
		ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		assertEquals(Color.RED, spans[0].getForegroundColor());
		return text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString();
	}

	/** The fax files tab lists the record's files; downloading one saves its bytes and marks it saved. */
	@Test
	public void faxFiles() throws Exception {
		final byte[] bytes = "%PDF-1.4 传真".getBytes("UTF-8");
		JSONObject file = server.store().save(MoreEndpoints.FAX_FILE, new JSONObject().put("recordId", "9")
				.put("fileName", "合同.pdf").put("fileLength", bytes.length).put("fileFlag", "1").put("tableFlag", "2"));
		server.store().putBlob(MoreEndpoints.faxPath(file), bytes);
		final FaxRecordDetailsActivity fax = Robolectric.buildActivity(FaxRecordDetailsActivity.class,
				with(FaxRecordDetailsActivity.class, "9")).setup().get();
		File saved = new File(fax.getSaveDir(), "合同.pdf");
		saved.delete();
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
				return new File(fax.getSaveDir(), "合同.pdf").length() == bytes.length;
			}
		});
		byte[] read = new byte[(int) saved.length()];
		FileInputStream in = new FileInputStream(saved);
		in.read(read);
		in.close();
		assertTrue(Arrays.equals(bytes, read));
		row = fax.lv_files.getAdapter().getView(0, null, fax.lv_files);
		assertEquals(View.GONE, row.findViewById(R.id.btn_down).getVisibility());
		assertTrue(text(row, R.id.tv_size).startsWith("(已保存"));
	}

	/** Expenses of this month add up the account's costs of this month, each in its row. */
	@Test
	public void expenses() throws Exception {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 1000));
		server.store().save(MoreEndpoints.MESSAGE, new JSONObject().put("userId", "zhangsan").put("cost", 0.5)
				.put("addTime", now));
		server.store().save(MoreEndpoints.CALL, new JSONObject().put("userId", "zhangsan").put("cost", 1.2)
				.put("addTime", now));
		server.store().save(MoreEndpoints.CALL, new JSONObject().put("userId", "zhangsan").put("cost", 9)
				.put("addTime", "2000-01-01 00:00:00"));
		final ExpenseDetailsActivity expense = Robolectric.buildActivity(ExpenseDetailsActivity.class).setup().get();
		await(new Condition() {
			public boolean holds() {
				return expense.tv_limit.getText().toString().contains("总消费");
			}
		});
		assertTrue(expense.tv_limit.getText().toString(), expense.tv_limit.getText().toString().endsWith("总消费:1.7元"));
		Spanned limit = (Spanned) expense.tv_limit.getText();
		ForegroundColorSpan[] spans = limit.getSpans(0, limit.length(), ForegroundColorSpan.class);
		ForegroundColorSpan total = spans[spans.length - 1];
		assertEquals(Color.RED, total.getForegroundColor());
		assertEquals("1.7", limit.subSequence(limit.getSpanStart(total), limit.getSpanEnd(total)).toString());
		assertEquals("1.2", red(expense.tv_expense_phone, "1.2元"));
		assertEquals("0.5元", expense.tv_expense_sms.getText().toString());
		assertEquals("0.0元", expense.tv_expense_fax.getText().toString());
	}
}

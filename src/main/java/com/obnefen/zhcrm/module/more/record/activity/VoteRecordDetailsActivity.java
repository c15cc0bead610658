/*
 * Shows the result of one voice vote, identified by the recordId extra. onCreate reads the extras
 * and wires the audio player and list listeners, then posts a single request for either all
 * callees or only pending ones. loadRecords and loadPendingRecords point voteRecordList at one of
 * two backing lists before posting, so later steps know which list is current. showVoteBars counts
 * keys into bar rows only when the full list is current. play hands the inherited audioUrl to the
 * shared play/pause logic.
 */
package com.obnefen.zhcrm.module.more.record.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.bean.CallCharge;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 语音投票结果(extra recordId)：各按键的柱状统计、每位被叫的按键与消费，以及投票语音(extra audioUrl)。
 * With the extra listMode only the callees whose vote is still pending are listed.
 */
public class VoteRecordDetailsActivity extends AudioDetailsActivity {

	@InjectView(id = R.id.lv_voteBars)
	ListView lv_voteBars;
	@InjectView(id = R.id.lv_voteRecords)
	RecordListview lv_voteRecords;
	@InjectView(id = R.id.tv_count)
	TextView tv_count;
	@InjectView(id = R.id.iv_refresh)
	View iv_refresh;

	/**
	 * The handler receives this activity so that messages can reach the views and lists held here.
	 */
	Handler handler = new VoteRecordHandler(this);
	/**
	 * isLoading is set before the first request, and listMode is fixed by the intent for the life
	 * of the screen.
	 */
	boolean isLoading, listMode;
	/** 全部被叫 / 待处理的被叫 */
	ArrayList<CallCharge> records = new ArrayList<CallCharge>();
	ArrayList<CallCharge> pendingRecords = new ArrayList<CallCharge>();
	/** 柱状统计(按键, 次数) 与当前显示的被叫列表 */
	List<CallCharge> voteBarList = new ArrayList<CallCharge>();
	/**
	 * Starts as the same object as records; showVoteBars compares by identity, not content, to
	 * tell the full list from the pending one.
	 */
	List<CallCharge> voteRecordList = records;
	int totalCount;
	/**
	 * Limited in onCreate to at most one fraction digit, so 2 of 3 would print as 66.7.
	 */
	NumberFormat percentFormat = NumberFormat.getNumberInstance();
	Animation refreshAnimation;
	VoteRecordAdapter adapter;
	private String recordId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_activity_vote_details);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("投票结果");
		recordId = getIntent().getStringExtra("recordId");
		listMode = getIntent().getBooleanExtra("listMode", false);
		percentFormat.setMaximumFractionDigits(1);
		initAudio(new VoteRecordPreparedListener(this), new VoteRecordPlaybackCompletionListener(this));
		lv_voteRecords.setHeadRefresh(false);
		lv_voteRecords.setBottomRefresh(false);
		lv_voteRecords.setListviewListener(new VoteRecordListViewListener(this));
		iv_refresh.setOnClickListener(new VoteRecordRefreshListener(this));
		// Marked busy before the request is sent, since the reply arrives later through
		// VoteRecordsCallback.
		isLoading = true;
		if (listMode) {
			loadPendingRecords();
		} else {
			loadRecords();
		}
	}

	void loadRecords() {
		// The list is switched before posting so that, when the reply arrives, voteRecordList
		// already names the list it belongs to.
		voteRecordList = records;
		post(false);
	}

	void loadPendingRecords() {
		voteRecordList = pendingRecords;
		post(true);
	}

	private void post(boolean pending) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("recordId", recordId));
		// The server receives the mode as "1" for pending callees only and "0" for all of them.
		params.add(new BasicNameValuePair("pending", pending ? "1" : "0"));
		NetUtils.postAsyncSilent(ApiUrls.VOTE_RECORDS, params, new VoteRecordsCallback(this));
	}

	/**
	 * Counts the callees per key pressed ("failCount" for the unanswered) into the bar chart; the
	 * total is every callee listed.
	 */
	void showVoteBars() {
		// The total is the size of whichever list is shown, so in pending mode it counts only
		// pending callees.
		totalCount = voteRecordList.size();
		// Bars are built only from the full list; in pending mode the method stops after setting
		// the total.
		if (voteRecordList != records) {
			return;
		}
		// LinkedHashMap keeps keys in first-seen order, so codes 1, 2, 1 followed by one
		// unanswered callee give bars 1→2, 2→1, failCount→1 in that order.
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (CallCharge record : records) {
			String key = record.isSpecial() ? "failCount" : record.getCode();
			Integer count = counts.get(key);
			counts.put(key, count == null ? 1 : count + 1);
		}
		// A fresh list replaces the old one, so a repeated call never adds to earlier bars.
		voteBarList = new ArrayList<CallCharge>();
		for (Map.Entry<String, Integer> entry : counts.entrySet()) {
			voteBarList.add(new CallCharge(entry.getKey(), entry.getValue()));
		}
		lv_voteBars.setAdapter(new VoteBarAdapter(this));
	}

	/** 播放或暂停投票语音 */
	public void play(View view) {
		playOrPause(new VoteRecordAudioLoader(this, audioUrl));
	}
}

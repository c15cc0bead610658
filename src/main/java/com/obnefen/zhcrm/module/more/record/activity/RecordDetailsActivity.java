/*
 * Shows the detail entries of one call, message or meeting record and plays its recording.
 * initAudio wires the player's prepared and completion listeners and hides the play button when
 * there is no audioUrl. The list is loaded page by page by RecordListAdapter, which reports to
 * RecordDetailsHandler with recordType for rows, 101 for the last page and 102 for failure.
 */
package com.obnefen.zhcrm.module.more.record.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.utils.dialog.LoadingDialog;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 通话、短信或会议记录(extra recordType 1、2、4)的详情(extra recordId)：明细列表与录音(extra audioUrl)的播放。
 */
public class RecordDetailsActivity extends AudioDetailsActivity {

	@InjectView(id = R.id.lv_record)
	RecordListview lv_record;

	RecordListAdapter recordAdapter;
	LoadingDialog loadingDialog;
	boolean isLoading;
	/**
	 * Created with the activity, so it exists before onCreate hands it to the adapter.
	 */
	Handler handler = new RecordDetailsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_activity_record_details);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		int recordType = getIntent().getIntExtra("recordType", 1);
		// Example: recordType 2 turns "短信记录" into "短信详情"; without the extra, type 1 gives "通话详情".
		titleFragment.setTitle(RecordActivity.TITLES[recordType].replace("记录", "详情"));
		initAudio(new RecordDetailsPreparedListener(this), new PlaybackCompletionListener(this));
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("recordId", getIntent().getStringExtra("recordId")));
		recordAdapter = new RecordListAdapter(this, handler, ApiUrls.RECORD_DETAILS, params, recordType, 101, 102);
		lv_record.setAdapter(recordAdapter);
		lv_record.setHeadRefresh(true);
		lv_record.setBottomRefresh(true);
		lv_record.setListviewListener(new RecordDetailsListViewListener(this));
		isLoading = true;
		loadingDialog = LoadingDialog.show(null, "正在加载中...");
		recordAdapter.load(true);
	}

	/** 播放或暂停录音 */
	public void play(View view) {
		// playOrPause either pauses the player or shows the progress bar and starts this loader on
		// a new thread.
		playOrPause(new RecordAudioLoader(this, audioUrl));
	}
}

/*
 * Shows a record list whose kind comes from the type extra. Type 5 builds a MessageAdapter for
 * groups, type 6 builds a NotifyRecordAdapter for notices, and any other type closes the screen.
 * The chosen adapter is the list's MessageDataSource, and every load goes through its
 * loadData(refresh, params). That happens once at start, again on an ACTION_UPDATE_RECORD_LIST
 * broadcast, and again with searchParams when a filter result returns for request 1991. Both
 * adapters are built with the same handler, a RecordListHandler.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.bean.SearchConditions;
import com.obnefen.zhcrm.module.conversation.chatmessage.MessageAdapter;
import com.obnefen.zhcrm.module.conversation.chatmessage.MessageDataSource;
import com.obnefen.zhcrm.module.conversation.chatmessage.NotifyRecordAdapter;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import java.util.HashMap;

/** 纪录列表 */
public class RecordListActivity extends JYActivity {
	public static String EXTRA_TYPE = "type";
	public static String EXTRA_AUTHORITY = "AUTHORITY";
	@InjectView(id = R.id.bt_search)
	private ImageButton bt_search;
	@InjectView(id = R.id.edt_search)
	private EditText edt_search;
	@InjectView(id = R.id.ll_search)
	private LinearLayout ll_search;
	TitleFragment_Login titleFragment;
	private boolean fromResult;
	@InjectView(id = R.id.lv_record)
	RecordListview lv_record;
	MessageDataSource recordAdapter;
	private int opportunityId;
	int listType;
	/**
	 * filterParams holds the raw map returned by the filter screen; searchParams holds the subset
	 * copied from it and passed to loadData.
	 */
	private HashMap<String, Object> filterParams = null;
	HashMap<String, String> searchParams;
	
	
	private Handler handler = new RecordListHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_customer_list);
		titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		initList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// faxList is a shared static list on JYApplication; it is emptied each time this screen
		// resumes.
		if (JYApplication.faxList != null) {
			JYApplication.faxList.clear();
		}
	}

	/** 初始化参数 */
	private void initList() {
		listType = getIntent().getIntExtra(EXTRA_TYPE, 0);
		opportunityId = getIntent().getIntExtra("opportunityId", -1);
		fromResult = getIntent().getBooleanExtra("result", false);
		SearchConditions conditions = (SearchConditions) getIntent()
				.getSerializableExtra("ConditionsMap");
		bt_search.setOnClickListener(new RecordListClickListener(this));
		
		// Only types 5 and 6 assign recordAdapter; any other type closes the screen at once.
		switch (listType) {
		case 5://群组
			titleFragment.setTitle("群组");
			ll_search.setVisibility(View.GONE);
			recordAdapter = new MessageAdapter(this,handler);
			break;
		case 6://通知
			// Opening the notice list clears the unread count stored under 20000 and broadcasts
			// refresh_conversationlist so receivers of that action can update.
			DownloadDao.getInstance().clearUnread("20000");
			sendBroadcast(new Intent("com.jiaying.gdjxt.refresh_conversationlist"));
			titleFragment.setTitle("通知");
			ll_search.setVisibility(View.GONE);
			recordAdapter = new NotifyRecordAdapter(this,handler);
			break;
		default:
			finish();
			return;
		}
		// Pull-down and pull-up refresh are both enabled, and RecordListRefreshListener receives
		// them.
		lv_record.setHeadRefresh(true);
		lv_record.setBottomRefresh(true);
		lv_record.setListviewListener(new RecordListRefreshListener(this));
		
		if(listType == 6 || listType == 5){
			//添加下面两句，可以去掉item间的分割线
		    lv_record.clearDefaultSelector();
		    lv_record.setDivider(null);
		}
		
		lv_record.setOnItemClickListener(new RecordListItemClickListener(this));
		// Both adapter types are used as BaseAdapter here, so any other MessageDataSource put in
		// this list must also extend BaseAdapter or the cast fails.
		lv_record.setAdapter((BaseAdapter) recordAdapter);
		lv_record.setDefalutHeadRefresh();
		// The first load uses refresh false and no search parameters.
		recordAdapter.loadData(false,null);
	}
	

	@Override
	public void handleBroadcast(Context context, Intent intent) {
		String action = intent.getAction();
		if("CLEAR_RECORDLISTACTIVITY".equals(action)){
			finish();
		}else if("ACTION_UPDATE_RECORD_LIST".endsWith(action)){
			// recordAdapter is still null if initList finished the screen for an unknown type.
			if(recordAdapter != null){
				recordAdapter.loadData(true,null);
			}
		}
	}
	@Override
	public IntentFilter createIntentFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("CLEAR_RECORDLISTACTIVITY");//关闭页面
		filter.addAction("ACTION_UPDATE_RECORD_LIST");//刷新列表
		return filter;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1991:// 列表筛选
				if (data != null) {
					filterParams = (HashMap<String, Object>) data.getSerializableExtra("params");
					if (filterParams != null && !filterParams.isEmpty()) {
						// searchParams is reused across results and cleared first, so keys from an
						// earlier filter do not carry over.
						if (searchParams == null) {
							searchParams = new HashMap<>();
						} else {
							searchParams.clear();
						}

						String keyword = (String) filterParams.get("keyword");
						// An empty keyword also clears the search box, and no keyword entry is
						// added.
						if (TextUtils.isEmpty(keyword)) {
							edt_search.setText("");
						} else {
							edt_search.setText(keyword);
							searchParams.put("keyword", keyword);
						}

						// Only non-empty status, predictDate and predictMoney values are copied,
						// so searchParams holds at most four keys.
						String status = (String) filterParams.get("status");
						if (!TextUtils.isEmpty(status)) {
							searchParams.put("status", status);
						}

						String predictDate = (String) filterParams.get("predictDate");
						if (!TextUtils.isEmpty(predictDate)) {
							searchParams.put("predictDate", predictDate);
						}

						String predictMoney = (String) filterParams.get("predictMoney");
						if (!TextUtils.isEmpty(predictMoney)) {
							searchParams.put("predictMoney", predictMoney);
						}
					} else {
						// A missing or empty filter map passes null, the same parameters as the
						// first load.
						searchParams = null;
					}
					// The list reloads only when the result carried data; a null data Intent
					// leaves it unchanged.
					recordAdapter.loadData(true,searchParams);
				}
				break;
			default:
				break;
		}
	}	
	
}

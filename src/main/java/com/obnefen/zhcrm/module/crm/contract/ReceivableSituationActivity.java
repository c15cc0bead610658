package com.obnefen.zhcrm.module.crm.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回款情况: the contract's installments with their planned, received and invoiced amounts. A
 * tapped installment opens its records; the title button adds an empty installment.
 */
public class ReceivableSituationActivity extends JYActivity {

	@InjectView(id = R.id.lv_record)
	RecordListview lv_record;

	String dataId;
	String contractId;
	String contractIndex;
	/** Whether records may be added and changed (the contract's Update permission). */
	boolean editMoneyRecord;

	List installmentList = new ArrayList<JSONObject>();
	BaseListAdapter installmentAdapter;
	/** Set by each load; adding an installment clears it. */
	boolean canAddInstallment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receivable_situation);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("回款情况");
		dataId = getIntent().getStringExtra("dataId");
		contractId = getIntent().getStringExtra("contractId");
		editMoneyRecord = getIntent().getBooleanExtra("editMoneyRecord", false);
		if (editMoneyRecord) {
			titleFragment.setRightButton("添加", new AddInstallmentClickListener(this));
		}
		installmentAdapter = new ReceivableSituationAdapter(this, this, installmentList, R.layout.item_receivable_situation);
		lv_record.setAdapter(installmentAdapter);
		lv_record.setHeadRefresh(true);
		lv_record.setListviewListener(new ReceivableSituationListener(this));
		lv_record.setOnItemClickListener(new ReceivableSituationItemClickListener(this));
		loadData(true);
	}

	public Context getContext() {
		return this;
	}

	/** All installments come in one reply, so a refresh and a load-more send the same request. */
	void loadData(boolean isRefresh) {
		if (isRefresh) {
			lv_record.setDefalutHeadRefresh();
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("dataId", dataId));
		params.add(new BasicNameValuePair("contractId", contractId));
		NetUtils.postAsyncSilent(ApiUrls.RECEIVABLE_SITUATION_URL, params, new ReceivableSituationCallback(this));
	}

	/** Replaces the list with the reply's "dataList" installments. */
	void onInstallmentsLoaded(JSONObject data) {
		installmentList.clear();
		JSONArray array = data.optJSONArray("dataList");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				installmentList.add(array.optJSONObject(i));
			}
		}
		installmentAdapter.refreshList(installmentList);
		lv_record.setUpdateTime();
		lv_record.setLoading(2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == RESULT_OK) {
			loadData(true);
			setResult(RESULT_OK);
		}
	}
}

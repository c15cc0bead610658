/*
 * Shows one contract installment's three totals and its records, with dataId, contractId and
 * contractIndex taken from the intent. onCreate shows the amounts passed in the intent right away,
 * then loadRecords replaces them and the list with the server's values. Only when editMoneyRecord
 * is true does the title button open the record type picker and do tapped rows get a listener.
 * openRecordEditor collects an amount and a date, saveRecord posts them, and after the server's
 * reply the result is set to RESULT_OK and the records reload.
 */
package com.obnefen.zhcrm.module.crm.contract;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.dialog.DateDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One installment of a contract: its plan, actual and invoice records. With editMoneyRecord a
 * record is added from the title button and changed by tapping it.
 */
public class ReceivableDetailsActivity extends JYActivity {

	/** Record types by dialog row: 1 计划, 2 实际, 3 开票. */
	static final String[] RECORD_TYPES = { "计划回款", "实际回款", "开票" };

	@InjectView(id = R.id.lv_record)
	ListView lv_record;
	@InjectView(id = R.id.tv_planMoney)
	TextView tv_planMoney;
	@InjectView(id = R.id.tv_trueMoney)
	TextView tv_trueMoney;
	@InjectView(id = R.id.tv_billMoney)
	TextView tv_billMoney;

	/**
	 * Every request from this screen sends these three values.
	 */
	String dataId;
	String contractId;
	String contractIndex;
	boolean editMoneyRecord;

	/**
	 * The same list object is given to the adapter and refilled in place, so it must not be
	 * replaced.
	 */
	List recordList = new ArrayList<JSONObject>();
	ReceivableDetailsAdapter recordAdapter;
	Dialog recordTypeDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receivable_details);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		dataId = getIntent().getStringExtra("dataId");
		contractId = getIntent().getStringExtra("contractId");
		contractIndex = getIntent().getStringExtra("contractIndex");
		editMoneyRecord = getIntent().getBooleanExtra("editMoneyRecord", false);
		// The title is built from contractIndex, e.g. "3" gives 第3期回款.
		titleFragment.setTitle("第" + contractIndex + "期回款");
		// The intent's amounts fill the header at once so it isn't blank while the first load
		// runs.
		showAmounts(getIntent().getStringExtra("planMoney"), getIntent().getStringExtra("trueMoney"),
				getIntent().getStringExtra("billMoney"));
		recordAdapter = new ReceivableDetailsAdapter(this, this, recordList, R.layout.item_receivable_record);
		lv_record.setAdapter(recordAdapter);
		if (editMoneyRecord) {
			titleFragment.setRightButton("添加", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showRecordTypeDialog();
				}
			});
			// Without edit rights the rows get no click listener, so they can't be tapped into an
			// editor.
			lv_record.setOnItemClickListener(new ReceivableDetailsItemClickListener(this));
		}
		loadRecords();
	}

	private void showAmounts(String planMoney, String trueMoney, String billMoney) {
		// Missing or empty amounts are shown as 0.
		tv_planMoney.setText("计划回款：" + CommonUtils.formatMoney(TextUtils.isEmpty(planMoney) ? "0" : planMoney) + "元");
		tv_trueMoney.setText("实际回款：" + CommonUtils.formatMoney(TextUtils.isEmpty(trueMoney) ? "0" : trueMoney) + "元");
		tv_billMoney.setText("开票：" + CommonUtils.formatMoney(TextUtils.isEmpty(billMoney) ? "0" : billMoney) + "元");
	}

	void showRecordTypeDialog() {
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, RECORD_TYPES));
		list.setOnItemClickListener(new AddRecordItemClickListener(this));
		recordTypeDialog = new Dialog(this);
		recordTypeDialog.setTitle("新增记录");
		recordTypeDialog.setContentView(list);
		recordTypeDialog.show();
	}

	void loadRecords() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("dataId", dataId));
		params.add(new BasicNameValuePair("contractId", contractId));
		params.add(new BasicNameValuePair("contractIndex", contractIndex));
		NetUtils.postAsyncSilent(ApiUrls.RECEIVABLE_DETAIL_URL, params, new BaseNetListener() {
			@Override
			public void onSuccess(HttpResponse2 response) {
				JSONObject json = response.json;
				// optString gives an empty string for a missing key, which showAmounts then shows
				// as 0.
				showAmounts(json.optString("planMoney"), json.optString("trueMoney"), json.optString("billMoney"));
				// The list is cleared before refilling so a reload replaces the rows; a reply
				// without dataList leaves it empty.
				recordList.clear();
				JSONArray array = json.optJSONArray("dataList");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						recordList.add(array.optJSONObject(i));
					}
				}
				recordAdapter.refreshList(recordList);
			}
		});
	}

	/**
	 * Edits a record of the given type: mode "1" adds one, mode "2" changes the given record (its id
	 * is sent). The list reloads once the server has saved it.
	 */
	void openRecordEditor(final String mode, final int recordType, final JSONObject rec) {
		View content = View.inflate(this, R.layout.dialog_receivable_record, null);
		final EditText et_money = (EditText) content.findViewById(R.id.et_money);
		final TextView tv_record_date = (TextView) content.findViewById(R.id.tv_record_date);
		// rec must not be null; an empty JSONObject for a new record leaves the amount blank and
		// sets the date to today.
		et_money.setText(rec.optString("getMoney"));
		String date = rec.optString("getDate");
		if (TextUtils.isEmpty(date)) {
			// Today's date in yyyy-MM-dd, the same format the date picker writes back.
			date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		}
		tv_record_date.setText(date);
		tv_record_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final DateDialog dateDialog = new DateDialog(getActivity(), tv_record_date.getText().toString(), 1);
				dateDialog.setOnDateSetListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dateDialog.commitInput();
						tv_record_date.setText(new SimpleDateFormat("yyyy-MM-dd").format(dateDialog.getDate()));
						dateDialog.dismiss();
					}
				});
				dateDialog.showDateDialog();
			}
		});
		// recordType is used as a 1-based index into RECORD_TYPES, so it must be 1, 2 or 3; any
		// other value throws ArrayIndexOutOfBoundsException.
		new AlertDialog.Builder(this).setTitle(RECORD_TYPES[recordType - 1]).setView(content)
				.setPositiveButton("保存", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String money = et_money.getText().toString().trim();
						// An empty amount only shows a notice; AlertDialog buttons still close the
						// dialog after the listener returns, so nothing is sent and the editor has
						// to be opened again.
						if (TextUtils.isEmpty(money)) {
							CommonUtils.showInfoMessage("请输入金额");
							return;
						}
						// A record without an id gives an empty string here, but saveRecord only
						// sends the id in mode "2".
						saveRecord(mode, recordType, rec.optString("id"), money, tv_record_date.getText().toString());
					}
				}).setNegativeButton("取消", null).show();
	}

	private void saveRecord(String mode, int recordType, String recordId, String money, String date) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("dataId", dataId));
		params.add(new BasicNameValuePair("contractId", contractId));
		params.add(new BasicNameValuePair("contractIndex", contractIndex));
		params.add(new BasicNameValuePair("recordType", "" + recordType));
		params.add(new BasicNameValuePair("getMoney", money));
		params.add(new BasicNameValuePair("getDate", date));
		// Only a change (mode "2") sends the record id; an add sends none.
		if ("2".equals(mode)) {
			params.add(new BasicNameValuePair("id", recordId));
		}
		NetUtils.postAsync(ApiUrls.RECEIVABLE_RECORD_SAVE, params, new BaseNetListener() {
			@Override
			public void onSuccess(HttpResponse2 response) {
				// RESULT_OK tells the opener that data changed; the situation screen reloads when
				// it gets this for request code 100.
				setResult(RESULT_OK);
				loadRecords();
			}
		});
	}
}

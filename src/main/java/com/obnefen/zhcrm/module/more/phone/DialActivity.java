/*
 * Switches the area under the number field between two lists. An empty field shows the call
 * records, loaded by loadRecords and reloaded by pulling the header. Typed text shows contacts
 * found in the local store instead. records and contacts hold the data for RecordAdapter and
 * ContactSearchAdapter, and SearchHandler receives a message after each search. Dialing goes
 * straight to DialHelper when the current user has a terminal number; otherwise it goes through
 * startDialing, which asks for that number first.
 */
package com.obnefen.zhcrm.module.more.phone;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.bean.CampaignSummary;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.features.contact.adapter.ContactSearchAdapter;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.DialHelper;
import com.obnefen.zhcrm.widget.listview.IListviewListener;
import com.obnefen.zhcrm.widget.listview.RecordListview;
import com.obnefen.zhcrm.widget.loading.LoadingFrameLayout;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 拨号：通话记录、号码键盘、按号码或姓名搜索联系人并拨打。
 */
public class DialActivity extends JYActivity implements TextWatcher, IListviewListener {

	@InjectView(id = R.id.lv_record)
	RecordListview lv_record;
	@InjectView(id = R.id.fl_loading)
	LoadingFrameLayout fl_loading;
	@InjectView(id = R.id.keyboardView)
	DialPadView keyboardView;
	@InjectView(id = R.id.btn_dial_page)
	CompoundButton btn_dial_page;
	@InjectView(id = R.id.et_number)
	EditText et_number;
	@InjectView(id = R.id.lv_search)
	ListView searchList;

	/** 通话记录 */
	List<CampaignSummary> records = new ArrayList<CampaignSummary>();
	RecordAdapter recordAdapter;
	/** 搜索到的联系人 */
	List<ContactBean> contacts = new ArrayList<ContactBean>();
	ContactSearchAdapter searchAdapter;
	private Handler searchHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_activity_dial);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("拨号");
		searchHandler = new SearchHandler(this);
		recordAdapter = new RecordAdapter(this);
		lv_record.setAdapter(recordAdapter);
		// Only the header pull refreshes. The bottom refresh is off, matching the empty
		// bottomViewUpdateContent.
		lv_record.setHeadRefresh(true);
		lv_record.setBottomRefresh(false);
		lv_record.setListviewListener(this);
		// Both lists share one HideKeyboardTouchListener instance.
		HideKeyboardTouchListener hideKeyboard = new HideKeyboardTouchListener(this);
		lv_record.setOnTouchListener(hideKeyboard);
		searchList.setOnTouchListener(hideKeyboard);
		et_number.addTextChangedListener(this);
		btn_dial_page.setChecked(true);
		loadRecords();
	}

	public Context getContext() {
		return this;
	}

	/** 加载通话记录 */
	void loadRecords() {
		// Sends an empty parameter list without a progress display, both on open and on each
		// header pull.
		NetUtils.postAsyncSilent(ApiUrls.CALL_RECORDS, new ArrayList<NameValuePair>(),
				new RecordLoadCallback(this, false));
	}

	/**
	 * The call records of the reply's dataList: the number called (or, for incoming records, the
	 * caller's), the contact's name and the call time.
	 */
	List<CampaignSummary> getRecords(JSONObject json, boolean incoming) throws JSONException {
		List<CampaignSummary> list = new ArrayList<CampaignSummary>();
		JSONArray dataList = json.getJSONArray("dataList");
		for (int i = 0; i < dataList.length(); i++) {
			JSONObject item = dataList.getJSONObject(i);
			CampaignSummary record = new CampaignSummary();
			// id, name and time fall back to the opt defaults. The phone field uses getString, so
			// an item without it throws JSONException and no list is returned.
			record.setId(item.optInt("id"));
			record.setGroupName(item.optString("answerName"));
			// Example: with incoming true the number comes from exhaledPhone, otherwise from
			// answerPhone; either way it goes into the serial field.
			record.setSerial(item.getString(incoming ? "exhaledPhone" : "answerPhone"));
			record.setSubtitle(item.optString("addTime"));
			list.add(record);
		}
		return list;
	}

	/**
	 * Asks for the user's answer number (terminal) first; DialConfirmListener saves it and then dials.
	 */
	void startDialing(String name, String number) {
		// The phone-type input built here goes to DialConfirmListener with the dialog, so the
		// listener reads the typed number only when the positive button is pressed.
		EditText inputText = new EditText(this);
		inputText.setInputType(InputType.TYPE_CLASS_PHONE);
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("请输入您的接听号码").setView(inputText).create();
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btn_positive),
				new DialConfirmListener(this, inputText, name, number, dialog));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.btn_negative),
				new DialogDismissListener(this));
		dialog.show();
	}

	/** 显示或隐藏号码键盘 */
	public void toggleKeyboard(View view) {
		if (keyboardView.isKeyboardShown()) {
			hideView(keyboardView);
		} else {
			showView(keyboardView);
		}
	}

	/** 键盘按键：输入按键上的字符 */
	public void inputDigit(View view) {
		// Appends the pressed key's label, so every keypad key wired here must be a Button whose
		// text is the character to enter.
		et_number.append(((Button) view).getText());
	}

	/** 键盘删除键 */
	public void deleteDigit(View view) {
		Editable text = et_number.getText();
		// Removes the last character; an empty field is left unchanged.
		if (text.length() > 0) {
			text.delete(text.length() - 1, text.length());
		}
	}

	/** 拨打输入的号码 */
	public void dial(View view) {
		String number = et_number.getText().toString().trim();
		if (TextUtils.isEmpty(number)) {
			CommonUtils.showSafeToast(this, "请输入号码");
		} else if (TextUtils.isEmpty(getJYApplication().currentUser.getTerminal())) {
			startDialing("", number);
		} else {
			DialHelper.dialNumber(this, "", number);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/** The typed text searches the address book; an empty text shows the call records again. */
	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString().trim();
		// Whitespace-only input counts as empty and brings the record list back.
		if (text.length() == 0) {
			hideView(searchList);
			showView(fl_loading);
		} else {
			// Replaces contacts with a new list rather than filling the old one, so any reference
			// to the old list misses the result; message 2 then goes to SearchHandler.
			contacts = DownloadDao.getInstance().searchContacts(text);
			searchHandler.sendEmptyMessage(2);
			hideView(fl_loading);
			showView(searchList);
		}
	}

	@Override
	public void headViewUpdateContent() {
		// A header pull reloads the whole record list.
		loadRecords();
	}

	@Override
	public void bottomViewUpdateContent(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}

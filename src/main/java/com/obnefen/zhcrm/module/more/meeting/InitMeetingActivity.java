/*
 * Builds members, a list of CallRecord without duplicates, from three sources: the selList extra,
 * a typed number and contacts picked through SendMessageActivity. All three go through addMember.
 * MeetingMemberAdapter reads members directly, so every change to the list must be followed by
 * notifyDataSetChanged. startMeeting joins the members' numbers and names with
 * SendMessageActivity.appendReceiver and posts them with the title. MeetingStartCallback then
 * writes each returned state into these same records and refreshes the adapter.
 */
package com.obnefen.zhcrm.module.more.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.bean.Article;
import com.obnefen.zhcrm.bean.CallRecord;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.module.more.phone.SendMessageActivity;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.phone.PhoneNumber;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话会议：选择与会人(extra selList，或从通讯录、按号码添加)，发起后显示各人的呼叫状态。
 */
public class InitMeetingActivity extends JYActivity {

	@InjectView(id = R.id.edt_title_meeting)
	EditText edt_title_meeting;
	@InjectView(id = R.id.edtNumber)
	EditText edtNumber;
	@InjectView(id = R.id.lv_members)
	ListView lv_members;

	/** 与会人 */
	ArrayList<CallRecord> members = new ArrayList<CallRecord>();
	MeetingMemberAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_activity_init_meeting);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("电话会议");
		// Each Article gives the name, its content as the number and its summary as the number
		// type. This runs before the adapter is created, so no refresh is needed.
		ArrayList<Article> selList = (ArrayList<Article>) getIntent().getSerializableExtra("selList");
		if (selList != null) {
			for (Article article : selList) {
				addMember(article.getName(), article.getContent(), article.getSummary());
			}
		}
		adapter = new MeetingMemberAdapter(this);
		lv_members.setAdapter(adapter);
	}

	/**
	 * Skips empty numbers and numbers already present, compared as exact strings, so "138 0000"
	 * and "1380000" count as different. The name is stored with setRawNumber.
	 */
	private void addMember(String name, String number, String numberType) {
		if (TextUtils.isEmpty(number)) {
			return;
		}
		for (CallRecord member : members) {
			if (number.equals(member.getNumber())) {
				return;
			}
		}
		CallRecord member = new CallRecord();
		member.setRawNumber(name);
		member.setNumber(number);
		member.setNumberType(numberType);
		members.add(member);
	}

	/** 按号码添加与会人 */
	public void addNumber(View view) {
		String number = edtNumber.getText().toString().trim();
		if (!new PhoneNumber(number).isValid()) {
			CommonUtils.showResToastWithLooper(this, R.string.numberformat_error);
			return;
		}
		// Looks the number up in the local contact store to find a name. A number with no matching
		// contact gets the fixed stranger label.
		ContactBean contact = DownloadDao.getInstance().findContactByPhone(number, new int[0]);
		addMember(contact != null ? contact.getName() : "陌生号码", number, "");
		edtNumber.setText("");
		// addMember never notifies, so every caller that changes members must refresh the adapter
		// itself.
		adapter.notifyDataSetChanged();
	}

	/** 从通讯录添加与会人 */
	public void addContact(View view) {
		SendMessageActivity.selectContacts(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null from pickedContacts leaves members and the list unchanged.
		ArrayList<ContactBean> contacts = SendMessageActivity.pickedContacts(requestCode, resultCode, data);
		if (contacts != null) {
			for (ContactBean contact : contacts) {
				CallRecord record = CallRecord.create(contact);
				// A record built from a contact without a number falls back to the contact's
				// mobile. If that is empty too, addMember drops it.
				if (TextUtils.isEmpty(record.getNumber())) {
					record.setNumber(contact.getMobile());
				}
				// The record only supplies name and number; addMember builds a new CallRecord for
				// the list.
				addMember(record.getRawNumber(), record.getNumber(), "");
			}
			adapter.notifyDataSetChanged();
		}
	}

	/** 发起会议 */
	public void startMeeting(View view) {
		String title = edt_title_meeting.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			CommonUtils.showSafeToast(this, "请输入会议主题");
			return;
		}
		// Both checks run before any string is built, so an empty title or an empty list sends
		// nothing.
		if (members.isEmpty()) {
			CommonUtils.showSafeToast(this, "请添加与会人");
			return;
		}
		StringBuilder phones = new StringBuilder();
		StringBuilder names = new StringBuilder();
		for (CallRecord member : members) {
			// Fills phones and names in member order, so both strings follow the same order.
			SendMessageActivity.appendReceiver(phones, names, member.getNumber(), member.getDisplayNumber());
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("title", title));
		params.add(new BasicNameValuePair("phones", phones.toString()));
		params.add(new BasicNameValuePair("names", names.toString()));
		// The reply updates these same member records, matched by number.
		NetUtils.postAsync(ApiUrls.START_MEETING, params, new MeetingStartCallback(this));
	}
}

/*
 * Collects receivers for a text message or meeting notice and posts them with the content to the
 * send-message API. Receivers live in selList as Article items (name, number) and come from the
 * starting intent, from numbers typed into edtNumber and from the contact picker's result. Each
 * route goes through addReceiver, which drops repeated numbers, and showContacts then redraws the
 * receiver line. The title bar's send button runs send, which first takes in any number still in
 * the field, checks the input and posts it asynchronously, with timingHelper supplying the send
 * time. sendType picks the title, whether the meeting topic row is shown and which input gets
 * focus.
 */
package com.obnefen.zhcrm.module.more.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.bean.Article;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.features.contact.SelectContactsActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.phone.PhoneNumber;
import com.obnefen.zhcrm.widget.keyboard.KeyboardLinearLayout;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送短信(sendType 12)或会议通知(sendType 14，带会议主题)给选定的号码，可定时发送。
 */
public class SendMessageActivity extends JYActivity {

	/**
	 * Request code shared by selectContacts and pickedContacts; a result is only read when both
	 * use this same value.
	 */
	private static final int SELECT_CONTACTS_REQUEST = 1;

	@InjectView(id = R.id.layout_root)
	KeyboardLinearLayout layout_root;
	@InjectView(id = R.id.tv_contacts)
	TextView tv_contacts;
	@InjectView(id = R.id.edtNumber)
	EditText edtNumber;
	@InjectView(id = R.id.btn_affirm_contact, click = "affirmNumber")
	View btn_affirm_contact;
	@InjectView(id = R.id.btn_add_contact, click = "addContact")
	View btn_add_contact;
	@InjectView(id = R.id.layout_title)
	View layout_title;
	@InjectView(id = R.id.edt_title_meeting)
	EditText edt_title_meeting;
	@InjectView(id = R.id.edt_message_voice)
	EditText edt_message_voice;
	@InjectView(id = R.id.btn_timing)
	View btn_timing;
	@InjectView(id = R.id.layout_timing)
	View layout_timing;
	@InjectView(id = R.id.tv_timing)
	TextView tv_timing;

	InputMethodManager inputMethodManager;
	/** 软键盘是否显示 */
	boolean keyboardVisible;
	/**
	 * Holds the scheduled time; until its commit runs, getSendTime reports an immediate send.
	 */
	TimingHelper timingHelper = new TimingHelper();
	/** 收信人：name 姓名，content 号码 */
	ArrayList<Article> selList;
	int sendType;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_activity_send_message);
		// Any sendType other than 14 gets the text-message title and has the meeting topic row
		// hidden; 12 is only the value used when the extra is absent.
		sendType = getIntent().getIntExtra("sendType", 12);
		selList = (ArrayList<Article>) getIntent().getSerializableExtra("selList");
		// Without a selList extra the screen starts with no receivers, so later adds and loops
		// never meet null.
		if (selList == null) {
			selList = new ArrayList<Article>();
		}
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle(sendType == 14 ? "会议通知" : "发送短信");
		titleFragment.setRightButtonText("发送");
		titleFragment.setRightButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		layout_root.setOnkbdStateListener(new KeyboardStateListener(this));
		edtNumber.addTextChangedListener(new ContactTextWatcher(this));
		edtNumber.setOnFocusChangeListener(new NumberFocusListener(this));
		btn_timing.setOnClickListener(new TimingClickListener(this));
		// The confirm button and the timing row start hidden; showContacts then lists any
		// receivers passed in with the intent.
		hideView(btn_affirm_contact);
		hideView(layout_timing);
		showContacts();
		if (sendType == 14) {
			showView(layout_title);
			// The focus runnables run 300 ms later on a Handler bound to the main thread, since
			// onCreate runs there.
			new Handler().postDelayed(new FocusMeetingTitleRunnable(this), 300);
		} else {
			hideView(layout_title);
			new Handler().postDelayed(new FocusVoiceInputRunnable(this), 300);
		}
	}

	/**
	 * Adds each valid number of the text (split at spaces, commas, periods and new lines) to the
	 * receivers, named after the contact having it; the number field is then cleared.
	 */
	void lookupNumber(String text) {
		boolean invalid = false;
		// The pattern splits at runs of separators, so a leading separator gives one empty first
		// token, which the next check skips; for example ",a b" yields "", "a" and "b".
		for (String number : text.split("[\\s,.，\\n]+")) {
			if (number.length() == 0) {
				continue;
			}
			// Invalid tokens are skipped but noted, so one toast covers all of them.
			if (!new PhoneNumber(number).isValid()) {
				invalid = true;
				continue;
			}
			ContactBean contact = DownloadDao.getInstance().findContactByPhone(number, new int[0]);
			// A number with no matching contact is shown under the number itself.
			addReceiver(contact != null ? contact.getName() : number, number);
		}
		if (invalid) {
			CommonUtils.showResToastWithLooper(this, R.string.numberformat_error);
		}
		// The field is cleared even when some tokens were rejected, so invalid input is dropped
		// rather than kept for editing.
		edtNumber.setText("");
		showContacts();
	}

	private void addReceiver(String name, String number) {
		// Receivers are unique by number: a repeated number keeps the first name and adds nothing.
		for (Article article : selList) {
			if (number.equals(article.getContent())) {
				return;
			}
		}
		Article article = new Article();
		article.setName(name);
		article.setContent(number);
		selList.add(article);
	}

	private void showContacts() {
		StringBuilder names = new StringBuilder();
		for (Article article : selList) {
			if (names.length() > 0) {
				names.append("，");
			}
			// Each receiver shows as name<number>, joined by full-width commas.
			names.append(article.getName()).append('<').append(article.getContent()).append('>');
		}
		tv_contacts.setText(names);
	}

	/** 确认输入的号码 */
	public void affirmNumber(View view) {
		lookupNumber(edtNumber.getText().toString());
	}

	/** 从通讯录选择 */
	public void addContact(View view) {
		selectContacts(this);
	}

	/** Opens the address book to pick contacts; pickedContacts reads the result. */
	public static void selectContacts(Activity activity) {
		Intent intent = new Intent(activity, SelectContactsActivity.class);
		intent.putExtra("isShowAllNumber", false);
		intent.putExtra("isShowPosition", false);
		intent.putExtra("showType", 106);
		activity.startActivityForResult(intent, SELECT_CONTACTS_REQUEST);
	}

	/** The contacts picked in the address book, or null for any other result. */
	@SuppressWarnings("unchecked")
	public static ArrayList<ContactBean> pickedContacts(int requestCode, int resultCode, Intent data) {
		// Only resultCode 1 for this request counts; a cancelled pick or another request code
		// yields null and leaves the receivers unchanged.
		if (requestCode == SELECT_CONTACTS_REQUEST && resultCode == 1 && data != null) {
			return (ArrayList<ContactBean>) data.getSerializableExtra("selectContacts");
		}
		return null;
	}

	/** Adds one receiver to the comma-separated phones and names. */
	public static void appendReceiver(StringBuilder phones, StringBuilder names, String phone, String name) {
		// Example: phones "a" and names "A" plus phone "b" and name "B" give "a,b" and "A,B", so
		// the two lists stay aligned by position.
		if (phones.length() > 0) {
			phones.append(',');
			names.append(',');
		}
		phones.append(phone);
		names.append(name);
	}

	/** 取消定时 */
	public void cancelTiming(View view) {
		timingHelper.cancel();
		hideView(layout_timing);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ArrayList<ContactBean> contacts = pickedContacts(requestCode, resultCode, data);
		if (contacts != null) {
			for (ContactBean contact : contacts) {
				// The mobile number is preferred over the phone number; a contact with neither is
				// skipped.
				String number = !TextUtils.isEmpty(contact.getMobile()) ? contact.getMobile() : contact.getPhone();
				if (!TextUtils.isEmpty(number)) {
					addReceiver(contact.getName(), number);
				}
			}
			showContacts();
		}
	}

	/** Sends the message to every receiver; SendMessageCallback closes the screen on success. */
	void send() {
		// A number still typed in the field becomes a receiver before the checks, so it need not
		// be confirmed first; this also clears the field.
		lookupNumber(edtNumber.getText().toString());
		String content = edt_message_voice.getText().toString().trim();
		String title = edt_title_meeting.getText().toString().trim();
		// Checks run in the order receivers, meeting topic (only for sendType 14), content; the
		// first failure shows a toast and nothing is posted.
		if (selList.isEmpty()) {
			CommonUtils.showSafeToast(this, "请添加接收人");
			return;
		}
		if (sendType == 14 && TextUtils.isEmpty(title)) {
			CommonUtils.showSafeToast(this, "请输入会议主题");
			return;
		}
		if (TextUtils.isEmpty(content)) {
			CommonUtils.showSafeToast(this, "请输入内容");
			return;
		}
		StringBuilder phones = new StringBuilder();
		StringBuilder names = new StringBuilder();
		for (Article article : selList) {
			appendReceiver(phones, names, article.getContent(), article.getName());
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sendType", String.valueOf(sendType)));
		params.add(new BasicNameValuePair("phones", phones.toString()));
		params.add(new BasicNameValuePair("names", names.toString()));
		// title carries the trimmed meeting topic field, which is sent for every sendType.
		params.add(new BasicNameValuePair("title", title));
		params.add(new BasicNameValuePair("content", content));
		// sendTime is the formatted time only after timingHelper has been committed.
		params.add(new BasicNameValuePair("sendTime", timingHelper.getSendTime()));
		NetUtils.postAsync(ApiUrls.SEND_MESSAGE, params, new SendMessageCallback(this));
	}
}

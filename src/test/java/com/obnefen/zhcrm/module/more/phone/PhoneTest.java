package com.obnefen.zhcrm.module.more.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.UserInfo;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.net.core.JYNetworkStateReceiver;
import com.obnefen.zhcrm.module.more.meeting.InitMeetingActivity;
import com.obnefen.zhcrm.start.SignedInScreens;
import com.obnefen.zhcrm.utils.PhoneActionDialog;
import com.obnefen.zhcrm.module.more.systemconfig.dialsettings.JYSettingActivity;
import com.obnefen.zhcrm.stub.LaunchEndpoints;
import com.obnefen.zhcrm.stub.MoreEndpoints;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The dialer, callback and direct calls, dial settings, messages and meetings against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest extends SignedInScreens {

	/** Logged in as the stand-in's account with a session it knows, and 李四 (a mobile only) in the address book. */
	@Before
	public void setUp() throws Exception {
		UserInfo user = JYApplication.getInstance().currentUser;
		user.setCallNumber("13800138000");
		PrefStore.saveUserInfo(user);
		DownloadDao.getInstance().clear();
		UserInfo lisi = new UserInfo();
		lisi.setUserName("李四");
		lisi.setMobile("13900139000");
		DownloadDao.getInstance().saveUserInfo("lisi", lisi);
	}

	/** The dialer, once the device has told the app it is online (a sticky broadcast on a phone). */
	private static DialActivity openDialer() {
		DialActivity dial = Robolectric.buildActivity(DialActivity.class).setup().get();
		JYNetworkStateReceiver.getReceiver().onReceive(dial, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		return dial;
	}

	/**
	 * Search 李四 in the dialer and tap him; asked for the own answering phone, save it; past the
	 * first-call notice the backend rings both ends and the calling screen opens; the call is
	 * listed in the dialer's records and its number copied from the row menu.
	 */
	@Test
	public void searchSaveAnswerPhoneAndCallBack() throws Exception {
		final DialActivity dial = openDialer();
		await(new Condition() {
			public boolean holds() {
				return dial.recordAdapter.getCount() == 0 && dial.lv_record.getAdapter() != null
						&& server.store().list(MoreEndpoints.CALL).isEmpty();
			}
		});

		dial.et_number.setText("李四");
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, dial.searchList.getVisibility());
		assertEquals(1, dial.searchList.getAdapter().getCount());
		dial.searchList.performItemClick(dial.searchList.getAdapter().getView(0, null, dial.searchList), 0, 0);

		// 请输入您的接听号码
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText("13700137000");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(new Condition() {
			public boolean holds() throws Exception {
				return "13700137000".equals(server.store().list(LaunchEndpoints.USER).get(0).optString("terminal"));
			}
		});
		// 首次拨号提示 → 继续拨打
		await(new Condition() {
			public boolean holds() {
				AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
				return notice != ask && notice != null && notice.isShowing();
			}
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		await(new Condition() {
			public boolean holds() {
				return !server.store().list(MoreEndpoints.CALL).isEmpty();
			}
		});
		JSONObject call = server.store().list(MoreEndpoints.CALL).get(0);
		assertEquals("13700137000", call.getString("exhaledPhone"));
		assertEquals("13900139000", call.getString("answerPhone"));
		assertEquals("李四", call.getString("answerName"));
		assertEquals("13800138000", call.getString("callNumber"));

		final Intent[] calling = new Intent[1];
		await(new Condition() {
			public boolean holds() {
				calling[0] = shadowOf(dial).getNextStartedActivity();
				return calling[0] != null;
			}
		});
		assertEquals(CallingActivity_v3.class.getName(), calling[0].getComponent().getClassName());
		CallingActivity_v3 screen = Robolectric.buildActivity(CallingActivity_v3.class, calling[0]).setup().get();
		assertEquals("李四", screen.tv_answerName.getText().toString());
		assertEquals("13900139000", screen.tv_phoneNumber.getText().toString());
		assertTrue(screen.tv_callTip.getText().toString().contains("13700137000"));

		// 通话记录
		dial.et_number.setText("");
		dial.headViewUpdateContent();
		await(new Condition() {
			public boolean holds() {
				return dial.recordAdapter.getCount() == 1;
			}
		});
		View row = dial.recordAdapter.getView(0, null, dial.lv_record);
		assertEquals("李四", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("13900139000", ((TextView) row.findViewById(R.id.tv_phone)).getText().toString());
		row.findViewById(R.id.iv_showDialog).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ClipboardManager clip = (ClipboardManager) dial.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("13900139000", clip.getText().toString());
	}

	/**
	 * Dial settings: the answer number saved there is the one the backend rings for a number typed
	 * on the keypad; switched to direct dialing, the phone's own dialer gets the number; a number
	 * that is no phone number dials nothing.
	 */
	@Test
	public void dialSettingsCallbackAndDirect() throws Exception {
		PrefStore.checkAndMarkCalled();
		JYSettingActivity settings = Robolectric.buildActivity(JYSettingActivity.class).setup().get();
		((EditText) settings.findViewById(R.id.et_terminal)).setText("13700137000");
		settings.saveTerminal(null);
		await(new Condition() {
			public boolean holds() {
				return "13700137000".equals(JYApplication.getInstance().currentUser.getTerminal());
			}
		});
		assertEquals("13700137000", server.store().list(LaunchEndpoints.USER).get(0).getString("terminal"));

		final DialActivity dial = openDialer();
		dial.et_number.setText("010-12345678");
		dial.dial(null);
		await(new Condition() {
			public boolean holds() {
				return !server.store().list(MoreEndpoints.CALL).isEmpty();
			}
		});
		assertEquals("01012345678", server.store().list(MoreEndpoints.CALL).get(0).getString("answerPhone"));
		assertEquals("13700137000", server.store().list(MoreEndpoints.CALL).get(0).getString("exhaledPhone"));
		// the answer number itself is not called back
		dial.et_number.setText("13700137000");
		dial.dial(null);
		assertEquals("接听号码与呼叫的号码重复!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.store().list(MoreEndpoints.CALL).size());

		// 直拨
		settings.findViewById(R.id.rb_direct).performClick();
		assertEquals(3, PrefStore.getCallWay());
		while (shadowOf(dial).getNextStartedActivity() != null) {
		}
		dial.et_number.setText("13900139000");
		dial.dial(null);
		Intent direct = shadowOf(dial).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, direct.getAction());
		assertEquals("tel:13900139000", direct.getData().toString());
		assertEquals(1, server.store().list(MoreEndpoints.CALL).size());

		dial.et_number.setText("12345");
		dial.dial(null);
		assertNull(shadowOf(dial).getNextStartedActivity());
		assertEquals("不是标准的电话号码", ShadowToast.getTextOfLatestToast());
	}

	/** The phone menu of a phone text on some screen (a form field, a contact card). */
	private static Intent fromPhoneMenu(Activity host, String number, int item) {
		new PhoneActionDialog(host, number, 0, 0, "李四").onClick(null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return shadowOf(host).getNextStartedActivity();
	}

	/**
	 * From a phone number's menu, "SMS" opens the message screen for it; a typed number joins the
	 * receivers (a malformed one is refused); sending hands receivers and text to the backend.
	 */
	@Test
	public void sendMessage() throws Exception {
		Activity host = Robolectric.buildActivity(JYSettingActivity.class).setup().get();
		Intent open = fromPhoneMenu(host, "13900139000", 2);
		assertEquals(SendMessageActivity.class.getName(), open.getComponent().getClassName());
		final SendMessageActivity send = Robolectric.buildActivity(SendMessageActivity.class, open).setup().get();
		assertEquals("李四<13900139000>", send.tv_contacts.getText().toString());

		send.edtNumber.setText("13600136000，12345");
		send.affirmNumber(null);
		assertEquals("李四<13900139000>，13600136000<13600136000>", send.tv_contacts.getText().toString());
		assertEquals(send.getString(R.string.numberformat_error), ShadowToast.getTextOfLatestToast());
		send.findViewById(R.id.tv_title_right).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		send.edt_message_voice.setText("明天上午十点开会");
		send.findViewById(R.id.tv_title_right).performClick();
		awaitFinish(send);
		JSONObject message = server.store().list(MoreEndpoints.MESSAGE).get(0);
		assertEquals("12", message.getString("sendType"));
		assertEquals("13900139000,13600136000", message.getString("phones"));
		assertEquals("李四,13600136000", message.getString("names"));
		assertEquals("明天上午十点开会", message.getString("content"));

		// a fixed line gets no message
		fromPhoneMenu(host, "010-12345678", 2);
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	/**
	 * From a phone number's menu, "meeting" opens the meeting screen with him; a number typed
	 * joins by the address book's name; starting it hands both to the backend, and each member
	 * shows the call state it answers.
	 */
	@Test
	public void startMeeting() throws Exception {
		UserInfo wangwu = new UserInfo();
		wangwu.setUserName("王五");
		wangwu.setPhone("13600136000");
		DownloadDao.getInstance().saveUserInfo("wangwu", wangwu);
		Activity host = Robolectric.buildActivity(JYSettingActivity.class).setup().get();
		Intent open = fromPhoneMenu(host, "13900139000", 1);
		assertEquals(InitMeetingActivity.class.getName(), open.getComponent().getClassName());
		final InitMeetingActivity meeting = Robolectric.buildActivity(InitMeetingActivity.class, open).setup().get();
		ListView members = (ListView) meeting.findViewById(R.id.lv_members);
		assertEquals(1, members.getAdapter().getCount());

		((EditText) meeting.findViewById(R.id.edtNumber)).setText("13600136000");
		meeting.addNumber(null);
		((EditText) meeting.findViewById(R.id.edt_title_meeting)).setText("周会");
		meeting.startMeeting(null);
		await(new Condition() {
			public boolean holds() {
				return "会议已发起，请注意接听来电".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		JSONObject saved = server.store().list(MoreEndpoints.MEETING).get(0);
		assertEquals("周会", saved.getString("title"));
		assertEquals("13900139000,13600136000", saved.getString("phones"));
		assertEquals("李四,王五", saved.getString("names"));
		for (int i = 0; i < 2; i++) {
			View row = members.getAdapter().getView(i, null, members);
			assertEquals("振铃", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
		}
	}
}

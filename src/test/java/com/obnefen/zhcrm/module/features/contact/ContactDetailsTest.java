/*
 * Checks the colleague details screen end to end under Robolectric. setUp saves one colleague,
 * "lisi", in DownloadDao and installs PhoneContactsProvider, and open() then starts
 * ContactsDetailsActivity for that same user id. The test reads the screen's number rows through
 * row(), follows the intents the screen starts, and checks the rows written to the provider
 * through number() and an email scan. setUp must run before open(), because the numbers the screen
 * is expected to show are the ones saved there.
 */
package com.obnefen.zhcrm.module.features.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.UserInfo;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.conversation.chat.MsgListActivity;
import com.obnefen.zhcrm.module.features.contact.view.BigImageActivity;
import com.obnefen.zhcrm.start.SignedInScreens;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


/** A colleague's details as the address book opens them. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailsTest extends SignedInScreens {

	@Before
	public void setUp() throws Exception {
		// The colleague is parsed by Gson from a JSONObject, so each UserInfo field is filled from
		// its JSON key; the mobile, phone, fax and email values are the ones the assertions read
		// back later.
		DownloadDao.getInstance().saveUserInfo("lisi", new Gson().fromJson(new JSONObject().put("userName", "李四")
				.put("initial", "L").put("office", "技术部").put("mobile", "13900000002").put("phone", "02088880000")
				.put("fax", "02088881111").put("email", "lisi@example.com").toString(), UserInfo.class));
		// install() clears both static lists and registers the provider under the contacts
		// authority, so only this test's save action fills inserted.
		PhoneContactsProvider.install();
	}

	private static ContactsDetailsActivity open() {
		Intent intent = new Intent(JYApplication.getInstance(), ContactsDetailsActivity.class);
		// This key must match the id saved in setUp, or the screen has no stored record to show.
		intent.putExtra("userid", "lisi");
		intent.putExtra("bookType", 101);
		// setup() runs create, start and resume, so the views exist and are filled before
		// findViewById is called.
		return Robolectric.buildActivity(ContactsDetailsActivity.class, intent).setup().get();
	}

	private static View row(ListView list, String label) {
		// list.getAdapter() also counts header views, so the loop starts after them; each row is
		// inflated fresh by passing a null convertView.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (label.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
				return row;
			}
		}
		// A missing label fails with its name here, rather than as a NullPointerException in the
		// caller.
		throw new AssertionError("no row " + label);
	}

	/** The number under a phone type, or null. */
	private static String number(int type) {
		// Rows are scanned in insertion order and the first phone row of that type wins.
		for (ContentValues row : PhoneContactsProvider.inserted) {
			if (Phone.CONTENT_ITEM_TYPE.equals(row.getAsString(ContactsContract.Data.MIMETYPE))
					&& type == row.getAsInteger(Phone.TYPE)) {
				return row.getAsString(Phone.NUMBER);
			}
		}
		return null;
	}

	/**
	 * The details show the colleague's numbers; the avatar opens large; "保存到手机通讯录" from a
	 * number's actions stores each value under its own type (mobile, work phone, work fax,
	 * email); "发送消息" opens the chat with the colleague.
	 */
	@Test
	public void detailsAvatarSaveToPhoneAndMessage() throws Exception {
		ContactsDetailsActivity details = open();
		ListView list = (ListView) details.findViewById(R.id.lv_showFunction);
		assertEquals("13900000002", ((TextView) row(list, "手机").findViewById(R.id.tv_number)).getText().toString());

		details.findViewById(R.id.img_head).performClick();
		// getNextStartedActivity removes the intent it returns, so the later call for the chat
		// gets the chat intent and not this one.
		Intent avatar = shadowOf(details).getNextStartedActivity();
		assertEquals(BigImageActivity.class.getName(), avatar.getComponent().getClassName());
		assertEquals("lisi", avatar.getStringExtra("userId"));
		// Building BigImageActivity from the captured intent checks that it accepts the "userId"
		// extra and does not finish at once.
		assertFalse(Robolectric.buildActivity(BigImageActivity.class, avatar).setup().get().isFinishing());

		row(list, "工作电话").performClick();
		// Item 3 of the row's action dialog is the save action; tapping the work-phone row still
		// saves every value, not just that number.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals("13900000002", number(Phone.TYPE_MOBILE));
		assertEquals("02088880000", number(Phone.TYPE_WORK));
		assertEquals("02088881111", number(Phone.TYPE_FAX_WORK));
		String email = null;
		// The loop keeps the last email row, so a duplicate insert would not fail this check.
		for (ContentValues row : PhoneContactsProvider.inserted) {
			if (Email.CONTENT_ITEM_TYPE.equals(row.getAsString(ContactsContract.Data.MIMETYPE))) {
				email = row.getAsString(Email.DATA);
			}
		}
		assertEquals("lisi@example.com", email);

		details.findViewById(R.id.btn_sendMessage).performClick();
		Intent chat = shadowOf(details).getNextStartedActivity();
		assertEquals(MsgListActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("lisi", chat.getStringExtra("userId"));
		// Opening the chat also finishes the details screen.
		assertTrue(details.isFinishing());
	}
}

/*
 * Drives a record's participant screen against the test server's store. setUp saves two users
 * locally so that names resolve. The test opens ObjectChooseUserActivity with the record's ids and
 * its current member lists, adds 李四 through SelectContactsActivity, grants him edit rights and
 * then removes him through his row's menu. The backend call behind each step ends later, so every
 * step waits with await on one of the screen's lists. Only then does it compare stored() with the
 * expected records and check the row's permission text.
 */
package com.obnefen.zhcrm.module.features.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.UserInfo;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.start.SignedInScreens;
import com.obnefen.zhcrm.stub.ContactsEndpoints;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


/** A record's participants ("相关人") as its detail screen opens them, kept by the backend. */
@RunWith(RobolectricTestRunner.class)
public class ObjectParticipantsTest extends SignedInScreens {


	@Before
	public void setUp() throws Exception {
		Gson gson = new Gson();
		// Only userName and initial are stored, which is enough for the screen and the picker to
		// show names.
		DownloadDao.getInstance().saveUserInfo("zhangsan", gson.fromJson("{\"userName\":\"张三\",\"initial\":\"Z\"}", UserInfo.class));
		DownloadDao.getInstance().saveUserInfo("lisi", gson.fromJson("{\"userName\":\"李四\",\"initial\":\"L\"}", UserInfo.class));
	}

	/** The stored participants of record 9 as "userId:type". */
	private String stored() {
		StringBuilder text = new StringBuilder();
		// Every record of the participant list is read. With one record the result is "lisi:2";
		// with none the builder stays empty and the result is "".
		for (JSONObject record : server.store().list(ContactsEndpoints.OBJECT_USER)) {
			text.append(text.length() == 0 ? "" : ",").append(record.optString("userId")).append(':').append(record.optString("type"));
		}
		return text.toString();
	}

	private static View row(ObjectChooseUserActivity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.lv_member);
		// The position counts members only; the header count is added because the adapter's
		// positions include headers.
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	private static void confirm() {
		// Only the latest dialog is taken, so this must be called right after the menu item that
		// opens the confirmation.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定
	}

	/**
	 * Add a participant through the picker (view rights), grant him edit rights from his row's
	 * menu, then remove him: each step is kept by the backend and shown in the list.
	 */
	@Test
	public void addGrantAndRemoveAParticipant() throws Exception {
		Intent intent = new Intent(JYApplication.getInstance(), ObjectChooseUserActivity.class);
		intent.putExtra("AddUser", true);
		intent.putExtra("objectId", "5");
		intent.putExtra("typeId", "51");
		intent.putExtra("dataId", "9");
		// The owner is also the only id in input.list, so the screen opens with one member, 张三,
		// shown in the header checked next.
		intent.putExtra("input.list", "zhangsan");
		intent.putExtra("input.list2", "");
		intent.putExtra("ownerId", "zhangsan");
		final ObjectChooseUserActivity screen = Robolectric.buildActivity(ObjectChooseUserActivity.class, intent).setup().get();
		assertEquals("张三", ((TextView) screen.findViewById(R.id.txt_userName)).getText().toString());

		screen.findViewById(R.id.ll_add_participant).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		SelectContactsActivity picker = Robolectric.buildActivity(SelectContactsActivity.class, pick).setup().get();
		ListView contacts = (ListView) picker.findViewById(R.id.lv_contacts);
		// A null view is passed because only the position reaches the list's click listener.
		contacts.performItemClick(null, 0, 0); // 李四
		picker.findViewById(R.id.btn_confirm).performClick();
		// receiveResult delivers the picker's result code and intent to the screen, as the system
		// would on return.
		shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		await(new Condition() {
			public boolean holds() {
				// Two members means the owner plus the newly added 李四.
				return screen.members.size() == 2;
			}
		});
		// Type 2 goes with the view-rights text below; after the grant the same record reads type
		// 1 with the edit-rights text.
		assertEquals("lisi:2", stored());
		assertEquals("有查看资料权限", ((TextView) row(screen, 1).findViewById(R.id.tv_permission)).getText().toString());
		// The screen sets RESULT_OK once a change is made, so the screen that opened it can
		// refresh.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

		row(screen, 1).findViewById(R.id.ll_operation).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 分配修改权限
		confirm();
		await(new Condition() {
			public boolean holds() {
				// The grant leaves the member count at two, so this wait watches inputList
				// instead.
				return screen.inputList.size() == 2;
			}
		});
		assertEquals("lisi:1", stored());
		assertEquals("有修改资料权限", ((TextView) row(screen, 1).findViewById(R.id.tv_permission)).getText().toString());

		row(screen, 1).findViewById(R.id.ll_operation).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 移除参与人
		confirm();
		await(new Condition() {
			public boolean holds() {
				// Removal brings the list back to the owner alone, and the stored list becomes
				// empty.
				return screen.members.size() == 1;
			}
		});
		assertEquals("", stored());
	}
}

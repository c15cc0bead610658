package com.obnefen.zhcrm.module.features.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.bean.UserInfo;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.more.skyDrives.AddFolderActivity;
import com.obnefen.zhcrm.start.SignedInScreens;
import com.obnefen.zhcrm.stub.DriveEndpoints;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The contact pickers as a form opens them, over the synced company address book. */
@RunWith(RobolectricTestRunner.class)
public class ContactPickerTest extends SignedInScreens {

	@Before
	public void setUp() throws Exception {
		DownloadDao dao = DownloadDao.getInstance();
		dao.saveUserInfo("zhangsan", account("张三", "Z", 1, "销售部"));
		dao.saveUserInfo("lisi", account("李四", "L", 2, "技术部"));
		dao.saveUserInfo("wangwu", account("王五", "W", 1, "销售部"));
	}

	private static UserInfo account(String name, String initial, int officeId, String office) throws Exception {
		return new Gson().fromJson(new JSONObject().put("userName", name).put("initial", initial)
				.put("officeId", officeId).put("office", office).toString(), UserInfo.class);
	}

	private static List<String> names(List<ContactBean> contacts) {
		List<String> names = new ArrayList<String>();
		for (ContactBean contact : contacts) {
			names.add(contact.getName());
		}
		return names;
	}

	/** Taps the manager's add cell and gives the picker intent it starts. */
	private static Intent addCell(ContactManagerActivity manager) {
		GridView grid = (GridView) manager.findViewById(R.id.gv_examiner);
		int add = grid.getAdapter().getCount() - 1;
		grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, add);
		Intent pick = shadowOf(manager).getNextStartedActivity();
		assertEquals(SelectContactsActivity.class.getName(), pick.getComponent().getClassName());
		return pick;
	}

	private static SelectContactsActivity picker(Intent pick) {
		SelectContactsActivity picker = Robolectric.buildActivity(SelectContactsActivity.class, pick).setup().get();
		ShadowLooper.idleMainLooper();
		return picker;
	}

	private static void tap(SelectContactsActivity picker, String name) {
		ListView list = (ListView) picker.findViewById(R.id.lv_contacts);
		int position = names(picker.shownContacts).indexOf(name);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * A new folder's "协作权限": the manager opens, its add cell opens the picker, two colleagues
	 * are picked and confirmed; the manager's cells name them and picking them again adds no one;
	 * its 确定 hands them back, the folder form shows 2人 and saves them as the folder's users.
	 */
	@Test
	public void pickTwoContactsIntoTheFormThatOpenedThePicker() throws Exception {
		AddFolderActivity form = Robolectric.buildActivity(AddFolderActivity.class).setup().get();
		form.findViewById(R.id.tv_upload_permission).performClick();
		Intent open = shadowOf(form).getNextStartedActivity();
		ContactManagerActivity manager = Robolectric.buildActivity(ContactManagerActivity.class, open).setup().get();

		Intent pick = addCell(manager);
		SelectContactsActivity picker = picker(pick);
		assertEquals(Arrays.asList("李四", "王五"), names(picker.shownContacts)); // not the user himself
		tap(picker, "李四");
		tap(picker, "王五");
		Button confirm = (Button) picker.findViewById(R.id.btn_confirm);
		assertEquals("确定 [2 ]", confirm.getText().toString());
		confirm.performClick();
		shadowOf(manager).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(Arrays.asList("李四", "王五"), names(manager.chooseUserFragment.getSelectedUsers()));
		GridView grid = (GridView) manager.findViewById(R.id.gv_examiner);
		assertEquals("李四", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.txt_userName)).getText().toString());
		Intent again = addCell(manager);
		SelectContactsActivity repick = picker(again);
		repick.findViewById(R.id.btn_confirm).performClick();
		shadowOf(manager).receiveResult(again, shadowOf(repick).getResultCode(), shadowOf(repick).getResultIntent());
		assertEquals(Arrays.asList("李四", "王五"), names(manager.chooseUserFragment.getSelectedUsers()));

		manager.findViewById(R.id.tv_title_right).performClick();
		shadowOf(form).receiveResult(open, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
		assertEquals("2人", ((TextView) form.findViewById(R.id.tv_upload_permission)).getText().toString());
		((EditText) form.findViewById(R.id.et_folderName)).setText("合同");
		form.findViewById(R.id.tv_title_right).performClick();
		awaitFinish(form);
		JSONArray permissions = server.store().list(DriveEndpoints.FOLDER).get(0).getJSONArray("permissions");
		assertEquals(2, permissions.length());
		assertEquals("lisi", permissions.getJSONObject(0).getString("userId"));
	}

	/**
	 * A one-person picker opens on the current choice and replaces it, a limited one refuses
	 * more; back in a one-person manager a colleague already chosen is not added twice and a new
	 * one replaces him; a tap on a chosen one in the grid removes it.
	 */
	@Test
	public void choiceLimitsDuplicatesAndRemoval() throws Exception {
		Intent intent = new Intent(JYApplication.getInstance(), ContactManagerActivity.class);
		intent.putExtra("selectContacts", new ArrayList<ContactBean>(Arrays.asList(DownloadDao.getInstance().getContactById("lisi"))));
		intent.putExtra("isMore", 0);
		ContactManagerActivity manager = Robolectric.buildActivity(ContactManagerActivity.class, intent).setup().get();
		Intent pick = addCell(manager);
		assertEquals(1, pick.getIntExtra("maxChoiceCount", 0));
		SelectContactsActivity single = picker(pick);
		assertEquals(Arrays.asList("李四"), names(single.checkedContacts)); // opens on the current choice
		tap(single, "王五");
		assertEquals(Arrays.asList("王五"), names(single.checkedContacts));

		Intent two = new Intent(pick).putExtra("maxChoiceCount", 2).putExtra("isNeedChoiceSelf", true);
		two.removeExtra("defaultCheckSet");
		SelectContactsActivity limited = picker(two);
		tap(limited, "张三");
		tap(limited, "李四");
		tap(limited, "王五");
		assertEquals(Arrays.asList("张三", "李四"), names(limited.checkedContacts));
		assertEquals("最多只能选择2人", ShadowToast.getTextOfLatestToast());
		tap(limited, "张三");
		tap(limited, "王五");
		limited.findViewById(R.id.btn_confirm).performClick();
		shadowOf(manager).receiveResult(pick, shadowOf(limited).getResultCode(), shadowOf(limited).getResultIntent());
		// 李四 is chosen already; one person at most: 王五 replaces him
		assertEquals(Arrays.asList("王五"), names(manager.chooseUserFragment.getSelectedUsers()));

		GridView grid = (GridView) manager.findViewById(R.id.gv_examiner);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertEquals(0, manager.chooseUserFragment.getSelectedUsers().size());
		assertEquals(1, grid.getAdapter().getCount());
	}
}

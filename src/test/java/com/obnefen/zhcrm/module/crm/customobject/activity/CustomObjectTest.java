/*
 * Drives the CRM object screens through the real activities built with Robolectric: lists, add
 * forms, customer, deal and object details, groups, public pools, pickers, search and filters.
 * Each test saves records into the server's store, opens a screen directly or by tapping from
 * Home, and moves on by building the activity from the intent the last screen started. Results go
 * back with receiveResult, as the framework would deliver them on finish. Asynchronous loads are
 * awaited through Condition polling, and the outcome is checked both in the visible texts and in
 * the store's records. The static helpers find rows, inputs and popup entries by their labels and
 * ids, so most steps do not depend on positions.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.bean.UserInfo;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.features.contact.ObjectChooseUserActivity;
import com.obnefen.zhcrm.module.features.contact.SelectContactsActivity;
import com.obnefen.zhcrm.module.main.HomeActivity_v5;
import com.obnefen.zhcrm.module.work.main.WorkDetailActivity;
import com.obnefen.zhcrm.module.crm.customobject.config.ObjectConfig;
import com.obnefen.zhcrm.module.crm.customobject.field.FormField;
import com.obnefen.zhcrm.module.crm.customobject.model.FormValues;
import com.obnefen.zhcrm.module.crm.saleschart.SaleChartListActivity;
import com.obnefen.zhcrm.module.crm.saleschart.SaleChartTestActivity;
import com.obnefen.zhcrm.module.main.HomeActivity_v5;
import com.obnefen.zhcrm.start.SignedInScreens;
import com.obnefen.zhcrm.stub.Request;
import com.obnefen.zhcrm.widget.gridview.MultiGridView;
import com.obnefen.zhcrm.stub.CrmObjectEndpoints;
import com.obnefen.zhcrm.utils.photo.PhotoSelection;
import com.obnefen.zhcrm.stub.ContactsEndpoints;
import com.obnefen.zhcrm.stub.CrmServer;
import com.obnefen.zhcrm.stub.LaunchEndpoints;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The CRM object screens through the app's own classes against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class CustomObjectTest extends SignedInScreens {

	/**
	 * Runs before every test, so the object configuration the screens read (fields, types, menus)
	 * is already saved, as Home saves it from its config reply.
	 */
	@Before
	public void setUp() throws Exception {
		// the object config home stores from the backend's APP_CONFIG reply
		byte[] data = Request.readAll(LaunchEndpoints.class.getResourceAsStream("launch-data.json"));
		// Decodes the bundled launch-data.json as UTF-8 and keeps only appConfig.list; if either
		// key is missing, getJSONObject or getJSONArray throws and every test in the class fails
		// in setup.
		ObjectConfig.saveConfigList(new JSONObject(new String(data, "UTF-8")).getJSONObject("appConfig").getJSONArray("list"));
	}

	/** The list the CRM tab opens for an object (TabItemClickListener's intent). */
	static DataListActivity openList(String objectId, String isPublic) {
		// Builds the intent the CRM tab sends: objectId both as a plain extra and inside the
		// params map that goes with it.
		Intent intent = new Intent(JYApplication.getInstance(), DataListActivity.class);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("objectId", objectId);
		intent.putExtra("objectId", objectId);
		// isPublic goes into both places only when given, so null opens the ordinary list and "1"
		// opens the public pool, as customerOperations does to find the returned customer.
		if (isPublic != null) {
			params.put("isPublic", isPublic);
			intent.putExtra("isPublic", isPublic);
		}
		intent.putExtra("params", params);
		return Robolectric.buildActivity(DataListActivity.class, intent).setup().get();
	}

	static void clickPopup(android.widget.PopupWindow popup, int position) {
		ListView list = (ListView) popup.getContentView().findViewById(R.id.lv_popup);
		// getView builds a fresh row for the entry at position, which is enough for the list's
		// item click listener, since that listener works from the position it receives.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * Returns the first field whose paramName equals the one asked for; paramName must not be
	 * null, and an absent field fails the test with an AssertionError instead of returning null.
	 */
	static FormField field(List<FormField> fields, String paramName) {
		for (FormField field : fields) {
			if (paramName.equals(field.paramName)) {
				return field;
			}
		}
		throw new AssertionError("no field " + paramName);
	}

	/** The list as openList opens it, once its permitted types are loaded. */
	private static DataListActivity openListLoaded(String objectId) throws Exception {
		final DataListActivity list = openList(objectId, null);
		await(new Condition() {
			public boolean holds() {
				// permittedTypes is set once the list has loaded its types, so tests that use the
				// add button wait on it before clicking.
				return list.permittedTypes != null;
			}
		});
		return list;
	}

	private static void awaitRows(final DataListActivity list, final int count) throws Exception {
		await(new Condition() {
			public boolean holds() {
				// Waits for exactly count rows, which also works for waiting until a list is empty
				// after a delete.
				return list.dataRows.size() == count;
			}
		});
	}

	/** Clicks the title's right button (save, submit) and waits for the screen to finish. */
	private static void saveAndAwaitFinish(Activity screen) throws Exception {
		// Saving and then waiting on the finish keeps callers from reading the store before the
		// save reply has been handled.
		screen.findViewById(R.id.tv_title_right).performClick();
		awaitFinish(screen);
	}

	/** The intent of the screen the activity started, which must be of that class. */
	private static Intent started(Activity from, Class<? extends Activity> screen) {
		// getNextStartedActivity removes the intent it returns, so each start can be taken only
		// once; if nothing was started, getComponent throws on null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The plain form the intent opens, once its fields are loaded. */
	private static AddActivity openForm(Intent intent) throws Exception {
		final AddActivity form = Robolectric.buildActivity(AddActivity.class, intent).setup().get();
		await(new Condition() {
			public boolean holds() {
				// The fields arrive asynchronously; both a null list and an empty one mean the
				// form is not ready for input yet.
				return form.fields != null && !form.fields.isEmpty();
			}
		});
		return form;
	}

	/** The add form of the list's add button (through the first entry of its add menu where it has one). */
	private static AddActivity openAddForm(DataListActivity list, boolean viaMenu) throws Exception {
		list.findViewById(R.id.iv_title_right).performClick();
		// Without the menu, the add button starts the form itself; with it, the button opens
		// sortPopup, whose entry 0 starts the form.
		if (viaMenu) {
			clickPopup(list.sortPopup, 0);
		}
		return openForm(started(list, AddActivity.class));
	}

	/** Clicks the list's first row after its headers and gives that row. */
	private static View clickFirstRow(ListView list) {
		// Adapter positions count header views, so the first data row is at the header count.
		int position = list.getHeaderViewsCount();
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
		return row;
	}

	/**
	 * A customer: add it from the list's add menu in the customer form, find it in the list, open
	 * its detail, delete it there and see it gone. A chance group added on the way keeps its
	 * optional fields to itself.
	 */
	@Test
	public void customerAddListDetailDelete() throws Exception {
		// Object 5 is the customer list, which starts empty in a fresh store.
		DataListActivity list = openListLoaded("5");
		assertTrue(list.dataRows.isEmpty());

		list.findViewById(R.id.iv_title_right).performClick();
		// Entry 0 of the add menu starts AddObjectActivity; entry 1 starts group management, as
		// customerGroups uses it.
		clickPopup(list.sortPopup, 0);
		Intent add = started(list, AddObjectActivity.class);
		final AddObjectActivity form = Robolectric.buildActivity(AddObjectActivity.class, add).setup().get();
		await(new Condition() {
			public boolean holds() {
				// groupMap fills once the form's field groups are built, and input() can only find
				// the name field after that.
				return form.groupMap != null && !form.groupMap.isEmpty();
			}
		});
		input(form, "客户名称").setText("华信科技");
		// 新增销售机会: its optional 预计金额 shows with the chance's own 更多, not the form's; then removed
		final ViewGroup chances = (ViewGroup) form.contactHeaderView.findViewById(R.id.ll_add_group);
		// ll_basic in the header adds one chance group into ll_add_group; a child count of 1 shows
		// it has arrived.
		form.contactHeaderView.findViewById(R.id.ll_basic).performClick();
		await(new Condition() {
			public boolean holds() {
				return chances.getChildCount() == 1;
			}
		});
		View chance = chances.getChildAt(0);
		// The form's own tv_more must not reveal the chance's 预计金额, while the chance's tv_more
		// does; clicking the chance's ll_basic afterwards removes the chance.
		form.findViewById(R.id.tv_more).performClick();
		assertFalse(texts(form.getWindow().getDecorView()).contains("预计金额"));
		chance.findViewById(R.id.tv_more).performClick();
		assertTrue(texts(chance).contains("预计金额"));
		chance.findViewById(R.id.ll_basic).performClick();
		input(form, "电话").setText("13800138000");
		// The phone is typed after the chance is removed and must still reach the saved values.
		saveAndAwaitFinish(form);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		JSONObject saved = server.store().list(CrmObjectEndpoints.OBJECT).get(0);
		assertEquals("5", saved.getString("objectId"));
		// typeId 51 is the type offered by the add menu's first entry for this object.
		assertEquals("51", saved.getString("typeId"));
		assertEquals("13800138000", saved.getJSONObject("values").getString("Phone"));

		// back in the list, which reloads and shows the customer
		shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
		// Handing RESULT_OK back makes the list reload, so it must show the saved customer as its
		// single row.
		awaitRows(list, 1);
		assertEquals("华信科技", list.dataRows.get(0).getString("DataName"));
		View row = clickFirstRow(list.lv_record);
		assertEquals("华信科技", ((TextView) row.findViewById(R.id.text_title)).getText().toString());
		// A customer row opens CustomerDetailActivity, while other objects open
		// ObjectDetailsActivity (as in contactFormDynamicAndEdit).
		Intent open = started(list, CustomerDetailActivity.class);

		// the detail: fields, then 操作 → 删除 → 确定
		final CustomerDetailActivity detail = openCustomer(open);
		assertEquals("华信科技", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(texts(detail.getWindow().getDecorView()).contains("13800138000"));
		operation(detail, "删除");
		// The delete confirmation confirms through its negative button, so BUTTON_NEGATIVE is the
		// 确定 of the comment above.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		awaitFinish(detail);
		assertTrue(server.store().list(CrmObjectEndpoints.OBJECT).isEmpty());
		// The detail's own result code and intent go back to the list, which reloads and drops the
		// deleted row.
		shadowOf(list).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		awaitRows(list, 0);
	}

	/** Customer groups from the list's add menu (分组管理): add, rename, delete; the list hears the change. */
	@Test
	public void customerGroups() throws Exception {
		DataListActivity list = openListLoaded("5");
		list.findViewById(R.id.iv_title_right).performClick();
		// Entry 1 of the customer list's add menu is 分组管理.
		clickPopup(list.sortPopup, 1);
		Intent manage = started(list, GroupManageActivity.class);
		final GroupManageActivity groups = Robolectric.buildActivity(GroupManageActivity.class, manage).setup().get();

		groups.findViewById(R.id.iv_title_right).performClick();
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) input.findViewById(R.id.et_input)).setText("重点客户");
		// The name dialog confirms through its negative button, as the delete dialogs do.
		input.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		await(new Condition() {
			public boolean holds() {
				return groups.groups.size() == 1;
			}
		});
		assertEquals("重点客户", groups.groups.get(0).getString("groupName"));

		ListView rows = (ListView) groups.findViewById(R.id.lv_group);
		// The edit and delete icons are clicked on a freshly built view for position 0; their
		// listeners act on the group at that position.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.iv_edit).performClick();
		input = ShadowAlertDialog.getLatestAlertDialog();
		EditText name = (EditText) input.findViewById(R.id.et_input);
		assertEquals("重点客户", name.getText().toString());
		name.setText("VIP客户");
		input.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		await(new Condition() {
			public boolean holds() throws Exception {
				// The list reloads after the rename, so the wait checks both the count and the new
				// name.
				return groups.groups.size() == 1 && "VIP客户".equals(groups.groups.get(0).getString("groupName"));
			}
		});
		assertEquals("VIP客户", server.store().list(CrmObjectEndpoints.GROUP).get(0).getString("groupName"));

		rows.getAdapter().getView(0, null, rows).findViewById(R.id.iv_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		await(new Condition() {
			public boolean holds() {
				return groups.groups.isEmpty();
			}
		});
		assertTrue(server.store().list(CrmObjectEndpoints.GROUP).isEmpty());
		// RESULT_OK tells the opener that the groups changed.
		assertEquals(Activity.RESULT_OK, shadowOf(groups).getResultCode());
	}

	/**
	 * Saves a private customer (isPublic 0, groupId 0, typeId 51) with only a name. The tests rely
	 * on the returned object being the record the store keeps: they edit it with put before
	 * opening screens, and they read the server's changes back from it afterwards.
	 */
	private JSONObject customer(String name, String ownerId) throws Exception {
		return server.store().save(CrmObjectEndpoints.OBJECT, new JSONObject().put("objectId", "5").put("typeId", "51")
				.put("isPublic", "0").put("ownerId", ownerId).put("groupId", "0").put("addTime", "2026-12-01 10:00:00")
				.put("values", new JSONObject().put("DataName", name)));
	}

	private static CustomerDetailActivity openCustomer(String dataId) throws Exception {
		Intent intent = new Intent(JYApplication.getInstance(), CustomerDetailActivity.class);
		// Always opens the customer object (5); only the record id varies.
		intent.putExtra("objectId", "5");
		intent.putExtra("dataId", dataId);
		return openCustomer(intent);
	}

	private static CustomerDetailActivity openCustomer(Intent intent) throws Exception {
		final CustomerDetailActivity detail = Robolectric.buildActivity(CustomerDetailActivity.class, intent).setup().get();
		await(new Condition() {
			public boolean holds() {
				// funSet becomes non-null once the detail has loaded, and the operations menu is
				// only usable after that.
				return detail.funSet != null;
			}
		});
		return detail;
	}

	private static void operation(CustomerDetailActivity detail, String label) {
		detail.findViewById(R.id.tv_title_right).performClick();
		// The index is looked up by label in the detail's current menuItems, so entries that a
		// record's state leaves out do not shift the click; an absent label fails the test with
		// the label as its message.
		int index = java.util.Arrays.asList(detail.menuItems).indexOf(label);
		assertTrue(label, index >= 0);
		clickPopup(detail.popupWindow, index);
	}

	/** The customer detail's operations: move to a group, transfer to a colleague, back to the public pool. */
	@Test
	public void customerOperations() throws Exception {
		final JSONObject record = customer("华信科技", "zhangsan");
		JSONObject group = server.store().save(CrmObjectEndpoints.GROUP, new JSONObject().put("groupName", "重点客户"));
		final CustomerDetailActivity detail = openCustomer(record.getString("id"));

		operation(detail, "移至分组");
		await(new Condition() {
			public boolean holds() {
				// The group chooser appears only once its groups have loaded, so the test waits
				// before clicking an item.
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		// Item 1 picks the seeded group, as the groupId check below confirms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		await(new Condition() {
			public boolean holds() {
				// The store changes record in place, so polling its groupId shows when the move
				// request has been handled.
				return !"0".equals(record.optString("groupId"));
			}
		});
		assertEquals(group.getString("id"), record.getString("groupId"));

		operation(detail, "操作记录");
		Intent log = shadowOf(detail).getNextStartedActivity();
		final ActionRecordActivity actions = Robolectric.buildActivity(ActionRecordActivity.class, log).setup().get();
		await(new Condition() {
			public boolean holds() {
				return actions.recordList.size() == 1;
			}
		});
		// The move is logged once, so the action record screen lists exactly one entry.
		assertEquals("移至了分组", actions.recordList.get(0).getString("content"));

		operation(detail, "转交他人");
		Intent transfer = shadowOf(detail).getNextStartedActivity();
		final TransferActivity to = Robolectric.buildActivity(TransferActivity.class, transfer).setup().get();
		to.findViewById(R.id.tv_owner).performClick();
		Intent pick = shadowOf(to).getNextStartedActivity();
		// Result code 1 with a picked contact is the reply the owner row expects from the contact
		// picker.
		shadowOf(to).receiveResult(pick, 1, pickedContact("lisi", "李四"));
		saveAndAwaitFinish(to);
		assertEquals("lisi", record.getString("ownerId"));
		shadowOf(detail).receiveResult(transfer, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
		// Once the customer belongs to someone else, the detail finishes on the transfer result
		// instead of staying open.
		assertTrue(detail.isFinishing());

		final JSONObject mine = customer("远航物流", "zhangsan");
		final CustomerDetailActivity other = openCustomer(mine.getString("id"));
		operation(other, "退回公海");
		await(new Condition() {
			public boolean holds() {
				// 退回公海 sets isPublic to "1", so the customer then appears in the pool list opened
				// with isPublic "1".
				return "1".equals(mine.optString("isPublic"));
			}
		});
		DataListActivity pool = openList("5", "1");
		awaitRows(pool, 1);
		assertEquals("远航物流", pool.dataRows.get(0).getString("DataName"));
	}

	/** The detail that the first row opens in the list of Home's CRM tab row. */
	private static Intent firstFromHome(String row) throws Exception {
		// Home shows its cards before the CRM tab button works, so openHome waits for them first.
		HomeActivity_v5 home = openHome();
		home.findViewById(R.id.btn_custom_page).performClick();
		View tab = home.findViewById(R.id.fm_custom);
		// The tab's rows load asynchronously; the row labelled row is clicked only once it is
		// shown.
		awaitShown(tab, row);
		shown(tab, row).performClick();
		DataListActivity list = Robolectric.buildActivity(DataListActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		// The list must hold exactly one row; the detail intent of that row is returned unbuilt,
		// so the caller picks the screen class.
		awaitRows(list, 1);
		clickFirstRow(list.lv_record);
		return shadowOf(list).getNextStartedActivity();
	}

	/** A customer's follow record, in the customer's detail reached from Home, opens with its content. */
	@Test
	public void followRecordOpensFromCustomer() throws Exception {
		JSONObject record = customer("华信科技", "zhangsan");
		JSONObject dynamic = server.store().save(CrmObjectEndpoints.DYNAMIC, new JSONObject().put("objectId", "5")
				.put("businessDataId", record.getString("id")).put("content", "约了下周面谈").put("userId", "zhangsan")
				.put("addTime", "2026-12-02 10:00:00"));
		// The id is only known after saving, so it is copied into dataId on the stored record
		// afterwards.
		dynamic.put("dataId", dynamic.getString("id"));
		final CustomerDetailActivity detail = openCustomer(firstFromHome("客户"));
		await(new Condition() {
			public boolean holds() {
				// The customer's follow records load separately from its fields, so the test waits
				// for the one seeded record.
				return detail.recordList.size() == 1;
			}
		});
		clickFirstRow(detail.lv_record);
		WorkDetailActivity follow = Robolectric.buildActivity(WorkDetailActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		awaitShown(follow.getWindow().getDecorView(), "约了下周面谈");
		assertTrue(!follow.isFinishing());
	}

	/** A customer in the public pool, opened from Home's CRM tab, is taken back ("退回") and is the user's again. */
	@Test
	public void poolCustomerTakenBack() throws Exception {
		// The put works after saving because the returned object is the stored record, so the
		// customer is in the pool when the CRM tab opens.
		final JSONObject record = customer("远航物流", "lisi").put("isPublic", "1");
		CustomerDetailActivity detail = openCustomer(firstFromHome("客户公海"));
		// 退回 on a pool customer makes it private again, with the signed-in user as owner.
		operation(detail, "退回");
		await(new Condition() {
			public boolean holds() {
				return "0".equals(record.optString("isPublic"));
			}
		});
		assertEquals("zhangsan", record.getString("ownerId"));
	}

	/** The owner of a lead, opened from Home, adds a colleague to its participants (相关人). */
	@Test
	public void ownerAddsParticipant() throws Exception {
		// Object 4 is the lead, opened from the 销售线索 row of the CRM tab.
		final JSONObject lead = server.store().save(CrmObjectEndpoints.OBJECT, new JSONObject().put("objectId", "4")
				.put("isPublic", "0").put("ownerId", "zhangsan").put("addTime", "2026-12-01 10:00:00")
				.put("values", new JSONObject().put("DataName", "展会线索")));
		final ObjectDetailsActivity detail = built(firstFromHome("销售线索"));
		await(new Condition() {
			public boolean holds() {
				return detail.detail != null;
			}
		});
		detail.findViewById(R.id.ll_relevant).performClick();
		ObjectChooseUserActivity users = Robolectric.buildActivity(ObjectChooseUserActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		View add = users.findViewById(R.id.ll_add_participant);
		// The add participant row must be visible; for the lead's owner the test requires it to
		// be.
		assertEquals(View.VISIBLE, add.getVisibility());
		add.performClick();
		shadowOf(users).receiveResult(shadowOf(users).getNextStartedActivity(), Activity.RESULT_OK, pickedContact("lisi", "李四"));
		await(new Condition() {
			public boolean holds() {
				// The new participant is stored under OBJECT_USER, linking the picked user to the
				// lead.
				return server.store().list(ContactsEndpoints.OBJECT_USER).size() == 1;
			}
		});
		JSONObject participant = server.store().list(ContactsEndpoints.OBJECT_USER).get(0);
		assertEquals("lisi", participant.getString("userId"));
		assertEquals(lead.getString("id"), participant.getString("objectDataId"));
	}

	/**
	 * A contact in the plain form: the required name stops an empty save; saved, it opens in the
	 * object detail, where a follow dynamic is posted and listed and the record is edited.
	 */
	@Test
	public void contactFormDynamicAndEdit() throws Exception {
		// Object 7 is the contact.
		DataListActivity list = openListLoaded("7");
		list.findViewById(R.id.iv_title_right).performClick();
		clickPopup(list.sortPopup, 0);
		Intent add = started(list, AddActivity.class);
		AddActivity form = openForm(add);
		// Saving with the required 姓名 still empty must neither finish the form nor store anything;
		// idling the main looper first lets any posted work run.
		form.findViewById(R.id.tv_title_right).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(!form.isFinishing());
		assertTrue(server.store().list(CrmObjectEndpoints.OBJECT).isEmpty());

		input(form, "姓名").setText("王五");
		saveAndAwaitFinish(form);
		final JSONObject contact = server.store().list(CrmObjectEndpoints.OBJECT).get(0);
		assertEquals("7", contact.getString("objectId"));
		shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
		awaitRows(list, 1);
		clickFirstRow(list.lv_record);
		Intent open = started(list, ObjectDetailsActivity.class);
		final ObjectDetailsActivity detail = Robolectric.buildActivity(ObjectDetailsActivity.class, open).setup().get();
		await(new Condition() {
			public boolean holds() {
				return detail.detail != null;
			}
		});

		// 写跟进
		detail.in_dynamic_btn.performClick();
		Intent write = started(detail, InDynamicActivity.class);
		final InDynamicActivity dynamic = Robolectric.buildActivity(InDynamicActivity.class, write).setup().get();
		((EditText) dynamic.findViewById(R.id.edt_input)).setText("电话沟通了报价");
		// an attachment from the file chooser goes with it in the multipart request
		File file = new File(dynamic.getCacheDir(), "报价单.txt");
		// The file is written with real content because the multipart request reads the attachment
		// from its local path.
		FileOutputStream out = new FileOutputStream(file);
		out.write("报价 5000".getBytes("UTF-8"));
		out.close();
		dynamic.findViewById(R.id.ll_add_attachment).performClick();
		Intent fileChooser = shadowOf(dynamic).getNextStartedActivity();
		// The AttachmentItem is built as the file chooser returns it, with the file's name, its
		// length as an int, and its local path set below.
		AttachmentItem chosen = new AttachmentItem(file.getName(), (int) file.length(), "0");
		chosen.setLocalPath(file.getAbsolutePath());
		ArrayList<AttachmentItem> files = new ArrayList<AttachmentItem>();
		files.add(chosen);
		shadowOf(dynamic).receiveResult(fileChooser, Activity.RESULT_OK, new Intent().putExtra("fileBeans", files));
		// and a picture from the album
		File picture = new File(dynamic.getCacheDir(), "门头.png");
		FileOutputStream png = new FileOutputStream(picture);
		// A 40 by 30 bitmap written as PNG gives the album pick a real image file to send.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		final GridView photos = (GridView) dynamic.findViewById(R.id.gv_photos);
		// Tapping photo cell 0 opens the source dialog; its item 1 starts the album, whose intent
		// is taken next.
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent album = shadowOf(dynamic).getNextStartedActivity();
		// PhotoSelection.selectedPhotos is static, so it is cleared before the pick to drop paths
		// left by earlier tests. The screen takes the picked paths from it, which is why the album
		// result intent is empty.
		PhotoSelection.selectedPhotos.clear();
		PhotoSelection.selectedPhotos.put(picture.getAbsolutePath(), null);
		shadowOf(dynamic).receiveResult(album, Activity.RESULT_OK, new Intent());
		await(new Condition() {
			public boolean holds() {
				// A count of 2 means the picked picture has been added to the grid's cells.
				return photos.getAdapter().getCount() == 2;
			}
		});
		saveAndAwaitFinish(dynamic);
		JSONObject posted = server.store().list(CrmObjectEndpoints.DYNAMIC).get(0);
		assertEquals("电话沟通了报价", posted.getString("content"));
		// The post counts one attachment and one image, showing that both went with the dynamic's
		// content.
		assertEquals(1, posted.getInt("fileCount"));
		assertEquals(1, posted.getInt("imageCount"));
		shadowOf(detail).receiveResult(write, shadowOf(dynamic).getResultCode(), null);
		await(new Condition() {
			public boolean holds() {
				return detail.workItems.size() == 1;
			}
		});
		// Adapter positions count header views, so the posted dynamic is at the header count.
		int first = detail.lv_record.getHeaderViewsCount();
		View follow = detail.lv_record.getAdapter().getView(first, null, detail.lv_record);
		assertEquals("电话沟通了报价", ((TextView) follow.findViewById(R.id.content_tv)).getText().toString());

		// 详细资料 → 编辑 → 保存
		detail.findViewById(R.id.ll_detail).performClick();
		Intent view = shadowOf(detail).getNextStartedActivity();
		AddActivity edit = openForm(view);
		TextView right = (TextView) edit.findViewById(R.id.tv_title_right);
		// The record opens read-only with 编辑 on the title's right; the first click switches to
		// editing and the second click, after the phone is typed, saves.
		assertEquals("编辑", right.getText().toString());
		right.performClick();
		edit.findViewById(R.id.tv_more).performClick();
		// The field chooser is confirmed with its row 0 ticked, and its result goes back to the
		// form before 手机 is looked up.
		Intent more = started(edit, ListMoreActivity.class);
		ListMoreActivity chooser = Robolectric.buildActivity(ListMoreActivity.class, more).setup().get();
		ListView rows = (ListView) chooser.findViewById(R.id.lv);
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		chooser.findViewById(R.id.tv_title_right).performClick();
		assertTrue(chooser.isFinishing());
		shadowOf(edit).receiveResult(more, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		input(edit, "手机").setText("13900001111");
		right.performClick();
		await(new Condition() {
			public boolean holds() throws Exception {
				// The edit is applied to the same stored record, which keeps its name, and the
				// store still holds just one object.
				return "13900001111".equals(contact.getJSONObject("values").optString("Mobile"));
			}
		});
		assertEquals("王五", contact.getJSONObject("values").getString("DataName"));
		assertEquals(1, server.store().list(CrmObjectEndpoints.OBJECT).size());
	}

	/**
	 * The list's keyword search narrows the rows, clearing the keyword chip in the filter panel
	 * brings them back; as a multi-choice picker the list hands the ticked rows back on confirm.
	 */
	@Test
	public void listSearchAndPicker() throws Exception {
		customer("华信科技", "zhangsan").getJSONObject("values").put("Level", "A");
		customer("远航物流", "zhangsan").getJSONObject("values").put("Level", "B");
		final DataListActivity list = openList("5", null);
		await(new Condition() {
			public boolean holds() {
				// Filtering needs filterEnabled as well as the two rows before the filter panel is
				// opened.
				return list.dataRows.size() == 2 && list.filterEnabled;
			}
		});
		list.findViewById(R.id.iv_title_action).performClick();
		Intent search = shadowOf(list).getNextStartedActivity();
		HashMap<String, Object> keyword = new HashMap<String, Object>();
		keyword.put("keyWord", "华信");
		// The search screen's reply carries a params map with keyWord, and the list reloads with
		// it and narrows to the one matching row.
		shadowOf(list).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("params", keyword));
		awaitRows(list, 1);
		assertEquals("华信科技", list.dataRows.get(0).getString("DataName"));

		list.findViewById(R.id.filtrate_rel).performClick();
		// Idling for a second lets the filter panel open before its chips are searched.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		View chip = null;
		for (View tip : views(list.getWindow().getDecorView(), R.id.tv_tip)) {
			if ("关键字".equals(((TextView) tip).getText().toString())) {
				// The clickable chip is the parent of the tv_tip labelled 关键字; if several match,
				// the last one wins.
				chip = (View) tip.getParent();
			}
		}
		assertTrue(chip != null);
		chip.performClick();
		list.filterMenu.findViewById(R.id.tv_sure).performClick();
		awaitRows(list, 2);

		// 筛选: 客户级别 = 普通客户
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		list.findViewById(R.id.filtrate_rel).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ListView options = (ListView) list.filterMenu.findViewById(R.id.lv_right);
		int normal = -1;
		// The option is found by its text rather than its position; requiring normal > 0 also
		// rules out row 0.
		for (int i = 0; i < options.getAdapter().getCount(); i++) {
			if (texts(options.getAdapter().getView(i, null, options)).contains("普通客户")) {
				normal = i;
			}
		}
		assertTrue(normal > 0);
		options.performItemClick(options.getAdapter().getView(normal, null, options), normal, normal);
		list.filterMenu.findViewById(R.id.tv_sure).performClick();
		await(new Condition() {
			public boolean holds() throws Exception {
				// Only 远航物流 has level B, the level this filter is expected to keep.
				return list.dataRows.size() == 1 && "远航物流".equals(list.dataRows.get(0).getString("DataName"));
			}
		});

		Intent pick = new Intent(JYApplication.getInstance(), DataListActivity.class);
		pick.putExtra("objectId", "5");
		pick.putExtra("showCheckbox", true);
		// The picker allows 2 choices and returns itemIndex unchanged, so the caller knows which
		// field the picked rows belong to.
		pick.putExtra("choiceNumber", 2);
		pick.putExtra("itemIndex", 3);
		DataListActivity picker = Robolectric.buildActivity(DataListActivity.class, pick).setup().get();
		awaitRows(picker, 2);
		int header = picker.lv_record.getHeaderViewsCount();
		// Ticks the two rows right after the header views.
		for (int i = header; i < header + 2; i++) {
			picker.lv_record.performItemClick(picker.lv_record.getAdapter().getView(i, null, picker.lv_record), i, i);
		}
		picker.findViewById(R.id.tv_title_right).performClick();
		assertTrue(picker.isFinishing());
		Intent picked = shadowOf(picker).getResultIntent();
		assertEquals(3, picked.getIntExtra("itemIndex", -1));
		// Both ticked rows come back in dataSet when the picker is confirmed.
		assertEquals(2, ((List<?>) picked.getSerializableExtra("dataSet")).size());
	}

	/**
	 * Form rules on a sales chance: a money field takes two decimals at most, a reply whose
	 * result is not 1 keeps the form open with nothing saved, a valid form is saved.
	 */
	@Test
	public void formRulesAndErrorReply() throws Exception {
		// Object 6 is the sales chance, whose add button starts the form without a menu.
		final AddActivity form = openAddForm(openListLoaded("6"), false);
		final int[] posts = {0};
		// Replaces the ADD_DATA endpoint: it counts the posts, answers the first one with the
		// failure 名称重复, and answers the later ones with success.
		server.register("ADD_DATA", new CrmServer.Endpoint() {
			public JSONObject handle(com.obnefen.zhcrm.stub.Request request) throws Exception {
				posts[0]++;
				return posts[0] == 1 ? CrmServer.fail("名称重复") : CrmServer.ok();
			}
		});
		input(form, "机会名称").setText("年度框架合同");
		// 12.345 has three decimals, so the form refuses it locally and the post count stays 0
		// after idling.
		input(form, "预计金额").setText("12.345");
		TextView save = (TextView) form.findViewById(R.id.tv_title_right);
		save.performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(0, posts[0]);

		input(form, "预计金额").setText("12.34");
		save.performClick();
		await(new Condition() {
			public boolean holds() {
				// The first post got the failure reply; waiting until the loading dialog is hidden
				// ensures that reply has been handled before checking that the form is still open.
				return posts[0] == 1 && form.loadingDialog != null && !form.loadingDialog.isShowing();
			}
		});
		assertTrue(!form.isFinishing());

		saveAndAwaitFinish(form);
		// Only the second post succeeds, so exactly 2 posts finish the form with RESULT_OK.
		assertEquals(2, posts[0]);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
	}

	/**
	 * A contact's 所属客户 picked in the customer list picker comes back into the form and is saved;
	 * the customer's detail counts it among its related contacts and lists it from there.
	 */
	@Test
	public void relationPickerAndRelatedList() throws Exception {
		JSONObject company = customer("华信科技", "zhangsan");
		customer("同事的客户", "lisi");
		AddActivity form = openAddForm(openListLoaded("7"), true);
		input(form, "姓名").setText("王五");
		row(form, "所属客户").performClick();
		Intent pick = started(form, DataListActivity.class);
		DataListActivity picker = Robolectric.buildActivity(DataListActivity.class, pick).setup().get();
		// Of the two customers, only one is listed in the picker; the one owned by another user is
		// left out.
		awaitRows(picker, 1);
		clickFirstRow(picker.lv_record);
		// The single-choice picker finishes as soon as a row is clicked.
		assertTrue(picker.isFinishing());
		shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertTrue(texts(form.getWindow().getDecorView()).contains("华信科技"));
		saveAndAwaitFinish(form);
		// Index 2, because the two customers were saved before the contact.
		JSONObject contact = server.store().list(CrmObjectEndpoints.OBJECT).get(2);
		assertEquals("7", contact.getString("objectId"));
		assertEquals(company.getString("id"), contact.getJSONObject("values").getString("FiledRelation1"));

		final CustomerDetailActivity detail = openCustomer(company.getString("id"));
		FormValues related = (FormValues) detail.objectList.get(0);
		assertEquals("联系人", related.getName());
		// The related entry for contacts carries the count of linked contacts, "1", as its hint.
		assertEquals("1", related.getHint());
		MultiGridView grid = (MultiGridView) detail.findViewById(R.id.gv_related);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent linked = started(detail, DataListActivity.class);
		DataListActivity linkedList = Robolectric.buildActivity(DataListActivity.class, linked).setup().get();
		awaitRows(linkedList, 1);
		assertEquals("王五", linkedList.dataRows.get(0).getString("DataName"));
	}

	/**
	 * Nearby customers (function grid's 附近客户): located by the location client, the customers
	 * within the range are listed (far ones are not) and a row opens the customer's detail.
	 */
	@Test
	public void nearbyCustomers() throws Exception {
		// One customer lies close to the location given below, while the other's coordinates are
		// far from it.
		customer("华信科技", "zhangsan").put("lat", 22.5431).put("lng", 114.0579);
		customer("远方贸易", "zhangsan").put("lat", 39.9042).put("lng", 116.4074);
		// The position is supplied through the zhcrm.location system property as "lat,lng", and
		// the finally block clears it so later tests do not see it.
		System.setProperty("zhcrm.location", "22.5430,114.0580");
		try {
			Intent intent = new Intent(JYApplication.getInstance(), NearByCustomerActivity.class);
			intent.putExtra("isNeedToMove", true);
			final NearByCustomerActivity nearby = Robolectric.buildActivity(NearByCustomerActivity.class, intent)
					.setup().get();
			await(new Condition() {
				public boolean holds() {
					// Only the customer inside the range is listed.
					return nearby.customers.size() == 1;
				}
			});
			View row = clickFirstRow(nearby.lv_record);
			assertEquals("华信科技", ((TextView) row.findViewById(R.id.tv_companyName)).getText().toString());
			Intent open = started(nearby, CustomerDetailActivity.class);
			String id = server.store().list(CrmObjectEndpoints.OBJECT).get(0).getString("id");
			// The row's intent carries the stored customer's id as dataId.
			assertEquals(id, open.getStringExtra("dataId"));

			// the customer's detail shows its location, which opens the map of customers around it
			server.store().list(CrmObjectEndpoints.OBJECT).get(0).put("address", "深圳市福田区");
			// The address is put on the stored record before the detail loads, so tv_location
			// shows it.
			CustomerDetailActivity detail = openCustomer(id);
			TextView location = (TextView) detail.findViewById(R.id.tv_location);
			assertEquals("深圳市福田区", location.getText().toString());
			location.performClick();
			Intent map = started(detail, NearByCustomerActivity.class);
			final NearByCustomerActivity around = Robolectric.buildActivity(NearByCustomerActivity.class, map).setup().get();
			await(new Condition() {
				public boolean holds() {
					// The map opened from the detail also lists only the nearby customer.
					return around.customers.size() == 1;
				}
			});
		} finally {
			System.clearProperty("zhcrm.location");
		}
	}

	/**
	 * A deal from the deal list: its detail's 新增回款 opens the payment form, the payment is saved
	 * for the deal and listed in the detail.
	 */
	@Test
	public void dealPaymentReceived() throws Exception {
		JSONObject company = customer("华信科技", "zhangsan");
		// The deal's TotalMoney of 10000 and its link to the company are what TransactListActivity
		// later uses to show the amount still owed.
		final JSONObject deal = server.store().save(CrmObjectEndpoints.OBJECT, new JSONObject().put("objectId", "8")
				.put("typeId", "").put("isPublic", "0").put("ownerId", "zhangsan").put("groupId", "0")
				.put("addTime", "2026-12-01 10:00:00").put("values", new JSONObject().put("DataName", "年度合同")
						.put("TotalMoney", "10000").put("FiledRelation1", company.getString("id"))));
		DataListActivity list = openList("8", null);
		awaitRows(list, 1);
		clickFirstRow(list.lv_record);
		// Rows of object 8 open DealDetailActivity.
		Intent open = started(list, DealDetailActivity.class);
		final DealDetailActivity detail = Robolectric.buildActivity(DealDetailActivity.class, open).setup().get();
		await(new Condition() {
			public boolean holds() {
				return detail.funSet != null;
			}
		});
		assertTrue(texts(detail.getWindow().getDecorView()).contains("年度合同"));

		detail.findViewById(R.id.tv_title_right).performClick();
		// The entry is looked up by its label 新增回款 in menuItems.
		clickPopup(detail.popupWindow, java.util.Arrays.asList(detail.menuItems).indexOf("新增回款"));
		Intent pay = started(detail, AddObjectActivity.class);
		AddObjectActivity form = Robolectric.buildActivity(AddObjectActivity.class, pay).setup().get();
		input(form, "回款金额").setText("5000");
		row(form, "回款日期").performClick();
		// The date row opens a dialog, and btn_date_ok accepts the date it shows, so backDate is
		// set without choosing one.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_date_ok).performClick();
		saveAndAwaitFinish(form);
		JSONObject payment = server.store().list(CrmObjectEndpoints.BACK_MONEY).get(0);
		assertEquals("5000", payment.getString("backMoney"));
		assertEquals(deal.getString("id"), payment.getString("dealId"));
		assertTrue(!payment.getString("backDate").isEmpty());

		// Handing the form's result back makes the detail reload, and tv_back_money shows the new
		// payment.
		shadowOf(detail).receiveResult(pay, shadowOf(form).getResultCode(), null);
		await(new Condition() {
			public boolean holds() {
				return !views(detail.getWindow().getDecorView(), R.id.tv_back_money).isEmpty();
			}
		});
		TextView money = (TextView) views(detail.getWindow().getDecorView(), R.id.tv_back_money).get(0);
		assertEquals("5000", money.getText().toString());

		// the company's deals (成交记录) with what is still owed
		final TransactListActivity deals = Robolectric.buildActivity(TransactListActivity.class, new Intent()
				.putExtra("objectId", "5").putExtra("dataId", company.getString("id"))).setup().get();
		await(new Condition() {
			public boolean holds() {
				// The company's deal list is loaded once the adapter holds more than its header
				// views.
				return deals.listView.getAdapter().getCount() > deals.listView.getHeaderViewsCount();
			}
		});
		View row = clickFirstRow(deals.listView);
		assertEquals("年度合同", ((TextView) row.findViewById(R.id.tv_tranc_ht_no)).getText().toString());
		// Owed is 10000 minus the 5000 received, so the amount shown starts with 5000.
		assertTrue(((TextView) row.findViewById(R.id.tv_tranc_ht_no_back)).getText().toString().startsWith("5000"));
	}

	/** Home, signed in, once its cards are shown. */
	private static HomeActivity_v5 openHome() throws Exception {
		HomeActivity_v5 home = Robolectric.buildActivity(HomeActivity_v5.class).setup().get();
		// The 未打卡 text shows once Home's cards have loaded.
		awaitShown(home.getWindow().getDecorView(), "未打卡");
		return home;
	}

	/** The screen the activity started last, built and shown. */
	private static <T extends Activity> T next(Activity from) throws Exception {
		return built(shadowOf(from).getNextStartedActivity());
	}

	/** The screen of the intent, built and shown. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T built(Intent intent) throws Exception {
		// The activity class is resolved by reflection from the intent's component name; the cast
		// to T is unchecked, so a mismatched target type fails only where the result is used.
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
	}

	/**
	 * Follow records from home's 销售图表 → 概览 → 跟进次数: the signed-in user's, a page of 20, the
	 * next page when scrolled to the bottom, no request past the last page, and a row opens the
	 * record.
	 */
	@Test
	public void followRecordsPaged() throws Exception {
		// Saves 25 follow records for the signed-in user, so the first page of 20 leaves 5 for the
		// second.
		for (int i = 0; i < 25; i++) {
			server.store().save(CrmObjectEndpoints.DYNAMIC, new JSONObject().put("userId", "zhangsan").put("ownerName", "张三")
					.put("content", "跟进" + i).put("dataId", "" + (100 + i)).put("addTime", "2026-12-01 10:00:00"));
		}
		// A record of another user must not be counted on any page.
		server.store().save(CrmObjectEndpoints.DYNAMIC, new JSONObject().put("userId", "wangwu").put("content", "别人"));
		HomeActivity_v5 home = openHome();
		SaleChartListActivity menu = built(tapItem(home, (GridView) home.findViewById(R.id.gv_function), "销售图表"));
		menu.findViewById(R.id.btn_sale_overView).performClick();
		SaleChartTestActivity overview = next(menu);
		overview.findViewById(R.id.ll_follow_count).performClick();
		final FollowListActivity follow = next(overview);
		await(new Condition() {
			public boolean holds() {
				return follow.records.size() == 20;
			}
		});
		int total = follow.lv_record.getAdapter().getCount();
		// onScroll with first visible 0 and visible count equal to the total count reports the
		// bottom of the list, which requests the next page.
		follow.lv_record.onScroll(follow.lv_record, 0, total, total);
		await(new Condition() {
			public boolean holds() {
				return follow.records.size() == 25;
			}
		});
		total = follow.lv_record.getAdapter().getCount();
		// A further bottom scroll after the last page adds nothing and leaves bottom refreshing
		// off.
		follow.lv_record.onScroll(follow.lv_record, 0, total, total);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(25, follow.records.size());
		assertTrue(!follow.lv_record.isBottomRefresh());

		clickFirstRow(follow.lv_record);
		Intent open = shadowOf(follow).getNextStartedActivity();
		// The first row is the first saved record, whose dataId is 100 + 0.
		assertEquals("100", open.getStringExtra("INTENT_DATAID"));
	}

	/**
	 * 分配 from home's CRM tab: a customer of the customer pool and a lead of the leads' pool go to
	 * the colleague picked and leave the pool, with 分配成功, and their detail closes; 确定 with nobody
	 * ticked assigns nothing and the detail stays.
	 */
	@Test
	public void poolRecordsAssigned() throws Exception {
		JSONObject customer = customer("华信科技", "zhangsan").put("isPublic", "1");
		JSONObject lead = server.store().save(CrmObjectEndpoints.OBJECT, new JSONObject().put("objectId", "4")
				.put("isPublic", "1").put("ownerId", "zhangsan").put("groupId", "0").put("addTime", "2026-12-01 10:00:00")
				.put("values", new JSONObject().put("DataName", "王经理")));
		String[] pools = { "客户公海", "线索公海" };
		JSONObject[] records = { customer, lead };
		for (int i = 0; i < pools.length; i++) {
			// Each pass opens the first record of one pool from Home, a customer in the first pass
			// and a lead in the second.
			final DetailScreenActivity detail = built(firstFromHome(pools[i]));
			await(new Condition() {
				public boolean holds() {
					return detail.funSet != null;
				}
			});
			detail.findViewById(R.id.tv_title_right).performClick();
			// The customer detail keeps its menu labels in menuItems and the object detail keeps
			// them in popupOptions, while both use popupWindow from DetailScreenActivity.
			String[] items = detail instanceof CustomerDetailActivity ? ((CustomerDetailActivity) detail).menuItems
					: ((ObjectDetailsActivity) detail).popupOptions;
			clickPopup(detail.popupWindow, java.util.Arrays.asList(items).indexOf("分配"));
			Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
			assertEquals(SelectContactsActivity.class.getName(), pick.getComponent().getClassName());
			SelectContactsActivity picker = Robolectric.buildActivity(SelectContactsActivity.class, pick).setup().get();
			// Confirming with nobody ticked returns a result that must leave the detail open and
			// the record unassigned.
			picker.findViewById(R.id.btn_confirm).performClick();
			shadowOf(detail).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
			assertFalse(detail.isFinishing());
			// Result code 1 with a picked contact assigns the record; the detail then finishes
			// with the 分配成功 toast.
			shadowOf(detail).receiveResult(pick, 1, pickedContact("lisi", "李四"));
			awaitFinish(detail);
			assertEquals("分配成功", ShadowToast.getTextOfLatestToast());
			assertEquals("lisi", records[i].getString("ownerId"));
			// The record leaves the pool: it belongs to the picked user and isPublic is "0".
			assertEquals("0", records[i].getString("isPublic"));
		}
	}

	/** A DATALIST_REFRESH broadcast (sent after a sign-in is saved) reloads the list on its next resume, once. */
	@Test
	public void listReloadsOnceAfterRefreshBroadcast() throws Exception {
		Intent intent = new Intent(JYApplication.getInstance(), DataListActivity.class);
		intent.putExtra("objectId", "5");
		ActivityController<DataListActivity> controller = Robolectric.buildActivity(DataListActivity.class, intent).setup();
		final DataListActivity list = controller.get();
		await(new Condition() {
			public boolean holds() {
				return list.permittedTypes != null;
			}
		});
		// The customer is saved after the first load, so only a reload can show it.
		customer("华信科技", "zhangsan");
		LocalBroadcastManager.getInstance(list).sendBroadcast(new Intent("DATALIST_REFRESH"));
		// Idling delivers the broadcast before the pause and resume that should act on it.
		ShadowLooper.idleMainLooper();
		controller.pause().resume();
		awaitRows(list, 1);
		// The second customer is saved after the reload, so a second reload would show 2 rows.
		customer("远航物流", "zhangsan");
		controller.pause().resume();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The sleep between two idles gives any background request time to return before the final
		// idle delivers its reply.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(1, list.dataRows.size());
	}

	/**
	 * A phone row of a customer's detail: its menu's 拨号 (direct dialing chosen in the settings)
	 * hands the device a call intent for the number.
	 */
	@Test
	public void dialFromDetailPhoneRow() throws Exception {
		JSONObject record = customer("华信科技", "zhangsan");
		record.getJSONObject("values").put("Phone", "13800138000");
		PrefStore.checkAndMarkCalled();
		// The call setting is stored before the detail opens, so the phone row's menu follows it.
		PrefStore.saveCallWay(3);
		CustomerDetailActivity detail = openCustomer(record.getString("id"));
		for (View data : views(detail.getWindow().getDecorView(), R.id.tv_data)) {
			if ("13800138000".equals(((TextView) data).getText().toString())) {
				((View) data.getParent().getParent()).performClick();
			}
		}
		// Item 0 of the phone row's menu is 拨号.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800138000", call.getData().toString());
	}

	/** A chance form's person field (协同人): the colleague picked comes back into the form and is saved. */
	@Test
	public void personPickerField() throws Exception {
		UserInfo lisi = new UserInfo();
		lisi.setUserName("李四");
		// The saved user info gives the contact picker one colleague, at position 0.
		DownloadDao.getInstance().saveUserInfo("lisi", lisi);
		AddActivity form = openAddForm(openListLoaded("6"), false);
		input(form, "机会名称").setText("年度框架合同");
		row(form, "协同人").performClick();
		Intent pick = started(form, SelectContactsActivity.class);
		SelectContactsActivity picker = Robolectric.buildActivity(SelectContactsActivity.class, pick).setup().get();
		ShadowLooper.idleMainLooper();
		ListView people = (ListView) picker.findViewById(R.id.lv_contacts);
		people.performItemClick(people.getAdapter().getView(0, null, people), 0, 0);
		picker.findViewById(R.id.btn_confirm).performClick();
		shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// The field shows the count of people picked rather than their names.
		assertTrue(texts(form.getWindow().getDecorView()).contains("(已选择1人)"));
		saveAndAwaitFinish(form);
		// Partners stores the picked user's id, not the display name.
		assertEquals("lisi", server.store().list(CrmObjectEndpoints.OBJECT).get(0).getJSONObject("values").getString("Partners"));
	}

	/** The picker row (layout_item) of the form field with this label. */
	static View row(Activity activity, String label) {
		// Labels are matched by containment, and the first row in view-tree order whose label
		// includes label is taken.
		for (View name : views(activity.getWindow().getDecorView(), R.id.tv_name)) {
			if (((TextView) name).getText().toString().contains(label)) {
				return ((View) name.getParent()).findViewById(R.id.layout_item);
			}
		}
		throw new AssertionError("no row " + label);
	}

	/** The editable input of the form row with this label. */
	public static EditText input(Activity activity, String label) {
		for (View name : views(activity.getWindow().getDecorView(), R.id.tv_name)) {
			// The label must match exactly after the required mark * is removed and the text
			// trimmed.
			if (label.equals(((TextView) name).getText().toString().replace("*", "").trim())) {
				// Walks up from the label through its ancestors and returns the first edt_input
				// found under the nearest one that has it.
				for (View parent = (View) name.getParent(); parent != null; parent = (View) parent.getParent()) {
					View input = parent.findViewById(R.id.edt_input);
					if (input != null) {
						return (EditText) input;
					}
				}
			}
		}
		throw new AssertionError("no input " + label);
	}

	/**
	 * Collects the text of every TextView in depth-first order, including buttons and inputs,
	 * since they extend TextView.
	 */
	static List<String> texts(View root) {
		List<String> found = new ArrayList<String>();
		if (root instanceof TextView) {
			found.add(((TextView) root).getText().toString());
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(texts(((ViewGroup) root).getChildAt(i)));
			}
		}
		return found;
	}
}

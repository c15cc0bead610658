/*
 * Exercises the work module through its real screens. Each test seeds records in the server store
 * and builds every next activity with Robolectric from the intent the previous one started;
 * results are handed back by hand with receiveResult. It waits on await conditions for
 * asynchronous loads, then checks both the views and what the store kept. setUp adds user lisi,
 * whose superior is zhangsan; the approver and participant checks depend on this. Several static
 * helpers are package-visible and shared across the tests.
 */
package com.obnefen.zhcrm.module.work.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.module.crm.customobject.activity.AddActivity;
import com.obnefen.zhcrm.module.crm.customobject.activity.CustomObjectTest;
import com.obnefen.zhcrm.module.crm.customobject.activity.DataListActivity;
import com.obnefen.zhcrm.module.crm.customobject.config.ObjectConfig;
import com.obnefen.zhcrm.module.main.HomeActivity_v5;
import com.obnefen.zhcrm.start.SignedInScreens;
import com.obnefen.zhcrm.stub.CrmObjectEndpoints;
import com.obnefen.zhcrm.stub.CrmServer;
import com.obnefen.zhcrm.stub.WorkEndpoints;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import org.json.JSONArray;
import org.json.JSONObject;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The work tab's lists and a work item's detail through the app's screens against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class WorkTest extends SignedInScreens {


	@Before
	public void setUp() throws Exception {
		// lisi reports to zhangsan, which is why the approval form later offers lisi as approver.
		server.store().save("user", new JSONObject().put("userId", "lisi").put("userName", "李四")
				.put("mySuperior", "zhangsan"));
	}

	/** A task from lisi to zhangsan, not yet accepted. */
	private JSONObject task(String name) throws Exception {
		// Saves a task under objectId -2 with status 0 and a fixed past addTime. The tests read
		// the id of the returned object to look the record up again or to open its detail.
		// Statuses the tests then await: 1 accepted, 2 finished, 3 refused or rejected, 5 revoked.
		return server.store().save(CrmObjectEndpoints.OBJECT, new JSONObject().put("objectId", "-2")
				.put("typeId", "-1").put("isPublic", "0").put("ownerId", "lisi").put("groupId", "0")
				.put("addTime", "2026-12-01 09:00:00").put("status", 0)
				.put("userIds", new JSONArray().put("zhangsan")).put("values", new JSONObject().put("DataName", name)));
	}

	/**
	 * Casts without a check, so the id must name a TextView inside parent.
	 */
	private static TextView text(View parent, int id) {
		return (TextView) parent.findViewById(id);
	}

	/** The list's first row, once the list shows one. */
	static View firstRow(final RecordListview lv) throws Exception {
		// The adapter count includes header and footer views, so a data row exists only when the
		// count exceeds both together. For example, one header and one footer give 2 on an empty
		// list, and one task makes it 3.
		await(new Condition() {
			public boolean holds() {
				return lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount();
			}
		});
		// Builds a new view for the first data position (just past the headers) straight from the
		// adapter, instead of reading a child of the list.
		return lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
	}

	/** Opens the first row of the work list. */
	static WorkDetailActivity openFirst(DataListActivity list) throws Exception {
		RecordListview lv = (RecordListview) list.findViewById(R.id.lv_record);
		View row = firstRow(lv);
		// Clicks that same position. The list starts the detail from its item click, and the
		// started intent is replayed into a new WorkDetailActivity.
		lv.performItemClick(row, lv.getHeaderViewsCount(), lv.getHeaderViewsCount());
		Intent detailIntent = shadowOf(list).getNextStartedActivity();
		return Robolectric.buildActivity(WorkDetailActivity.class, detailIntent).setup().get();
	}

	/** Clicks the button once it shows the label, then confirms the dialog it opens. */
	static void clickAndConfirm(final WorkDetailActivity detail, final int id, final String label) throws Exception {
		// Waits for the exact label as well as visibility, so the click goes to the action that
		// label names and not to whatever the button showed earlier.
		await(new Condition() {
			public boolean holds() {
				View button = detail.findViewById(id);
				return button.isShown() && label.equals(((TextView) button).getText().toString());
			}
		});
		detail.findViewById(id).performClick();
		// Confirmation is the dialog's negative button. The status waits that follow each call
		// only pass if this button carries out the action.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
	}

	/**
	 * Re-reads the record from the store by id on every poll, so it sees the status the app wrote
	 * rather than the test's own JSONObject.
	 */
	static void awaitStatus(final CrmServer server, final JSONObject record, final int status) throws Exception {
		await(new Condition() {
			public boolean holds() {
				return server.store().get(CrmObjectEndpoints.OBJECT, record.optInt("id")).optInt("status") == status;
			}
		});
	}

	/**
	 * A task sent to the user: the work tab counts it, its list shows it, the user accepts it and
	 * then finishes it in its detail, and the list, refreshed, shows it finished.
	 */
	@Test
	public void acceptAndFinishTaskFromWorkTab() throws Exception {
		// One pending task for zhangsan drives the count, the list row, and both status changes
		// below.
		final JSONObject task = task("送样品");
		final HomeActivity_v5 home = Robolectric.buildActivity(HomeActivity_v5.class).setup().get();
		home.findViewById(R.id.btn_work_page).performClick();
		final ViewGroup items = (ViewGroup) home.findViewById(R.id.ll_items);
		// Work item index 1 is the task entry; the test waits until its count badge is visible
		// before reading the title and a count of 1.
		await(new Condition() {
			public boolean holds() {
				return items.getChildAt(1).findViewById(R.id.tv_count).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("任务", text(items.getChildAt(1), R.id.tv_title).getText().toString());
		assertEquals("1", text(items.getChildAt(1), R.id.tv_count).getText().toString());
		items.getChildAt(1).performClick();
		Intent listIntent = shadowOf(home).getNextStartedActivity();
		// The controller is kept so the list can be paused while the detail is in front and
		// resumed afterwards.
		ActivityController<DataListActivity> listController = Robolectric.buildActivity(DataListActivity.class, listIntent).setup();
		final DataListActivity list = listController.get();
		final RecordListview lv = (RecordListview) list.findViewById(R.id.lv_record);
		assertEquals("送样品", text(firstRow(lv), R.id.content_tv).getText().toString());
		assertEquals("未接受", text(firstRow(lv), R.id.status_tv).getText().toString());

		WorkDetailActivity detail = openFirst(list);
		listController.pause();
		// Accept moves the status from 0 to 1; finish is a different button and moves it from 1 to
		// 2.
		clickAndConfirm(detail, R.id.btn_finish, "接受");
		awaitStatus(server, task, 1);
		clickAndConfirm(detail, R.id.btn_submit_2, "完成");
		awaitStatus(server, task, 2);
		// Resuming the paused list is what the final wait expects to bring in the finished status.
		listController.resume();
		// firstRow builds the row again on each poll, so the condition sees the reloaded status
		// text.
		await(new Condition() {
			public boolean holds() throws Exception {
				return "已完成".equals(text(firstRow(lv), R.id.status_tv).getText().toString());
			}
		});
	}

	/**
	 * Opens a detail straight from a stored record, skipping the lists, by passing its objectId
	 * and store id as string extras.
	 */
	private static WorkDetailActivity openDetail(JSONObject record) {
		Intent intent = new Intent(JYApplication.getInstance(), WorkDetailActivity.class)
				.putExtra("INTENT_GETOBJECT_ID", record.optString("objectId")).putExtra("INTENT_DATAID", record.optString("id"));
		return Robolectric.buildActivity(WorkDetailActivity.class, intent).setup().get();
	}

	/** Picks the entry of the detail's more menu. */
	private static void more(final WorkDetailActivity detail, String entry) throws Exception {
		// Waits until the title's right icon is shown before opening the popup from it.
		await(new Condition() {
			public boolean holds() {
				return detail.findViewById(R.id.iv_title_right).isShown();
			}
		});
		detail.findViewById(R.id.iv_title_right).performClick();
		// The menu comes from the detail's popupWindow field. Entries are matched on the adapter
		// item's toString, and a newly built row view is passed to the item click.
		ListView menu = (ListView) detail.popupWindow.getContentView().findViewById(R.id.lv_popup);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (entry.equals(menu.getAdapter().getItem(i).toString())) {
				menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
				return;
			}
		}
		// Fails loudly when no entry has exactly this text, instead of leaving the test to time
		// out later.
		throw new AssertionError("no menu entry " + entry);
	}

	/**
	 * In a task's detail the user comments on it (the comment shows in the count and is kept) and
	 * forwards it to a colleague, who joins its participants; on a task of their own, "撤消" revokes
	 * it and closes the screen.
	 */
	@Test
	public void commentForwardAndRevoke() throws Exception {
		final JSONObject task = task("送样品");
		final WorkDetailActivity detail = openDetail(task);
		// The comment button starts the answer screen, and its intent is replayed into
		// AnswerActivity.
		clickAndWait(detail, R.id.btn_answer, "评论");
		Intent answerIntent = shadowOf(detail).getNextStartedActivity();
		final AnswerActivity answer = Robolectric.buildActivity(AnswerActivity.class, answerIntent).setup().get();
		((EditText) answer.findViewById(R.id.ed_content)).setText("明天送到");
		answer.findViewById(R.id.tv_title_right).performClick();
		awaitFinish(answer);
		// The two activities are built separately, so the answer's result code and intent are
		// handed back to the detail by hand. The comment-count wait that follows depends on this
		// delivery.
		shadowOf(detail).receiveResult(answerIntent, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
		await(new Condition() {
			public boolean holds() {
				// The first view with tv_answerType under lv_answer carries the reply count; with
				// one comment it reads "评论 (1)".
				return "评论 (1)".equals(text(detail.findViewById(R.id.lv_answer), R.id.tv_answerType).getText().toString());
			}
		});
		// The reply is stored under WorkEndpoints.REPLY, with the typed text as memo.
		assertEquals("明天送到", server.store().list(WorkEndpoints.REPLY).get(0).getString("memo"));

		more(detail, "转发");
		Intent pick = shadowOf(detail).getNextStartedActivity();
		// Answers the contact picker as if wangwu were chosen; the task's userIds must then grow
		// from one entry (zhangsan) to two.
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, pickedContact("wangwu", null));
		await(new Condition() {
			public boolean holds() {
				return server.store().get(CrmObjectEndpoints.OBJECT, task.optInt("id")).optJSONArray("userIds").length() == 2;
			}
		});

		// The participants row shows "2人" once the detail has reflected the forward.
		await(new Condition() {
			public boolean holds() {
				return shown(detail.getWindow().getDecorView(), "2人") != null;
			}
		});
		// Opens the participants screen through the row's clickable ancestor.
		clickRow(detail, "参与人");
		TaskUserActivity users = Robolectric.buildActivity(TaskUserActivity.class, shadowOf(detail).getNextStartedActivity())
				.setup().get();
		GridView grid = (GridView) users.findViewById(R.id.gv_users);
		// Grid order follows userIds. zhangsan shows under the name "张三", and wangwu, who is not
		// saved as a user in this class, shows under his id.
		assertEquals("张三", text(grid.getAdapter().getView(0, null, grid), R.id.txt_userName).getText().toString());
		assertEquals("wangwu", text(grid.getAdapter().getView(1, null, grid), R.id.txt_userName).getText().toString());

		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// A second task, owned by zhangsan, with lisi as participant and dated now; its detail is
		// expected to offer "撤消".
		JSONObject own = task("整理报价").put("ownerId", "zhangsan").put("addTime", now).put("userIds", new JSONArray().put("lisi"));
		final WorkDetailActivity mine = openDetail(own);
		more(mine, "撤消");
		// Confirms the revoke with the negative button, as in clickAndConfirm.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		awaitFinish(mine);
		assertEquals(Activity.RESULT_OK, shadowOf(mine).getResultCode());
		// Revoking finishes the detail with RESULT_OK and leaves status 5 on the stored record.
		assertEquals(5, server.store().get(CrmObjectEndpoints.OBJECT, own.optInt("id")).optInt("status"));
	}

	/**
	 * An approval added from the work tab: its saved form offers the colleague as approver, and
	 * submitting keeps it once, sent to him; the task list is titled.
	 */
	@Test
	public void approvalFromWorkTab() throws Exception {
		HomeActivity_v5 home = Robolectric.buildActivity(HomeActivity_v5.class).setup().get();
		workTab(home);
		ViewGroup items = (ViewGroup) home.findViewById(R.id.ll_items);
		// Waits until ObjectConfig has a title for object "1" before any work list is opened.
		await(new Condition() {
			public boolean holds() {
				return ObjectConfig.getTitle("1") != null;
			}
		});
		// Item 1 opens the task list, which is checked only for its title. Item 0 opens the list
		// whose add button leads to the approval form.
		items.getChildAt(1).performClick();
		DataListActivity tasks = Robolectric.buildActivity(DataListActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		assertEquals("任务", text(tasks.getWindow().getDecorView(), R.id.tv_title).getText().toString());
		items.getChildAt(0).performClick();
		final DataListActivity list = Robolectric.buildActivity(DataListActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		await(new Condition() {
			public boolean holds() {
				return list.findViewById(R.id.iv_title_right).isShown();
			}
		});
		list.findViewById(R.id.iv_title_right).performClick();
		final AddActivity form = Robolectric.buildActivity(AddActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		// The form's inputs appear only after it has loaded, so at least one edt_input must exist
		// before a field is filled.
		await(new Condition() {
			public boolean holds() {
				return !views(form.getWindow().getDecorView(), R.id.edt_input).isEmpty();
			}
		});
		CustomObjectTest.input(form, "名称").setText("请假两天");
		form.findViewById(R.id.tv_title_right).performClick();
		// A one-element array lets the anonymous Condition keep the intent it captured. Polling
		// ends at the first started activity, which must be the approver chooser.
		final Intent[] choose = new Intent[1];
		await(new Condition() {
			public boolean holds() {
				return (choose[0] = shadowOf(form).getNextStartedActivity()) != null;
			}
		});
		// The chooser is handed lisi as the candidate approver.
		assertEquals("lisi", choose[0].getStringExtra("userids"));
		ChooseApprvoalActivity chooser = Robolectric.buildActivity(ChooseApprvoalActivity.class, choose[0]).setup().get();
		chooser.findViewById(R.id.tv_title_right).performClick();
		awaitFinish(chooser);
		// Exactly one stored object shows that the form and the chooser together saved the
		// approval only once.
		assertEquals(1, server.store().list(CrmObjectEndpoints.OBJECT).size());
		JSONObject approval = server.store().list(CrmObjectEndpoints.OBJECT).get(0);
		assertEquals("请假两天", approval.getJSONObject("values").getString("DataName"));
		assertEquals("[\"lisi\"]", approval.getJSONArray("approvers").toString());
	}

	/**
	 * An approval form handed to the approver chooser is submitted (multipart) to the one approver;
	 * the approver, in its detail, agrees through the approval page, the approval is passed, and its
	 * process shows the decision.
	 */
	@Test
	public void submitAndApprove() throws Exception {
		// Builds the chooser intent directly: candidate approvers, form values as a params JSON,
		// flow id, objectId "1" and title.
		Intent choose = new Intent(JYApplication.getInstance(), ChooseApprvoalActivity.class).putExtra("userids", "zhangsan")
				.putExtra("json", "{\"params\":[{\"paramName\":\"DataName\",\"paramValue\":\"请假两天\"}]}")
				.putExtra("flowId", "111").putExtra("objectId", "1").putExtra("title", "请假");
		final ChooseApprvoalActivity chooser = Robolectric.buildActivity(ChooseApprvoalActivity.class, choose).setup().get();
		chooser.findViewById(R.id.tv_title_right).performClick();
		awaitFinish(chooser);
		final JSONObject approval = server.store().list(CrmObjectEndpoints.OBJECT).get(0);
		assertEquals("请假两天", approval.getJSONObject("values").getString("DataName"));
		assertEquals("[\"zhangsan\"]", approval.getJSONArray("approvers").toString());

		final WorkDetailActivity detail = openDetail(approval);
		// The approve button is btn_submit_1, and it must read "审批" before it is clicked.
		clickAndWait(detail, R.id.btn_submit_1, "审批");
		Intent answerIntent = shadowOf(detail).getNextStartedActivity();
		final AnswerActivity answer = Robolectric.buildActivity(AnswerActivity.class, answerIntent).setup().get();
		// @李四 shows beside the text box; the typed text is sent whole
		answer.findViewById(R.id.ibtn_at).performClick();
		// Hands back contact lisi under request code 1, as the result of the @ picker opened just
		// before.
		shadowOf(answer).receiveResult(shadowOf(answer).getNextStartedActivity(), 1, pickedContact("lisi", "李四"));
		((EditText) answer.findViewById(R.id.ed_content)).setText("同意休假");
		answer.findViewById(R.id.btn_agree).performClick();
		// Agreeing passes the approval, which is status 2, and then the answer screen finishes.
		awaitStatus(server, approval, 2);
		awaitFinish(answer);
		shadowOf(detail).receiveResult(answerIntent, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
		await(new Condition() {
			public boolean holds() {
				// The status text under lv_answer turns to "已通过" once the detail has taken the
				// answer's result.
				return "已通过".equals(text(detail.findViewById(R.id.lv_answer), R.id.tv_status).getText().toString());
			}
		});
		// The approver row opens the process screen, whose first data step must hold the decision
		// "同意" and the typed text.
		clickRow(detail, "审批人");
		Intent processIntent = shadowOf(detail).getNextStartedActivity();
		ApprovalProcessActivity process = Robolectric.buildActivity(ApprovalProcessActivity.class, processIntent).setup().get();
		ListView steps = (ListView) process.findViewById(R.id.lv_record);
		// The step view is built from the adapter just past the headers, as firstRow does for work
		// lists.
		View step = steps.getAdapter().getView(steps.getHeaderViewsCount(), null, steps);
		assertEquals("同意", text(step, R.id.tv_approval).getText().toString());
		assertEquals("同意休假", text(step, R.id.tv_content).getText().toString());
	}

	/**
	 * The other ways out: a task sent to the user is refused, an approval is rejected by its
	 * approver (after confirming), and a work item deleted meanwhile closes its detail.
	 */
	@Test
	public void refuseRejectAndDeleted() throws Exception {
		// Refusing a received task leaves status 3.
		JSONObject task = task("送样品");
		WorkDetailActivity detail = openDetail(task);
		clickAndConfirm(detail, R.id.btn_discard, "拒绝");
		awaitStatus(server, task, 3);

		// Saves an approval directly: approver zhangsan, an empty process and status 0, so the
		// detail offers "审批".
		JSONObject approval = server.store().save(CrmObjectEndpoints.OBJECT, new JSONObject().put("objectId", "1")
				.put("typeId", "-1").put("ownerId", "lisi").put("addTime", "2026-12-01 09:00:00").put("status", 0)
				.put("approvers", new JSONArray().put("zhangsan")).put("process", new JSONArray())
				.put("values", new JSONObject().put("DataName", "报销")));
		final WorkDetailActivity approvalDetail = openDetail(approval);
		clickAndWait(approvalDetail, R.id.btn_submit_1, "审批");
		AnswerActivity answer = Robolectric.buildActivity(AnswerActivity.class,
				shadowOf(approvalDetail).getNextStartedActivity()).setup().get();
		// The reject button is found by its text and must then be confirmed through the dialog's
		// negative button; the approval ends at status 3.
		shown(answer.getWindow().getDecorView(), "驳回").performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		awaitStatus(server, approval, 3);

		// The task is saved to get an id and then deleted, so its detail opens on an id the store
		// no longer has and is expected to finish itself.
		JSONObject gone = task("已删除");
		server.store().delete(CrmObjectEndpoints.OBJECT, gone.getInt("id"));
		final WorkDetailActivity goneDetail = openDetail(gone);
		awaitFinish(goneDetail);
	}

	/** Clicks the form row whose label is the text. */
	static void clickRow(Activity activity, String label) {
		// Searches only the shown views of the whole window for the label.
		View found = shown(activity.getWindow().getDecorView(), label);
		if (found == null) {
			throw new AssertionError("no row " + label);
		}
		// The label view itself may have no click listener, so this climbs to the nearest ancestor
		// that has one, which is the row.
		while (!found.hasOnClickListeners()) {
			found = (View) found.getParent();
		}
		found.performClick();
	}

	/** The home screen showing the work tab. */
	private static ViewGroup workTab(HomeActivity_v5 home) {
		// Switches home to the work tab; the parent of ll_work is returned as the tab's container.
		home.findViewById(R.id.btn_work_page).performClick();
		return (ViewGroup) home.findViewById(R.id.ll_work).getParent();
	}

	/**
	 * Sends the list's onTouchEvent a downward drag: pressed at y=10, moved to 400 and 900,
	 * released at 900. footmarksFromWorkTab relies on this pull to reload the list.
	 */
	private static void pull(RecordListview lv) {
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 400, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 900, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 900, 0));
	}

	/**
	 * The work tab's footmarks list what was done on work items, a pull brings in what was done
	 * since, and an entry opens its work item.
	 */
	@Test
	public void footmarksFromWorkTab() throws Exception {
		// One task gives one footmark. The later-dated task saved after the screen has loaded only
		// appears through the pull.
		task("送样品");
		HomeActivity_v5 home = Robolectric.buildActivity(HomeActivity_v5.class).setup().get();
		workTab(home).findViewById(R.id.ll_work).performClick();
		final FootMarksActivity marks = Robolectric.buildActivity(FootMarksActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		await(new Condition() {
			public boolean holds() {
				return marks.records.size() == 1;
			}
		});
		final JSONObject later = task("报价单").put("addTime", "2026-12-02 10:00:00");
		pull(marks.lv_record);
		await(new Condition() {
			public boolean holds() {
				return marks.records.size() == 2;
			}
		});
		// The entry for the later task sits at the first data position, just past the headers.
		int position = marks.lv_record.getHeaderViewsCount();
		View row = marks.lv_record.getAdapter().getView(position, null, marks.lv_record);
		// Trimmed because only the words of the content are compared.
		assertEquals("新建了 任务 报价单", text(row, R.id.tv_content).getText().toString().trim());
		marks.lv_record.performItemClick(row, position, position);
		Intent detail = shadowOf(marks).getNextStartedActivity();
		assertEquals(WorkDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Clicking the entry starts a WorkDetailActivity for the later task's store id.
		assertEquals(later.getString("id"), detail.getStringExtra("INTENT_DATAID"));
	}

	/** The work tab's "工作报表" lists a kind of work item as a report of everyone's. */
	@Test
	public void workStatementsFromWorkTab() throws Exception {
		task("送样品");
		HomeActivity_v5 home = Robolectric.buildActivity(HomeActivity_v5.class).setup().get();
		workTab(home);
		// Item index 3 of the work tab is the "工作报表" entry.
		View row = ((ViewGroup) home.findViewById(R.id.ll_items)).getChildAt(3);
		assertEquals("工作报表", text(row, R.id.tv_title).getText().toString());
		row.performClick();
		WorkStatementsActivity statements = Robolectric.buildActivity(WorkStatementsActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		shown(statements.getWindow().getDecorView(), "任务").performClick();
		Intent listIntent = shadowOf(statements).getNextStartedActivity();
		// The list is opened in report mode through the isWorkReport extra.
		assertTrue(listIntent.getBooleanExtra("isWorkReport", false));
		DataListActivity list = Robolectric.buildActivity(DataListActivity.class, listIntent).setup().get();
		assertEquals("送样品", text(firstRow((RecordListview) list.findViewById(R.id.lv_record)), R.id.content_tv).getText().toString());
	}

	/**
	 * Home's "外勤签到" locates the user on the map; tapping the marker lists the nearby places, the
	 * one picked becomes the address, and signing in opens the sign-in form with it.
	 */
	@Test
	public void mapSignInFromHomeGrid() throws Exception {
		// Coordinates only, with no place name; the place list is expected from the map instead.
		System.setProperty("zhcrm.location", "22.549355,114.06615");
		HomeActivity_v5 home = Robolectric.buildActivity(HomeActivity_v5.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.gv_function);
		// Grid position 2 starts the map with objectId "-3".
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		Intent mapIntent = shadowOf(home).getNextStartedActivity();
		assertEquals("-3", mapIntent.getStringExtra("objectId"));
		final MapDetailActivity map = Robolectric.buildActivity(MapDetailActivity.class, mapIntent).setup().get();
		// The test picks the second nearby place, so addressList needs more than one entry.
		await(new Condition() {
			public boolean holds() {
				return map.addressList != null && map.addressList.size() > 1;
			}
		});
		View mapView = map.findViewById(R.id.mapView);
		// Taps 5 pixels above the map's centre, with a down and an up 10 ms apart.
		float x = mapView.getWidth() / 2f;
		float y = mapView.getHeight() / 2f - 5;
		mapView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		mapView.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		Intent listIntent = shadowOf(map).getNextStartedActivity();
		MapListActivity places = Robolectric.buildActivity(MapListActivity.class, listIntent).setup().get();
		ListView list = (ListView) places.findViewById(R.id.lv_address);
		String picked = map.addressList.get(1);
		// Position 1 plus the header count is the second place; the id argument 1 matches
		// addressList index 1.
		list.performItemClick(list.getAdapter().getView(1 + list.getHeaderViewsCount(), null, list),
				1 + list.getHeaderViewsCount(), 1);
		assertEquals(picked, shadowOf(places).getResultIntent().getStringExtra("name"));
		// Once the list's result is handed back, the map keeps the picked name as selectedAddress.
		shadowOf(map).receiveResult(listIntent, Activity.RESULT_OK, shadowOf(places).getResultIntent());
		assertEquals(picked, map.selectedAddress);
		map.findViewById(R.id.bt_sign).performClick();
		Intent form = shadowOf(map).getNextStartedActivity();
		assertEquals(AddActivity.class.getName(), form.getComponent().getClassName());
		// Signing starts the AddActivity form and finishes the map.
		assertTrue(map.isFinishing());
		final AddActivity add = Robolectric.buildActivity(AddActivity.class, form).setup().get();
		await(new Condition() {
			public boolean holds() {
				// The form is submitted only after its "签到地点" field is shown.
				return shown(add.getWindow().getDecorView(), "签到地点") != null;
			}
		});
		add.findViewById(R.id.tv_title_right).performClick();
		awaitFinish(add);
		JSONObject signIn = server.store().list(CrmObjectEndpoints.OBJECT).get(0);
		// The saved sign-in has objectId "-3", and its Address value is the picked place.
		assertEquals("-3", signIn.getString("objectId"));
		assertEquals(picked, signIn.getJSONObject("values").getString("Address"));

		// the work statements' 签到 list shows its place; in its detail, 签到地点 opens it on the map
		workTab(home);
		((ViewGroup) home.findViewById(R.id.ll_items)).getChildAt(3).performClick();
		// Item 3 is opened again from the same home screen, this time for the "签到" report.
		WorkStatementsActivity statements = Robolectric.buildActivity(WorkStatementsActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		shown(statements.getWindow().getDecorView(), "签到").performClick();
		DataListActivity signIns = Robolectric.buildActivity(DataListActivity.class, shadowOf(statements).getNextStartedActivity())
				.setup().get();
		View row = firstRow((RecordListview) signIns.findViewById(R.id.lv_record));
		// Sign-in rows show their address line, carrying the picked place.
		assertEquals(View.VISIBLE, row.findViewById(R.id.addr_lin).getVisibility());
		assertEquals(picked, text(row, R.id.addr_tv).getText().toString());
		WorkDetailActivity detail = openFirst(signIns);
		// clickRow fails at once if the label is missing, so the test first waits for it to be
		// shown.
		awaitShown(detail.getWindow().getDecorView(), "签到地点");
		clickRow(detail, "签到地点");
		MapDetailActivity place = Robolectric.buildActivity(MapDetailActivity.class, shadowOf(detail).getNextStartedActivity())
				.setup().get();
		// The map opened from the detail is titled "签到详细".
		assertEquals("签到详细", text(place.getWindow().getDecorView(), R.id.tv_title).getText().toString());
		// Restores the location property, since this test set it itself.
		System.clearProperty("zhcrm.location");
	}

	/** Clicks the button once it shows the label. */
	static void clickAndWait(final Activity activity, final int id, final String label) throws Exception {
		// Same wait as clickAndConfirm, but without a dialog to confirm.
		await(new Condition() {
			public boolean holds() {
				View button = activity.findViewById(id);
				return button.isShown() && label.equals(((TextView) button).getText().toString());
			}
		});
		activity.findViewById(id).performClick();
	}

}

/*
 * Walks a deal's receivables end to end through the real activities built with Robolectric.
 * Records are saved into the server's store first. The screens are then reached by tapping from
 * Home to the customer list, the customer detail, the deal detail, the receivable situation and
 * the receivable details, and each screen is built from the intent the previous one started. Every
 * asynchronous load is awaited through a Condition before its views are read or clicked. The
 * details screen's result code is handed back to the situation screen, which must then show the
 * changed payment in its second installment.
 */
package com.obnefen.zhcrm.module.crm.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.start.SignedInScreens;
import com.obnefen.zhcrm.module.crm.customobject.activity.CustomerDetailActivity;
import com.obnefen.zhcrm.module.crm.customobject.activity.DataListActivity;
import com.obnefen.zhcrm.module.crm.customobject.activity.ObjectDetailsActivity;
import com.obnefen.zhcrm.module.main.HomeActivity_v5;
import com.obnefen.zhcrm.stub.CrmObjectEndpoints;
import com.obnefen.zhcrm.stub.CrmtabEndpoints;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A deal's receivables: installments, their records, adding and changing one. */
@RunWith(RobolectricTestRunner.class)
public class ReceivableTest extends SignedInScreens {

	/**
	 * Reads the text of the TextView with this id under parent; a view of another type makes the
	 * cast throw, and a missing id makes the call on null throw.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Fills the record dialog with this money and saves it. */
	private static void saveRecord(String money) {
		// Takes the most recently shown dialog, so this must run right after the click that opens
		// the record editor and before any other dialog appears.
		AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = (EditText) editor.findViewById(R.id.et_money);
		input.setText(money);
		// The positive button sends the save; the caller still has to await the reloaded records.
		editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/**
	 * From a customer's deal, opened from Home through the customer's detail: its receivables show
	 * the planned first installment; a second one is added (only one per load), an actual payment
	 * is recorded in it and then changed, and the installments show it once the details screen
	 * returns.
	 */
	@Test
	public void installmentsAndRecords() throws Exception {
		// The customer is saved first because the store assigns its id, and the deal needs that id
		// in FiledRelation1 to belong to it.
		JSONObject customer = server.store().save(CrmObjectEndpoints.OBJECT, new JSONObject().put("objectId", "5")
			.put("isPublic", "0").put("ownerId", "zhangsan").put("addTime", "2026-01-01 10:00:00")
			.put("values", new JSONObject().put("DataName", "华信科技")));
		JSONObject deal = server.store().save(CrmObjectEndpoints.OBJECT, new JSONObject().put("objectId", "8")
			.put("ownerId", "zhangsan").put("addTime", "2026-01-05 10:00:00").put("values", new JSONObject()
				.put("DataName", "年度合同").put("TotalMoney", 3000).put("FiledRelation1", customer.getString("id"))));
		final String dealId = deal.getString("id");
		// Seeds installment 1 of the deal as a planned payment of 1000, which the situation screen
		// must show as 第1期 with 计划回款：1000元.
		server.store().save(CrmtabEndpoints.RECEIVABLE, new JSONObject().put("dataId", dealId).put("contractIndex", "1")
			.put("recordType", "1").put("getMoney", "1000").put("getDate", "2026-01-10"));

		HomeActivity_v5 home = Robolectric.buildActivity(HomeActivity_v5.class).setup().get();
		final DataListActivity list = Robolectric.buildActivity(DataListActivity.class,
			tapItem(home, (GridView) home.findViewById(R.id.gv_function), "客户")).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.lv_record);
		// The list counts as loaded once its adapter holds more than its header and footer views.
		await(new Condition() {
			public boolean holds() {
				return rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount();
			}
		});
		final CustomerDetailActivity customerDetail = Robolectric.buildActivity(CustomerDetailActivity.class,
			tapItem(list, rows, "华信科技")).setup().get();
		final GridView related = (GridView) customerDetail.findViewById(R.id.gv_related);
		// The related grid has no adapter until the customer's detail has loaded, so both null and
		// empty keep the wait going.
		await(new Condition() {
			public boolean holds() {
				return related.getAdapter() != null && related.getAdapter().getCount() > 0;
			}
		});
		Intent open = tapItem(customerDetail, related, "年度合同");
		final ObjectDetailsActivity detail = Robolectric.buildActivity(ObjectDetailsActivity.class, open).setup().get();
		// The receivables row appears only after the deal's details arrive; a missing view and a
		// hidden one both keep polling.
		await(new Condition() {
			public boolean holds() {
				return detail.findViewById(R.id.ll_receivable) != null
					&& detail.findViewById(R.id.ll_receivable).getVisibility() == View.VISIBLE;
			}
		});
		detail.findViewById(R.id.ll_receivable).performClick();
		// The click must start the situation screen with the deal's id as contractId, since that
		// id selects the receivables it loads.
		Intent situationIntent = shadowOf(detail).getNextStartedActivity();
		assertEquals(dealId, situationIntent.getStringExtra("contractId"));
		final ReceivableSituationActivity situation = Robolectric.buildActivity(ReceivableSituationActivity.class,
			situationIntent).setup().get();
		await(new Condition() {
			public boolean holds() {
				return situation.installmentList.size() == 1;
			}
		});
		final ListView installments = situation.lv_record;
		// Adapter positions count the header views, so the first installment sits at position
		// first rather than 0.
		final int first = installments.getHeaderViewsCount();
		View row = installments.getAdapter().getView(first, null, installments);
		assertEquals("第1期", text(row, R.id.tv_index));
		assertEquals("计划回款：1000元", text(row, R.id.tv_planMoney));

		// 添加第2期；未填写前不能再加
		situation.findViewById(R.id.tv_title_right).performClick();
		// The second click comes while installment 2 is still empty, so the list stays at 2
		// entries and a toast asks for installment 2's content first.
		situation.findViewById(R.id.tv_title_right).performClick();
		assertEquals(2, situation.installmentList.size());
		assertEquals("请先添加第2期回款内容。", ShadowToast.getTextOfLatestToast());
		// Position and id are both first + 1, the newly added second installment.
		installments.performItemClick(installments.getAdapter().getView(first + 1, null, installments), first + 1, first + 1);
		// The details screen is started for a result, which is what lets the situation screen
		// reload when it returns.
		Intent detailsIntent = shadowOf(situation).getNextStartedActivityForResult().intent;
		assertEquals("2", detailsIntent.getStringExtra("contractIndex"));
		final ReceivableDetailsActivity details = Robolectric.buildActivity(ReceivableDetailsActivity.class, detailsIntent)
			.setup().get();

		// 新增实际回款
		details.findViewById(R.id.tv_title_right).performClick();
		// The record type chooser is a ListView that is the first child of the dialog's content
		// view.
		ListView types = (ListView) ((android.view.ViewGroup) details.recordTypeDialog.findViewById(android.R.id.content))
			.getChildAt(0);
		// Position 1 is the second record type, which the store reports below as recordType 2.
		types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
		saveRecord("600");
		await(new Condition() {
			public boolean holds() {
				return details.recordList.size() == 1;
			}
		});
		// Index 1, because the seeded planned installment is the store's entry 0.
		JSONObject saved = server.store().list(CrmtabEndpoints.RECEIVABLE).get(1);
		assertEquals("2", saved.getString("recordType"));
		assertEquals("2", saved.getString("contractIndex"));
		assertEquals("实际回款：600元", text(details.getWindow().getDecorView(), R.id.tv_trueMoney));

		// 修改为 650
		details.lv_record.performItemClick(details.lv_record.getAdapter().getView(0, null, details.lv_record), 0, 0);
		// Tapping the record at position 0 reopens the editor for that record, and saving 650 must
		// change it rather than add a record, so the store still holds 2 entries.
		saveRecord("650");
		await(new Condition() {
			public boolean holds() {
				return "实际回款：650元".equals(text(details.getWindow().getDecorView(), R.id.tv_trueMoney));
			}
		});
		assertEquals(2, server.store().list(CrmtabEndpoints.RECEIVABLE).size());

		// Hands the details screen's own result code to the situation screen, as the framework
		// would once the details screen finishes.
		shadowOf(situation).receiveResult(detailsIntent, shadowOf(details).getResultCode(), null);
		await(new Condition() {
			public boolean holds() {
				View second = installments.getAdapter().getView(first + 1, null, installments);
				return "实际回款：650元".equals(text(second, R.id.tv_trueMoney));
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(situation).getResultCode());
		// With installment 2 now filled, adding another installment is allowed again.
		assertTrue(situation.canAddInstallment);
	}
}

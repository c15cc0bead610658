/*
 * Drives the customer e-mail screens through Robolectric against the stub server inherited from
 * SignedInScreens. It seeds one customer and 51 e-mail records into server.store(), opens the
 * customer's detail, and then builds each next activity (EmailListActivity, EmailDetailActivity)
 * from the intent the previous one started, taken through shadowOf. The steps must therefore run
 * in this order. Loads are asynchronous, so every check that depends on them first polls an await
 * Condition, and the paging and pull gestures are fed straight into the custom RecordListview.
 */
package com.obnefen.zhcrm.module.crm.emall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.bean.UserInfo;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.start.SignedInScreens;
import com.obnefen.zhcrm.module.crm.customobject.activity.ObjectDetailsActivity;
import com.obnefen.zhcrm.module.features.attachment.activity.AttachmentActivity;
import com.obnefen.zhcrm.stub.CrmObjectEndpoints;
import com.obnefen.zhcrm.stub.CrmtabEndpoints;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A customer's e-mail records: the paged list, pull to refresh, a detail and its attachment. */
@RunWith(RobolectricTestRunner.class)
public class EmailRecordsTest extends SignedInScreens {

	/**
	 * Builds a one-pointer event at x 50 and the given y, with down time and event time both now.
	 * It hands the event to the list's own onTouchEvent rather than dispatching it to child rows,
	 * then recycles it because obtained events come from a shared pool.
	 */
	private static void touch(RecordListview list, int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, 50, y, 0);
		list.onTouchEvent(ev);
		ev.recycle();
	}

	/** Scrolls the list to its last row. */
	private static void scrollToEnd(RecordListview list) {
		// The adapter count includes header and footer rows. With a count of 52, the call reports
		// first visible 47 and 5 visible, so the window ends exactly at index 51, the last row.
		int total = list.getAdapter().getCount();
		list.onScroll(list, total - 5, 5, total);
	}

	/**
	 * From a customer's detail: 邮件 lists 50 of its 51 e-mails, the end of the list loads the
	 * last one and then no more, a pull reloads the first page; a tapped e-mail shows its sender,
	 * address and title, and its attachment opens the attachment screen.
	 */
	@Test
	public void listPagesRefreshAndDetail() throws Exception {
		// The store assigns the id that the e-mails point back to through businessDataId, and that
		// the detail intent carries as dataId.
		JSONObject customer = server.store().save(CrmObjectEndpoints.OBJECT, new JSONObject().put("objectId", "5")
			.put("ownerId", "zhangsan").put("addTime", "2026-01-05 10:00:00")
			.put("values", new JSONObject().put("DataName", "示例客户")));
		String customerId = customer.getString("id");
		UserInfo sender = new UserInfo();
		sender.setUserName("李四");
		// Every seeded e-mail carries userId lisi. The detail check at the end expects the name
		// registered here for that id.
		DownloadDao.getInstance().saveUserInfo("lisi", sender);
		JSONArray files = new JSONArray().put(new JSONObject().put("id", "f1").put("fileName", "报价单.pdf")
			.put("fileSize", 1024).put("workFlowId", "w1"));
		// With 51 records, a 50-row first page leaves one row for page two. Only record 0 carries
		// the file list, so only the first row shows iv_file, and its detail shows 附件(1).
		for (int i = 0; i < 51; i++) {
			server.store().save(CrmtabEndpoints.EMAIL, new JSONObject().put("businessObjectId", "5")
				.put("businessDataId", customerId).put("userId", "lisi").put("toAddress", "wang@example.com")
				.put("addTime", "2026-02-01 09:00:00").put("title", "报价 " + i).put("content", "<p>您好</p>")
				.put("fileList", i == 0 ? files : new JSONArray()));
		}

		Intent open = new Intent().putExtra("objectId", "5").putExtra("dataId", customerId).putExtra("isPublic", "0");
		final ObjectDetailsActivity detail = Robolectric.buildActivity(ObjectDetailsActivity.class, open).setup().get();
		await(new Condition() {
			public boolean holds() {
				GridView grid = (GridView) detail.findViewById(R.id.gv_object_related);
				// Four related entries must be present before index 3 is clicked, or the click
				// would land on a missing cell.
				return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() == 4;
			}
		});
		GridView grid = (GridView) detail.findViewById(R.id.gv_object_related);
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		// The detail starts the list for a result, so its intent is read from the for-result
		// queue.
		Intent listIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
		final EmailListActivity list = Robolectric.buildActivity(EmailListActivity.class, listIntent).setup().get();
		await(new Condition() {
			public boolean holds() {
				return list.items.size() == 50;
			}
		});
		// Header views come before the data rows in the list's adapter, so index
		// getHeaderViewsCount() is the first e-mail.
		View first = list.lv_record.getAdapter().getView(list.lv_record.getHeaderViewsCount(), null, list.lv_record);
		assertEquals("主题: 报价 0", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.iv_file).getVisibility());

		// 加载更多：第2页，之后没有更多
		scrollToEnd(list.lv_record);
		await(new Condition() {
			public boolean holds() {
				return list.items.size() == 51;
			}
		});
		// This second scroll, after the single-row last page, must start no load. Idling the
		// looper runs anything it queued, and bottom refresh then stays off.
		scrollToEnd(list.lv_record);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertFalse(list.lv_record.isBottomRefresh());

		// 下拉刷新
		touch(list.lv_record, MotionEvent.ACTION_DOWN, 10);
		// The drag starts at y 10 and moves in 300 px steps up to 2100 (seven moves). The reload
		// replaces the 51 rows with a fresh first page of 50 and turns bottom refresh back on.
		for (int y = 300; y <= 2100; y += 300) {
			touch(list.lv_record, MotionEvent.ACTION_MOVE, y);
		}
		touch(list.lv_record, MotionEvent.ACTION_UP, 2100);
		await(new Condition() {
			public boolean holds() {
				return list.items.size() == 50;
			}
		});
		assertTrue(list.lv_record.isBottomRefresh());

		// 详情与附件
		int position = list.lv_record.getHeaderViewsCount();
		list.lv_record.performItemClick(list.lv_record.getAdapter().getView(position, null, list.lv_record), position, position);
		Intent detailIntent = shadowOf(list).getNextStartedActivity();
		final EmailDetailActivity email = Robolectric.buildActivity(EmailDetailActivity.class, detailIntent).setup().get();
		// The detail fills its fields asynchronously. Attachment visibility serves as the signal
		// that loading finished.
		await(new Condition() {
			public boolean holds() {
				return email.tv_file.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("李四", email.tv_userName.getText().toString());
		assertEquals("wang@example.com", email.tv_address.getText().toString());
		assertEquals("报价 0", email.tv_emailContent.getText().toString());
		assertEquals("附件(1)", email.tv_file.getText().toString());
		email.tv_file.performClick();
		Intent attachments = shadowOf(email).getNextStartedActivity();
		assertEquals(AttachmentActivity.class.getName(), attachments.getComponent().getClassName());
		// The attachment screen receives type 1 and the file list as a JSON string in
		// downLoadArray, so the string is parsed back to check the name.
		assertEquals(1, attachments.getIntExtra("type", 0));
		assertEquals("报价单.pdf", new JSONArray(attachments.getStringExtra("downLoadArray")).getJSONObject(0).getString("fileName"));
	}
}

/*
 * Base of the detail screens. initDetail sets the layout and reads the record id and public flag,
 * initRecordList builds the follow record adapter, and loadPage posts one page of the record's
 * detail. hasPermission checks the function names held in funSet. onActivityResult posts an
 * assignment after the colleague picker, closes the screen after request 200, and for any other
 * RESULT_OK calls the subclass's refreshDetail. Subclasses must call initDetail and initRecordList
 * in onCreate, because onDestroy uses the adapter.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.module.crm.customobject.drag.CustomObjectAdapter;
import com.obnefen.zhcrm.module.crm.customobject.model.FieldCode;
import com.obnefen.zhcrm.module.features.contact.SelectContactsActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.form.FormHelper;
import com.obnefen.zhcrm.widget.listview.IListviewListener;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the customer, deal and object detail screens share: the record of the intent, its
 * permissions (funSet), the header's fields and the follow records page by page.
 */
abstract class DetailScreenActivity extends JYActivity {
	TitleFragment_Login titleFragment;
	@InjectView(id = R.id.lv_record)
	RecordListview lv_record;

	/**
	 * isPublic holds the "1" or "0" that start put in the intent, or null when the intent lacks
	 * it.
	 */
	String dataId, isPublic;
	/**
	 * total bounds paging: pastLast compares the current page against it.
	 */
	int total;
	JSONArray funSet;
	PopupWindow popupWindow;
	List objectList = new ArrayList<Object>();

	View header;
	CustomObjectAdapter adapter;

	static void start(Context context, Class<?> screen, boolean isPublic, String objectId, String dataId) {
		Intent intent = new Intent(context, screen);
		intent.putExtra("objectId", objectId);
		intent.putExtra("dataId", dataId);
		// The boolean travels as "1" or "0", which editData and loadPage read back as strings.
		intent.putExtra("isPublic", isPublic ? "1" : "0");
		context.startActivity(intent);
	}

	/** Reloads the record after a screen it opened saved something. */
	abstract void refreshDetail();

	/** The layout, its title bar and the record the intent names. */
	final void initDetail() {
		titleFragment = RecordPaging.setScreen(this, R.layout.activity_object_detail);
		dataId = getIntent().getStringExtra("dataId");
		isPublic = getIntent().getStringExtra("isPublic");
	}

	/** The follow records' list over rows. */
	final void initRecordList(List<JSONObject> rows, IListviewListener listener) {
		// Each column pairs a view id in work_list with the key of the follow record's JSON value
		// that fills it.
		List<FieldCode> columns = new ArrayList<FieldCode>();
		columns.add(new FieldCode(R.id.name_tv, "ownerName"));
		columns.add(new FieldCode(R.id.head_iv, "headImage"));
		columns.add(new FieldCode(R.id.replies_tv, "flowCount"));
		columns.add(new FieldCode(R.id.image_count_tv, "imageCount"));
		columns.add(new FieldCode(R.id.file_count_tv, "fileCount"));
		columns.add(new FieldCode(R.id.glku_count_tv, "businessCount"));
		columns.add(new FieldCode(R.id.content_tv, "content"));
		columns.add(new FieldCode(R.id.pubdate_tv, "addTime"));
		adapter = new CustomObjectAdapter(this, R.layout.work_list, columns, rows);
		RecordPaging.setUp(lv_record, adapter, listener);
	}

	final boolean hasPermission(String function) {
		// With no funSet, as before the first reply, no function is allowed.
		if (funSet == null) {
			return false;
		}
		for (int i = 0; i < funSet.length(); i++) {
			// An exact, case-sensitive match against each entry; e.g. funSet ["Update"] allows
			// "Update" but not "update".
			if (function.equals(funSet.optString(i))) {
				return true;
			}
		}
		return false;
	}

	/** label added to the menu items when funSet allows function. */
	final void addAllowed(List<String> items, String function, String label) {
		if (hasPermission(function)) {
			items.add(label);
		}
	}

	/** One page of the record's detail and follow records. */
	final void loadPage(String objectId, int page, BaseNetListener callback) {
		RecordPaging.post(ApiUrls.OBJECT_DETAIL, callback, page, "objectId", objectId, "dataId", dataId,
				"isPublic", isPublic == null ? "0" : isPublic);
	}

	/** The header's field rows. */
	final void fillFields(JSONObject data, String objectId, String typeId) {
		LinearLayout fields = (LinearLayout) header.findViewById(R.id.ll_fields);
		fields.removeAllViews();
		FormHelper.fillDataViews(fields, this, data, objectId, typeId);
	}

	/** The "写跟进" button: posts a dynamic on this record. */
	final void openInDynamic(String objectId) {
		Intent intent = new Intent(this, InDynamicActivity.class);
		intent.putExtra("dataId", dataId);
		intent.putExtra("objectId", objectId);
		startActivityForResult(intent, 900);
	}

	/** 分配: the colleague a pool record goes to, from the single-choice picker (request 400). */
	final void pickAssignee() {
		Intent intent = new Intent(this, SelectContactsActivity.class);
		intent.putExtra("showType", 106);
		// At most one colleague can be chosen, so only the first selection is used.
		intent.putExtra("maxChoiceCount", 1);
		startActivityForResult(intent, 400);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker answers with result code 1, not RESULT_OK (-1); an empty selection posts
		// nothing.
		if (requestCode == 400 && resultCode == 1 && data != null
				&& !((List<ContactBean>) data.getSerializableExtra("selectContacts")).isEmpty()) {
			ContactBean picked = ((List<ContactBean>) data.getSerializableExtra("selectContacts")).get(0);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("dataIds", dataId));
			params.add(new BasicNameValuePair("objectId", getIntent().getStringExtra("objectId")));
			params.add(new BasicNameValuePair("toUserId", picked.getUserId()));
			// The reply handler depends on the screen: the customer screen gets
			// AssignSuccessCallback, and the other screens get AssignResultCallback.
			NetUtils.postAsync(ApiUrls.ASSIGN_DATA, params, this instanceof CustomerDetailActivity
					? new AssignSuccessCallback((CustomerDetailActivity) this, data)
					: new AssignResultCallback((ObjectDetailsActivity) this, data));
		}
		// Because 1 is not RESULT_OK, the assign path returns here without a refresh.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Request 200 leaves the screen with isPreviousUpdate set; any other RESULT_OK, e.g. 100
		// from editing or 900 from writing a follow-up, reloads through refreshDetail.
		if (requestCode == 200) {
			// Transferred to someone else: the list behind reloads.
			Intent intent = new Intent();
			intent.putExtra("isPreviousUpdate", true);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			refreshDetail();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the adapter's player; the adapter is set by initRecordList, which must have run
		// before this.
		adapter.stopPlayer();
	}
}

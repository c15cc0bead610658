/*
 * Screen for creating a schedule entry. onCreate builds the content field and wires the rows and
 * the title's save button. onClick opens date dialogs, list dialogs or child screens, whose
 * results return to onActivityResult under request codes 1 (reminder time), 2 (linked record) and
 * 3 (participants). submit checks the required entries in order and posts the single formData JSON
 * built by buildFormData to ApiUrls.ADD_SCHEDULE. When the server reports result 1,
 * handleSaveResult clears the draft, broadcasts a change and closes the screen.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectMultiViews;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.module.crm.customobject.activity.DataListActivity;
import com.obnefen.zhcrm.module.crm.customobject.config.ObjectConfig;
import com.obnefen.zhcrm.module.crm.customobject.field.MultiLineInputField;
import com.obnefen.zhcrm.module.crm.customobject.model.CustomField;
import com.obnefen.zhcrm.module.features.contact.SelectContactsActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.dialog.DateDialog;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * startDate, endDate, repeatType, draftKey and several views are package-visible, so other classes
 * in this package can use them. Within this class, startDate, endDate and repeatType are only
 * read, and repeatType is sent as -1 unless something else changes it.
 */
public class AddScheduleActivity extends JYActivity implements
		View.OnClickListener {

	// 是否仅自己可见
	private boolean selfOnly = false;

	/** 导航头部 */
	private TitleFragment_Login titleFragment;
	/** 列表选择dialog */
	private AlertDialog.Builder dialogBuilder;

	/** 日期选择dialog */
	DateDialog dateDialog;

	/** 重复信息 */
	String[] repeatTypes;

	/** objectId数组 */
	private String[] objectIds;

	/** 文本数组 */
	private String[] objectNames;

	/** 日程草稿key */
	String draftKey = "addSchedule";

	/** 开始日期 */
	String startDate = "";

	/** 结束日期 */
	String endDate = "";

	/** 记录重复类型 */
	int repeatType = -1;

	/**
	 * layout_item_end_time is package-visible and declared apart from the rest of its group.
	 * submit requires an end time only while this row is VISIBLE.
	 */
	@InjectMultiViews(ids = { R.id.layout_item_time,
			R.id.layout_item_repeat_type, R.id.layout_item_end_time,
			R.id.layout_item_alerm_time, R.id.layout_item_about_yw,
			R.id.layout_item_join_person }, fields = { "layout_item_time",
			"layout_item_repeat_type", "layout_item_end_time",
			"layout_item_alerm_time", "layout_item_about_yw",
			"layout_item_join_person" }, index = 1)
	LinearLayout layout_item_end_time;

	@InjectMultiViews(ids = { R.id.layout_item_time,
			R.id.layout_item_repeat_type, R.id.layout_item_end_time,
			R.id.layout_item_alerm_time, R.id.layout_item_about_yw,
			R.id.layout_item_join_person }, fields = { "layout_item_time",
			"layout_item_repeat_type", "layout_item_end_time",
			"layout_item_alerm_time", "layout_item_about_yw",
			"layout_item_join_person" }, index = 1)
	private LinearLayout layout_item_alerm_time,
			layout_item_time, layout_item_repeat_type, layout_item_join_person,
			layout_item_about_yw;

	/**
	 * tv_action_name holds the chosen execution time. buildFormData sends its text as remindTime,
	 * and submit rejects it when empty.
	 */
	@InjectMultiViews(ids = { R.id.tv_action_name, R.id.tv_select_repeat_type,
			R.id.tv_select_end_time, R.id.tv_select_alerm_time,
			R.id.tv_select_about_yw, R.id.tv_select_join_person }, fields = {
			"tv_action_name", "tv_select_repeat_type", "tv_select_end_time",
			"tv_select_alerm_time", "tv_select_about_yw",
			"tv_select_join_person" }, index = 2)
	TextView tv_action_name, tv_select_repeat_type, tv_select_end_time;

	@InjectMultiViews(ids = { R.id.tv_action_name, R.id.tv_select_repeat_type,
			R.id.tv_select_end_time, R.id.tv_select_alerm_time,
			R.id.tv_select_about_yw, R.id.tv_select_join_person }, fields = {
			"tv_action_name", "tv_select_repeat_type", "tv_select_end_time",
			"tv_select_alerm_time", "tv_select_about_yw",
			"tv_select_join_person" }, index = 2)
	private TextView tv_select_alerm_time, tv_select_about_yw, tv_select_join_person;

	@InjectView(id = R.id.ll_top_view)
	private LinearLayout ll_top_view;

	@InjectView(id = R.id.line)
	View line;

	/**
	 * buildFormData reads the button's selected state, not the selfOnly field, to set isOnlyme.
	 * onClick keeps the two in step.
	 */
	@InjectView(id = R.id.btn_switch_self)
	private Button btn_switch_self;
	/**
	 * 弹框提醒时间：值
	 */
	private String alarmValue = "0";

	/**
	 * 弹框提醒时间：显示项
	 */
	private String alarmLabel = "事件发生时";

	/**
	 * Created in onCreate with draftKey, so submit and buildFormData depend on onCreate having
	 * run.
	 */
	private MultiLineInputField contentField = null;

	/**
	 * 新建单据id
	 */
	private String dataId = "";
	/**
	 * 新建单据类型
	 */
	private String objectId = "";

	/**
	 * IDs of the picked participants, not including the current user. They are passed as
	 * defaultCheckSet so the picker opens with them checked, and the whole set is rebuilt on each
	 * picker result.
	 */
	private HashSet<String> selectedContactIds = new HashSet<String>();
	private ArrayList<ContactBean> selectedContacts = new ArrayList<ContactBean>();

	/** 接收人id，逗号分隔 */
	private String recvUsers = "";

	/**
	 * Set in onCreate. It is the participants label when nobody else is picked, and the first name
	 * shown when exactly one other person is picked.
	 */
	private String currentUserName;

	/**
	 * 新建日程保存结果
	 * 
	 * @param result
	 */
	void handleSaveResult(JSONObject result) {
		// optInt returns 0 when result is missing, so only an explicit 1 counts as success. Any
		// other value shows the server's msg and keeps the screen open.
		if (result.optInt("result") == 1) {
			CommonUtils.showSafeToast(this, "保存成功");
			// Clears the text saved under draftKey, the key the content field was created with.
			PrefStore.saveString(draftKey, "");
			sendBroadcast(new Intent("com.jiaying.gdjxt./schedule/addOrdel"));
			// The result is set before finish() so the calling screen receives RESULT_OK.
			setResult(RESULT_OK);
			finish();
		} else {
			CommonUtils.showInfoMessage(result.optString("msg"));
		}
	}

	/**
	 * 打开单据列表
	 */
	final void openDataList(int which) {
		// which indexes objectIds, in the same order as the objectNames shown in the association
		// dialog. objectId is recorded here, before any pick comes back, while dataId is only set
		// from the request-2 result.
		Intent intent = new Intent(this, DataListActivity.class);
		HashMap<String, String> params = new HashMap<String, String>();
		// 进入单据列表界面所需要的参数

		objectId = objectIds[which];
		intent.putExtra("objectId", objectIds[which]);
		intent.putExtra("showCheckbox", true);
		intent.putExtra("termsId", "-4");
		intent.putExtra("choiceNumber", 1);
		intent.putExtra("itemIndex", 0);
		params.put("fromType", "1");// 进入单据列表的来源标识
		intent.putExtra("params", params);
		// Request code 2 routes the picked record back to onActivityResult.
		startActivityForResult(intent, 2);

	}

	final void submit() {
		// The checks run in a fixed order and stop at the first empty entry with a single message.
		// The form is posted only when every check passes.
		if (contentField.getInputText().toString().equals(""))
			CommonUtils.showInfoMessage("日程内容不能为空");
		else {
			{
				// onCreate fills the repeat-type and reminder labels with defaults, so those two
				// checks pass unless the text is later emptied.
				if (tv_action_name.getText().toString().equals(""))
					CommonUtils.showInfoMessage("请选择执行时间");
				else if (tv_select_repeat_type.getText().toString().equals(""))
					CommonUtils.showInfoMessage("请选择重复类型");
				else if (layout_item_end_time.getVisibility() == View.VISIBLE
						&& tv_select_end_time.getText().toString().equals(""))
					CommonUtils.showInfoMessage("请选择结束时间");
				else if (tv_select_alerm_time.getText().toString().equals(""))
					CommonUtils.showInfoMessage("请选择提醒时间");
				else		//提交服务器
					NetUtils.postAsync(ApiUrls.ADD_SCHEDULE,
							this.buildFormData(), new AddScheduleCallback(this));
			}
		}
	}

	/**
	 * 构建请求数据
	 * 
	 * @return
	 */
	public List<NameValuePair> buildFormData() {
		// A new buffer on each call keeps IDs from earlier calls out of recvUsers.
		StringBuffer sb = new StringBuffer();
		// 当前用户id
		recvUsers = getJYApplication().currentUser.getUserId();
		// Picked IDs come first, each followed by a comma, and the current user's ID ends the
		// string. Picks {a, b} with user u give "a,b,u", though HashSet order may vary. With no
		// picks the value is just "u".
		if (selectedContactIds.size() > 0) {
			for (String userId : selectedContactIds) {
				sb.append(userId).append(",");
			}
			recvUsers = sb.append(recvUsers).toString();
		}
		String endDateStr = "";
		// endDate carries only a date, so " 00:00:00" is appended. With no end date, an empty
		// string is sent.
		if (!endDate.equals(""))
			endDateStr = endDate + " 00:00:00";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		JSONObject json = new JSONObject();
		try {
			json.put("objectId", objectId);
			json.put("dataId", dataId);
			json.put("content",
					contentField.getInputText());
			// A selected switch sends "1" and an unselected one sends "2".
			json.put("isOnlyme", btn_switch_self.isSelected() ? "1" : "2");
			json.put("multiAheadTime", alarmValue);
			json.put("endTime", endDateStr);
			json.put("repeatType", String.valueOf(repeatType) + "");
			json.put("remindTime", tv_action_name.getText().toString());
			json.put("recvUsers", recvUsers);
			// All fields travel as one JSON string under the formData key. If any put throws, this
			// add is skipped and an empty list is returned.
			params.add(new BasicNameValuePair("formData", json.toString()));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return params;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 1 (the reminder picker) updates both the value that is sent and the label that
		// is shown. A null Intent keeps the previous choice.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (data != null) {
				alarmValue = data.getStringExtra("SELECT_VALUE");
				alarmLabel = data.getStringExtra("SELECT_NAME");
				tv_select_alerm_time.setText(alarmLabel);
			}
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			// Each item overwrites the label and dataId, so with several items the last one wins.
			// openDataList asks for a single pick (choiceNumber 1).
			ArrayList<CustomField> data_list = (ArrayList<CustomField>) data
					.getSerializableExtra("dataSet");
			for (CustomField customField : data_list) {
				tv_select_about_yw.setText(customField.getName());
				dataId = customField.getCode();
			}
		} else if (3 == requestCode && resultCode == 1) {
			// 选择参与人
			selectedContacts = (ArrayList<ContactBean>) data
					.getSerializableExtra("selectContacts");
			// The contact picker answers with result code 1, not RESULT_OK. An empty or missing
			// list resets the participants to the current user alone.
			if (selectedContacts == null || selectedContacts.size() == 0) {
				tv_select_join_person.setText(currentUserName);
				selectedContactIds = new HashSet<String>();
			} else {
				if (selectedContacts.size() > 1) {
					// The count includes the current user. The int addition happens before the
					// string join, so 2 picks show "3个".
					tv_select_join_person.setText(selectedContacts.size() + 1 + "个");
				} else {
					tv_select_join_person.setText(currentUserName
							+ ","
							+ selectedContacts
									.get(0).getName());
				}
				// The ID set is rebuilt from scratch, so contacts unchecked in the picker drop
				// out.
				selectedContactIds = new HashSet<String>();
				for (int i = 0; i < selectedContacts.size(); i++) {
					selectedContactIds.add(selectedContacts.get(i).getUserId());
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Date and list choices come back through listener objects that receive this activity.
		// Reminder time, linked record and participants come back through onActivityResult.
		switch (v.getId()) {
		// 选择执行时间
		case R.id.layout_item_time:
			dateDialog = new DateDialog(getActivity(), startDate, 0);
			dateDialog.showDateDialog();
			dateDialog.setTitle("执行时间");
			// 日期选择监听
			dateDialog.setOnDateSetListener(new AddScheduleTimeClickListener(this));
			break;
		// 选择重复类型
		case R.id.layout_item_repeat_type:
			dialogBuilder = CommonUtils.createListDialog(getActivity(),
					"重复类型", repeatTypes, new RepeatTypeDialogListener(this));
			dialogBuilder.show();
			break;
		// 选择结束时间
		case R.id.layout_item_end_time:
			dateDialog = new DateDialog(getActivity(), endDate, 1);
			dateDialog.showDateDialog();
			dateDialog.setTitle("结束时间");
			dateDialog.setOnDateSetListener(new EndTimeClickListener(this));
			break;
		// 选择提醒时间
		case R.id.layout_item_alerm_time:
			Intent intent1 = new Intent(this, RemindTimeActivity.class);
			intent1.putExtra("ALERMTIMEVALUE", alarmValue);
			startActivityForResult(intent1, 1);
			break;
		// 关联到
		case R.id.layout_item_about_yw:
			dialogBuilder = CommonUtils.createListDialog(getActivity(),
					"关联类型", objectNames, new AddScheduleDialogListener(this));
			dialogBuilder.show();
			break;
		// 参与人
		case R.id.layout_item_join_person:
			Intent intent = new Intent(getActivity(),
					SelectContactsActivity.class);
			intent.putExtra("isShowAllNumber", false);
			intent.putExtra("showType", 106);
			intent.putExtra("isShowPosition", false);
			// The current participants are preselected, and the picker's answer returns under
			// request code 3.
			intent.putExtra("defaultCheckSet", selectedContactIds);
			intent.putExtra("isNeedChoiceSelf", false);
			startActivityForResult(intent, 3);
			break;
		// 切换按钮
		case R.id.btn_switch_self:
			// Flips selfOnly and mirrors it into the button's selected state, which buildFormData
			// reads.
			selfOnly = selfOnly ? false : true;
			btn_switch_self.setSelected(selfOnly);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_schedule);
		// 获取头部
		titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle(R.string.add_schedule_title);
		// The content field is bound to draftKey, the same key handleSaveResult clears after a
		// successful save.
		contentField = new MultiLineInputField("日程内容",
				"content", 500, true, true, true, false, draftKey);
		contentField.addToLayout(ll_top_view, this);
		// 保存按钮
		titleFragment.setRightButton(("保存"), new AddScheduleClickListener(this));
		recvUsers = getJYApplication().currentUser.getUserId();
		currentUserName = getJYApplication().currentUser.getUserName();
		// The initial labels show the defaults: only the current user participates, no repeat, and
		// the reminder label that matches alarmValue "0".
		tv_select_join_person.setText(currentUserName);
		tv_select_repeat_type.setText("不重复");
		tv_select_alerm_time.setText(alarmLabel);
		repeatTypes = getResources().getStringArray(R.array.array_repeat_type);
		layout_item_time.setOnClickListener(this);
		layout_item_repeat_type.setOnClickListener(this);
		layout_item_end_time.setOnClickListener(this);
		layout_item_alerm_time.setOnClickListener(this);
		layout_item_about_yw.setOnClickListener(this);
		layout_item_join_person.setOnClickListener(this);
		btn_switch_self.setOnClickListener(this);
		// objectNames is filled in the same order as objectIds, so a dialog index picks the
		// matching ID in openDataList. If getTabIds returns null, objectNames stays null.
		objectIds = ObjectConfig.getTabIds(0);
		// 初始化关联类型名称数组
		if (objectIds != null) {
			objectNames = new String[objectIds.length];
			for (int j = 0; j < objectIds.length; j++) {
				String key = objectIds[j];
				objectNames[j] = ObjectConfig.getTitle(key);
			}
		}

	}
}

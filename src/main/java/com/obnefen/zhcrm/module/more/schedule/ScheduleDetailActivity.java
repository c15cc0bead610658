/*
 * Shows one schedule in a header view above a paged list of replies. If the current user created
 * the schedule, the header fields also become editable. A header-data source passes the schedule
 * JSON to bindHeader, which fills the views, stores repeatType, endTime, remindTime and
 * multiAheadTime in fields, and wires the click listeners. loadReplies posts a page request, and
 * the returned rows go through parseReplies and showReplies into the adapter. A new
 * advance-reminder choice arriving in onActivityResult is combined with the stored fields and
 * posted through saveSchedule. dataId from the "DATA_ID" extra keys every request: reply list,
 * update and delete.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.bean.OrderInfo;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.module.work.main.AnswerActivity;
import com.obnefen.zhcrm.module.work.main.TaskUserActivity;
import com.obnefen.zhcrm.module.work.main.adapter.ReplyAdapter;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.ImageHelper;
import com.obnefen.zhcrm.utils.dialog.DateDialog;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日程详情页
 */
public class ScheduleDetailActivity extends JYActivity{

	// <editor-fold defaultstate="collapsed" desc="Properties">
	private TextView actionNameView;  //日程时间，对应remindTime
	/**
	 * Backing list for replyAdapter; created in onCreate before initListView builds the adapter
	 * over it.
	 */
	ArrayList<OrderInfo> replyList;
	private OrderInfo tempReply;
	private ReplyAdapter replyAdapter;

	private TextView joinPersonView;

	private TitleFragment_Login titleFragment;

	@InjectView(id = R.id.in_dynamic_btn)
	private Button in_dynamic_btn;

	@InjectView(id = R.id.lv_record)
	RecordListview lv_record;
	
	private TextView repeatTypeView;   //重复，对应repeatType
	
	private TextView endTimeView;      //重复结束日期
	
	private TextView alarmTimeView;    //提前提醒，对应multiAheadTime
	
	private TextView aboutYwView;    //关联业务
	
	private LinearLayout timeLayout,repeatLayout,alarmLayout,aboutYwLayout,joinPersonLayout;

	LinearLayout endTimeLayout;
	
	LinearLayout headerView; 
	
	PopupWindow popupWindow;
	DateDialog dateDialog;
	AlertDialog.Builder dialogBuilder;

	/**
	 * objectId, recvUserIds, multiAheadTime and remindTime are filled by bindHeader and then
	 * reused by the click handlers and by the update request in onActivityResult.
	 */
	String objectId;
	String recvUserIds;
	String dataId = "";
	String multiAheadTime;
	private String multiAheadTimeNames;
	String remindTime = "";  //修改后提交到服务器的remindTime
	String endTime = "";
	/**
	 * Holds -1 for "no repeat"; any other value is a 1-based index into repeatTypes.
	 */
	int repeatType = -1;
	String[] repeatTypes;
	View lineView;
	private StringBuilder recvUserIdsBuilder = new StringBuilder();
	private StringBuilder userNamesBuilder = new StringBuilder();
	/**
	 * Page cursor for loadReplies: a refresh resets it to 1, and load-more stops once it exceeds
	 * maxPage.
	 */
	int pageNum = 1;
	int maxPage;
	private int pageSize = 20;
	String[] menuItems = {"删除"};

	private String userId = "";
	Handler handler = new ScheduleDetailHandler(this);
	// </editor-fold>

	ArrayList<OrderInfo> parseReplies(JSONObject result, boolean isRefresh) {
		// Each row becomes an OrderInfo whose generic setters carry the reply fields. Missing keys
		// become empty strings or 0 through optString and optInt rather than failing.
		ArrayList<OrderInfo> replies = new ArrayList<OrderInfo>();
		try {
			JSONArray rows = result.optJSONArray("rows");
			if (rows != null) {
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = rows.getJSONObject(i);
					// Fields as ReplyAdapter reads them: region=position, address=userName,
					// description=userId, remark=replyTo, owner=replyToName, content=memo, url=addTime.
					tempReply = new OrderInfo();
					tempReply.setSequence(row.optInt("id"));
					tempReply.setRegion(row.optString("position"));
					tempReply.setAddress(row.optString("userName"));
					tempReply.setDescription(row.optString("userId"));
					tempReply.setRemark(row.optString("replyTo"));
					tempReply.setOwner(row.optString("replyToName"));
					tempReply.setContent(row.optString("memo"));
					tempReply.setPriority(row.optInt("Wid"));
					tempReply.setStatus(row.optInt("status"));
					tempReply.setUrl(row.optString("addTime"));
					tempReply.setTitle(row.optString("office"));
					replies.add(tempReply);
				}
			}
			// For load-more, the new page is appended to the current list and that same list is
			// returned. A refresh returns only the fresh page.
			if (!isRefresh) { // 加载更多时追加到已有的回复后面
				replyList.addAll(replies);
				replies = replyList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed row makes the whole page come back as null.
			replies = null;
		}
		return replies;
	}

	void showReplies(ArrayList<OrderInfo> replies, boolean isRefresh) {
		replyList = replies;

		// An empty page marks the list as fully loaded and adds one blank OrderInfo, so the
		// adapter still has a row to render.
		if (replyList.size() == 0) { // 如果到了最后一页，并且没有数据了
			this.lv_record.setLastLoading(true);
			replyList.add(new OrderInfo());
		}
		this.replyAdapter.setReplies(replyList);
		this.lv_record.setUpdateTime(); // 更新时间
		// The argument 2 hides the footer loading view, as the original inline notes state.
		this.lv_record.setLoading(2); // 底部隐藏
	}

	void saveSchedule(JSONObject jsonObject) {
		// The whole schedule JSON travels as a single "formData" form field.
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("formData", jsonObject.toString()));
		NetUtils.postAsync(ApiUrls.UPDATE_SCHEDULE, params,
				new UpdateScheduleCallback(this));
	}

	void bindHeader(JSONObject dataItem, LinearLayout headerView) {
		try {
			// Saved to the field because isEditable compares it with the logged-in user's id.
			userId = dataItem.optString("userId");

			String userName = dataItem.optString("userName");
			
			String addTimeStr = dataItem.optString("addTimeStr");
			String headImgKey = dataItem.optString("headImgKey");
			String content = dataItem.optString("content");
			// getString throws when these keys are absent, unlike optString. The catch at the end
			// then skips all remaining header binding, listeners included.
			multiAheadTime = dataItem.getString("multiAheadTime");
			multiAheadTimeNames = dataItem.getString("multiAheadTimeNames");

			ImageView headImgView = (ImageView) headerView.findViewById(R.id.iv_headImg);
			TextView userNameView = (TextView) headerView.findViewById(R.id.tv_userName);
			TextView addTimeStrView = (TextView) headerView.findViewById(R.id.tv_date);
			TextView contentView = (TextView) headerView.findViewById(R.id.tv_content);

			headImgView.setTag(userId);

			headImgView.setOnClickListener(new ContactClickListener(this, userId)); // 点击看谁的资料

			ImageHelper.displayAvatar(userId, headImgView);

			userNameView.setText(userName);
			addTimeStrView.setText(addTimeStr);
			contentView.setText(content);

			// 查找日程重复/动作名称
			this.actionNameView = (TextView) headerView.findViewById(R.id.tv_action_name);
			this.repeatTypeView = (TextView) headerView.findViewById(R.id.tv_select_repeat_type);
			this.endTimeView = (TextView) headerView.findViewById(R.id.tv_select_end_time);
			this.alarmTimeView = (TextView) headerView.findViewById(R.id.tv_select_alerm_time);
			this.aboutYwView = (TextView) headerView.findViewById(R.id.tv_select_about_yw);
			this.joinPersonView = (TextView) headerView.findViewById(R.id.tv_select_join_person);
			lineView = headerView.findViewById(R.id.line);

			timeLayout = (LinearLayout) headerView.findViewById(R.id.layout_item_time);
			repeatLayout = (LinearLayout) headerView.findViewById(R.id.layout_item_repeat_type);
			endTimeLayout = (LinearLayout) headerView.findViewById(R.id.layout_item_end_time);
			alarmLayout = (LinearLayout) headerView.findViewById(R.id.layout_item_alerm_time);
			aboutYwLayout = (LinearLayout) headerView.findViewById(R.id.layout_item_about_yw);
			joinPersonLayout = (LinearLayout)headerView.findViewById(R.id.layout_item_join_person);

			//重复类型
			repeatType = dataItem.optInt("repeatType");
			String endTimeText = "永不结束";
			// -1 hides the end-date row and its divider. Any other value picks its label by index:
			// repeatType 1 shows repeatTypes[0], and so on.
			if(repeatType == -1){
				repeatTypeView.setText("不重复");
				endTimeLayout.setVisibility(View.GONE);
				lineView.setVisibility(View.GONE);
			}else{
				repeatTypeView.setText(repeatTypes[repeatType - 1]);
				endTimeLayout.setVisibility(View.VISIBLE);
				lineView.setVisibility(View.VISIBLE);
				//结束时间
				String rawEndTime = dataItem.optString("endTime");
				// Only the first ten characters, the date part, are kept. The sentinel
				// "1900-01-01" is shown as "never ends" and stored as an empty endTime, which
				// onActivityResult turns back into the sentinel before saving.
				if (rawEndTime!= null && !rawEndTime.equals("") && rawEndTime.length() > 10){
					endTime = rawEndTime.substring(0,10);
					endTimeText = rawEndTime.substring(0,10);
					if(endTimeText.equals("1900-01-01")){
						endTimeText = "永不结束";
						endTime = "";
					}
				}
				endTimeView.setText(endTimeText);
			}
			//动作
			remindTime  = dataItem.optString("remindTime");
			actionNameView.setText(remindTime);
			
			//提前提醒
			if (multiAheadTimeNames != null && !multiAheadTimeNames.equals("") && !multiAheadTimeNames.equals("null")) {

				alarmTimeView.setText(multiAheadTimeNames);
			} else { 
				alarmTimeView.setText("");
			}
			// This local dataId is read from the item and passed, with objectId, to the
			// business-link listener.
			String dataId = dataItem.optString("dataId");
			objectId = dataItem.optString("objectId");
			// A business link is shown only when both names are present and are not the text
			// "null". Otherwise the row loses its arrow icon and stops responding to taps.
			if (dataItem.getString("objName") != null && dataItem.getString("objDataName") != null
					&& !dataItem.getString("objName").equals("null") && !dataItem.getString("objDataName").equals("null")) { // 表示有关联业务
				aboutYwView.setText(dataItem.optString("objName")+ ":" + dataItem.optString("objDataName"));

				// 打开关联业务
				aboutYwLayout.setOnClickListener(new ScheduleDetailClickListener(this,objectId ,dataId ,null));

			} else { // 表示没有关联业务
				aboutYwView.setText(R.string.no_about_object);
				aboutYwView.setCompoundDrawables(null, null, null, null);
				aboutYwLayout.setClickable(false);
			}

			joinPersonView.setText(dataItem.optString("recvUsers"));

			recvUserIds = dataItem.optString("recvUserIds");
			// Starts the builder from the server's participant ids so later edits can extend it.
			recvUserIdsBuilder.append(recvUserIds);  //赋初始值

			// isEditable must run after the views above are found, because it clears their
			// clickability and icons for non-creators.
			if(isEditable()){//日程创建者是否为当前用户

				endTimeLayout.setOnClickListener(new ScheduleDetailClickListener(this,endTimeText,"",endTimeView));

				//动作选择
				timeLayout.setOnClickListener(new ScheduleDetailClickListener(this,null,null,actionNameView));
				repeatLayout.setOnClickListener(new ScheduleDetailClickListener(this,null,null,repeatTypeView));
				alarmLayout.setOnClickListener(new ScheduleDetailClickListener(this,multiAheadTime,null,alarmTimeView));

			}

			// The participants row is wired for every viewer, whether or not they may edit.
			joinPersonLayout.setOnClickListener(new ScheduleDetailClickListener(this,userId,"",null));

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void loadReplies(boolean isRefresh) {
		// A refresh returns to page 1 and scrolls to the top. Load-more instead checks the page
		// limit first: with maxPage 3 and pageNum 4, it hides the footer, disables load-more and
		// sends nothing.
		if (isRefresh) {
			lv_record.setDefalutHeadRefresh();
			pageNum = 1;

			lv_record.setSelection(0);
		} else {
			if (pageNum > maxPage) { // 超过了最大页数 ,不用再加载了
				lv_record.setLastLoading(true); // 最后一页了
				lv_record.setLoading(2); // 底部隐藏
				lv_record.setBottomRefresh(false); // 底部关闭加载更多事件
				return;
			}
		}
		final List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("dataId", dataId));
		params.add(new BasicNameValuePair("pageNum", pageNum + ""));
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));

		NetUtils.postAsync(ApiUrls.SCHEDULE_REPLY_LIST, params, new RecordListCallback(
				this, isRefresh));
	}

	private void initHeader() {
		// Inflated with a null parent and added as a list header, so it scrolls together with the
		// replies.
		this.headerView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.schedule_detail_item_layout, null);
		lv_record.addHeaderView(headerView);
		
		// repeatTypes must be loaded before bindHeader indexes it with repeatType.
		repeatTypes = getResources().getStringArray(R.array.array_repeat_type);
		
		loadReplies(true); // 加载回复信息
	}

	private void initListView() {
		lv_record.setHeadRefresh(true); // 开启加载界面
		lv_record.setBottomRefresh(true); // 开启底部刷新
		lv_record.setOnItemClickListener(new ReplyItemClickListener(this)); //回复item点击事件
		lv_record.setListviewListener(new RecordListScrollListener(this)); // 滚动刷新监听

		replyAdapter = new ReplyAdapter(this, replyList,null);

		this.lv_record.setAdapter(replyAdapter);

	}

	/**
	 * Returns true only when the logged-in user's id equals the schedule creator's userId.
	 * Otherwise it disables the four editable rows and strips their arrow icons before returning
	 * false.
	 */
	final boolean isEditable(){

		boolean isEditable = true;
		if(!getJYApplication().currentUser.getUserId().equals(userId)){
			endTimeLayout.setClickable(false);
			alarmLayout.setClickable(false);
			repeatLayout.setClickable(false);
			timeLayout.setClickable(false);

			alarmTimeView.setCompoundDrawables(null, null, null, null);
			endTimeView.setCompoundDrawables(null, null, null, null);
			repeatTypeView.setCompoundDrawables(null, null, null, null);
			actionNameView.setCompoundDrawables(null, null, null, null);

			isEditable = false;
		}

		return isEditable;
	}

	final void deleteSchedule() {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("dataId", dataId));
		NetUtils.postAsync(ApiUrls.DELETE_SCHEDULE, params, new DeleteScheduleCallback(this));
	}

	public void showConfirmDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		builder.setTitle(title);
		builder.setMessage(message);
		// The positive button carries the "cancel" label and does nothing. The negative button
		// carries "confirm" and triggers the delete listener.
		builder.setPositiveButton("取消", null);
		builder.setNegativeButton("确定", new ConfirmDeleteClickListener(this));
		builder.create().show();
	}

	//添加回复
	public void addReply() {
		Intent intent = new Intent(getActivity(), AnswerActivity.class);
		intent.putExtra("userIds",recvUserIds);
		intent.putExtra("isScheduleAnswer", true);
		intent.putExtra("officeIds", "");
		// "-6" is passed as the fixed objectId for schedule replies. Request code 1 makes
		// onActivityResult reload the replies after a successful answer.
		intent.putExtra("objectId", "-6");  //日程的objectId
		intent.putExtra("dataId", dataId);
		this.startActivityForResult(intent, 1);
	}
	//查看参与人
	public void openParticipants() {
		Intent intent = new Intent(this, TaskUserActivity.class);
		// Splits the comma-separated ids into a String array, the form passed to TaskUserActivity
		// under "userIds".
		String[] userids = this.recvUserIds.split(",");

		intent.putExtra("INPUT_TYPE", 11);
		intent.putExtra("userIds", userids);
		intent.putExtra("officeIds", "");
		intent.putExtra("input.TitleName", "参与人");
		this.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 0 carries the SELECT_VALUE and SELECT_NAME extras that RemindTimeActivity
		// returns. Request 1 follows a posted reply.
		if(requestCode == 0 && resultCode == RESULT_OK){
			if(data != null){
				//提醒时间
				multiAheadTime = data.getStringExtra("SELECT_VALUE");
				multiAheadTimeNames = data.getStringExtra("SELECT_NAME");
				alarmTimeView.setText(multiAheadTimeNames);

				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("id", dataId);
					jsonObject.put("multiAheadTime", multiAheadTime);
					jsonObject.put("remindTime", remindTime);
					// An empty endTime means "never ends", so it is sent as the sentinel date that
					// bindHeader maps back to empty.
					if(TextUtils.isEmpty(endTime)){
						endTime = "1900-01-01";
					}
					jsonObject.put("endTimeStr", endTime);
					jsonObject.put("repeatType", repeatType);
					// A value of "-1" marks the schedule as not reminding, so isRemind is set to
					// -1; any other value sets it to 1.
					if (multiAheadTime.equals("-1")) {
						jsonObject.put("isRemind", -1);
					} else {
						jsonObject.put("isRemind", 1);
					}
					this.saveSchedule(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else if(requestCode == 1 && resultCode == RESULT_OK){
			// Reloads from page 1 so the new reply appears.
			this.loadReplies(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule_detail);
		titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle(R.string.schedule_detail_title);
		// Must exist before initListView passes it to the ReplyAdapter.
		replyList = new ArrayList<OrderInfo>();
		titleFragment.setRightButton(R.drawable.icon_more_selector, new MorePopupClickListener(this));

		dataId = getIntent().getStringExtra("DATA_ID");

		in_dynamic_btn.setOnClickListener(new ScheduleDetailClickListener(this));

		// The list is set up first, so initHeader can add the header view to it and start the
		// first reply load.
		this.initListView();
		this.initHeader();

	}
}

/*
 * Shows the stored notice messages with two drop-down filters, notice type and read status, and
 * opens a detail screen for the tapped message. onCreate registers the sync receiver and applies
 * an initial unread filter. It then builds the filter popup and the list, and initListView resets
 * paging from the DownloadDao count and calls loadMessages, which runs a LoadMessagesTask on a new
 * thread. Both filters share one popup, lv_filter, filterAdapter and filterItems. The tag on
 * ll_popup records which filter is open, so onFiltrateClick, resetArrow and showFilterPopup can
 * tell the two apart.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectMultiViews;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.crm.customobject.activity.CustomerDetailActivity;
import com.obnefen.zhcrm.module.crm.customobject.activity.DealDetailActivity;
import com.obnefen.zhcrm.module.crm.customobject.activity.ObjectDetailsActivity;
import com.obnefen.zhcrm.module.crm.customobject.config.ObjectConfig;
import com.obnefen.zhcrm.module.crm.customobject.model.CustomField;
import com.obnefen.zhcrm.module.features.browser.WebViewBrowserActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.module.more.schedule.ScheduleDetailActivity;
import com.obnefen.zhcrm.module.sync.model.NoticeMsg;
import com.obnefen.zhcrm.module.work.main.WorkDetailActivity;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.DialHelper;
import com.obnefen.zhcrm.utils.ImageHelper;
import com.obnefen.zhcrm.utils.format.DateFormatter;

import java.util.ArrayList;
import java.util.List;

/** 通知消息列表 */
public class NoticeMsgListActivity extends JYActivity{
	//查阅类型 筛选 标示
	final static String filter_typeFilter = "noticeType";
	//未读状态 筛选 标示
	final static String filter_readFilter = "readStatus";
	//未读状态筛选
	int readStatusFilter = -1;
	//关键字筛选
	String keyword = "";
	// 分页查询
	int pageIndex = 1, pageSize = 10, pageCount = 0;
	int offset = 0;
	
	
	/**
	 * Number of stored notices that match readStatusFilter and keyword, as counted by resetPaging;
	 * pageCount is derived from it.
	 */
	int totalCount;
	
	
	
	
	/** 通知列表适配器 */
	BaseListAdapter<NoticeMsg> noticeAdapter;
	/** 筛选适配器 */
	private BaseListAdapter<CustomField> filterAdapter;
	/** 通知消息集合 */
	List<NoticeMsg> messageList = new ArrayList<NoticeMsg>();
	/** 筛选集合 */
	ArrayList<CustomField> filterItems = new ArrayList<CustomField>();

	/* headerView 下拉刷新塞入头部空隙展示数据*/
	private View headerView;

	/** 同步消息广播 */
	private BroadcastReceiver syncReceiver = new SyncNoticeReceiver(this);

	@InjectView(id = R.id.lv_msglist)
	ListView lv_msglist;
	@InjectView(id = R.id.lv_filter)
	ListView lv_filter;
	/**
	 * Both filter headers take their clicks through onFiltrateClick, which tells them apart by
	 * view id.
	 */
	@InjectMultiViews(fields = {  "layout_notice_type","layout_read_status"},
			ids = { R.id.layout_notice_type, R.id.layout_read_status }, index = 1, click = "onFiltrateClick")
	private View layout_notice_type, layout_read_status;
	@InjectMultiViews(fields = {  "tv_notice_type", "tv_read_status"},
			ids = { R.id.tv_notice_type,  R.id.tv_read_status }, index = 3)
	TextView tv_notice_type, tv_read_status;
	@InjectMultiViews(fields = {  "arrow_notice_type", "arrow_read_status"},
			ids = { R.id.arrow_notice_type,  R.id.arrow_read_status }, index = 2)
	private View  arrow_notice_type,  arrow_read_status ;


	@InjectView(id = R.id.ll_popup)
	LinearLayout ll_popup;// 筛选页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v4_activity_notice_msglist);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("提醒");
		titleFragment.setRightButton(R.drawable.notice_status_mark_selector,new NoticeMarkAllReadClickListener(this));

		// 注册刷新广播
		registerSyncReceiver();

		// A positive unread count opens the list already filtered to unread; 0 matches the "未读"
		// value in fillReadStatusFilter. This must run before initListView, because resetPaging
		// counts with readStatusFilter.
		int unreadCount = getIntent().getIntExtra("unReadCount",0);
		if(unreadCount > 0){
			readStatusFilter = 0;
			tv_read_status.setText("未读");
		}
		initFilterView();

		initListView();
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerSyncReceiver in onCreate; without it the receiver would stay
		// registered after the activity is destroyed.
		unregisterReceiver(syncReceiver);
		super.onDestroy();
	}

	private void initFilterView() {
		// Alpha 127 of 255 makes the popup backdrop about half transparent over the list.
		ll_popup.getBackground().setAlpha(127);
		ll_popup.setOnTouchListener(new FilterDismissTouchListener(this));
		// 筛选适配器
		filterAdapter = new MenuItemAdapter(this, getActivity(), R.layout.view_menu_item);
		lv_filter.setAdapter(filterAdapter);
		lv_filter.setOnItemClickListener(new PopupItemClickListener(this));
		fillTypeFilter();
	}

	private void initListView() {
		headerView = getLayoutInflater().inflate(R.layout.lv_head_loading,null);
		// setHeaderVisible reads getMeasuredHeight, so the header goes through
		// CommonUtils.measureView before setHeaderVisible(false) hides it.
		CommonUtils.measureView(headerView);

		// The header takes list position 0, so ListView positions run one ahead of messageList
		// indices.
		lv_msglist.addHeaderView(headerView);
		// 底部空白视图
		lv_msglist.addFooterView(new View(getActivity()));

		setHeaderVisible(false);

		noticeAdapter = new NoticeMsgAdapter(this, getActivity(), R.layout.item_notice_msg_layout);
		ImageView img = new ImageView(getActivity());
		img.setImageResource(R.drawable.icon_notice_null_bg);
		img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		int dp145 = CommonUtils.dpToPx(getActivity(),145);
		img.setOnClickListener(new FilterResetClickListener(this));
		// Height is DialHelper.screenHeight minus 145dp, e.g. 1200px - 290px at 2x density = 910px.
		img.setLayoutParams(new AbsListView.LayoutParams(DialHelper.screenWidth, DialHelper.screenHeight - dp145));
		// The adapter is given this image as its empty view, sized from DialHelper's screen
		// dimensions; tapping it goes to FilterResetClickListener.
		noticeAdapter.setEmptyView(img);
		lv_msglist.setAdapter(noticeAdapter);
		lv_msglist.setOnItemClickListener(itemClickListener);
		// 滚动监听
		lv_msglist.setOnScrollListener(scrollListener);

		/** 列表查询数据初始化 */
		resetPaging();
		// 加载消息
		loadMessages(true);
	}

	/**
	 * Closes the filter popup with the same animation used when an open header is tapped again.
	 */
	final void dismissFilterPopup(){
		 animateFilterOut();
	}

	/**
	 * Turns back the arrow of whichever filter the ll_popup tag names; with no tag, no arrow is
	 * rotated.
	 */
	private void resetArrow() {
		String tag = (String) ll_popup.getTag();
		if (!TextUtils.isEmpty(tag)) {
			if (filter_typeFilter.equals(tag)) {
				showRotateAnimation(arrow_notice_type , false);
			} else if (filter_readFilter.equals(tag)) {
				showRotateAnimation(arrow_read_status , false);
			}
		}
	}
	/**
	 * Only lv_filter is animated here, sliding out over 300 ms, with PopupHideAnimationListener
	 * attached to the animation; ll_popup is not hidden in this method.
	 */
	final void animateFilterOut() {
		resetArrow();
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.tv_from_bottom_to_top);
		// setFillAfter keeps lv_filter at the animation's end position after it finishes.
		animation.setFillAfter(true);
		animation.setDuration(300);
		animation.setAnimationListener(new PopupHideAnimationListener(this));
		lv_filter.startAnimation(animation);
	}

	public void loadMessages(boolean isRefresh){
		// Plain loads pass lastId 0 to LoadMessagesTask.
		loadMessages(isRefresh,0);
	}
	public void loadMessages(boolean isRefresh,int lastId){
		// Each call starts its own thread, so the query does not run on the UI thread.
		new Thread(new LoadMessagesTask(this,lastId,isRefresh)).start();
	}

	/** 重置分页并根据总条数计算页数 */
	public void resetPaging() {
		pageIndex = 1;
		offset = 0;
		pageSize = 10;
		// The count uses the current readStatusFilter and keyword, so both filters must be set
		// before this is called.
		totalCount = DownloadDao.getInstance().getNoticeCount(readStatusFilter,keyword);
		if (totalCount > 0) {// 根据总条数计算页数
			// Example: 23 matching notices at pageSize 10 give ceil(2.3) = 3 pages.
			pageCount = (int) Math.ceil(totalCount * 1.0 / pageSize);
		}
	}
	
	public void refreshAdapter(){
		noticeAdapter.refreshList(messageList);
		// After each refresh the list scrolls to the last message; an empty list skips the scroll
		// because size() - 1 would be -1.
		if(messageList.size() > 0){
			scrollListTo(messageList.size() - 1);
		}
	}

	/** 列表选择点击 */
	private AdapterView.OnItemClickListener itemClickListener = new NoticeItemClickListener(this);
	/** 滚动加载更多 */
	private AbsListView.OnScrollListener scrollListener = new LoadMoreScrollListener(this);
	/** 逻辑处理 */
	Handler handler = new NoticeMsgHandler(this);


	/** 加载更多或刷新 */
	boolean pendingLoad, filterAnimationDone = true;


	public void onFiltrateClick(View v) {
		// With the popup open, tapping the open filter's header closes it. Tapping the other
		// header swaps the list in place: the old arrow turns back, the other list is filled, and
		// its arrow turns down.
		if (ll_popup.getVisibility() == View.VISIBLE) {
			String tag = (String) ll_popup.getTag();
			if (!TextUtils.isEmpty(tag)) {
				if (filter_typeFilter.equals(tag)) {
					if (R.id.layout_notice_type == v.getId()) {
						animateFilterOut();
					} else if (R.id.layout_read_status == v.getId()) {
						showRotateAnimation(arrow_notice_type , false);
						fillReadStatusFilter();
						showFilterPopup(filter_readFilter);
					}
				} else if (filter_readFilter.equals(tag)) {
					if (R.id.layout_notice_type == v.getId()) {
						showRotateAnimation(arrow_read_status , false);
						fillTypeFilter();
						showFilterPopup(filter_typeFilter);
					} else if (R.id.layout_read_status == v.getId()) {
						animateFilterOut();
					}
				}
			}
		} else {
			// With the popup closed, the tapped header's list is filled and shown.
			if (R.id.layout_notice_type == v.getId()) {
				fillTypeFilter();
				showFilterPopup(filter_typeFilter);
			} else if (R.id.layout_read_status == v.getId()) {
				fillReadStatusFilter();
				showFilterPopup(filter_readFilter);
			}
		}
	}

	private void showFilterPopup(final String tag) {
		// The arrow of the opened filter turns down. The tag must be set so that later clicks and
		// resetArrow know which filter is open.
		if (filter_typeFilter.equals(tag)) {
			showRotateAnimation(arrow_notice_type , true);
		} else if (filter_readFilter.equals(tag)) {
			showRotateAnimation(arrow_read_status , true);
		}


		ll_popup.setTag(tag);
		// After showView runs, lv_filter slides in over 300 ms and stays in place through
		// setFillAfter.
		showView(ll_popup);

		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.tv_from_top_to_bottom);
		animation.setDuration(300);
		animation.setFillAfter(true);
		lv_filter.startAnimation(animation);
	}

	public void showRotateAnimation(final View view, boolean down) {
		// down selects the highlighted arrow image and rotates it from 0 to 180 degrees. up
		// restores the normal image and rotates from 180 to 360, ending at the starting angle. The
		// pivot is the view's centre.
		if (down) {
			view.setBackgroundResource(R.drawable.sjx_down_s);
		} else {
			view.setBackgroundResource(R.drawable.sjx_down_n);
		}
		RotateAnimation animation = new RotateAnimation(down ? 0 : 180, down ? 180 : 360, view.getWidth() / 2f,
				view.getHeight() / 2f);
		animation.setDuration(300);
		animation.setFillAfter(true);
		animation.setAnimationListener(new PopupShowAnimationListener(this));
		view.startAnimation(animation);
	}

	void fillTypeFilter() {
		// filterItems is shared by both filter lists, so each fill clears it first; the adapter
		// shows whichever list was filled last.
		filterItems.clear();
		filterItems.add(new CustomField("", "全部"));
		filterItems.add(new CustomField("-1", "分享"));
		filterItems.add(new CustomField("1", "审批"));
		filterItems.add(new CustomField("-2", "任务"));
		filterItems.add(new CustomField("2", "报告"));
		filterItems.add(new CustomField("-3", "签到"));
		filterItems.add(new CustomField("-6", "日程"));
		filterAdapter.refreshList(filterItems);
	}

	void fillReadStatusFilter() {
		filterItems.clear();
		// The keys -1 and 0 match readStatusFilter's initial -1 and the 0 that onCreate sets for
		// unread.
		filterItems.add(new CustomField("-1", "全部"));
		filterItems.add(new CustomField("0", "未读"));
		filterItems.add(new CustomField("1", "已读"));
		filterAdapter.refreshList(filterItems);
	}

	private CharSequence getTypeLabel(int noticeType, int objectId) {
		String typelabel = "提醒";
		// Types 2 and 3 take their label from ObjectConfig by objectId; any unlisted type keeps
		// the 提醒 default.
		switch (noticeType) {
			case 1:
				typelabel = "提醒";
				break;
			case 2:
			case 3:
				typelabel = ObjectConfig.getTitle(""+objectId);
				break;
			case 4:
				typelabel = "动态";
				break;
			case 5:
				typelabel = "链接";
				break;
			case 6://日程
				typelabel = "日程";
				break;
			default:
				break;
		}
		return typelabel;
	}

	final void bindItemView(ViewHolder holder, NoticeMsg item, int position) {
		ImageView item_icon = (ImageView) holder.findView(R.id.iv_icon);
		TextView item_name = (TextView) holder.findView(R.id.tv_title);
		TextView item_dataType = (TextView) holder.findView(R.id.tv_dataType);
		ImageView iv_picture =  (ImageView) holder.findView(R.id.iv_picture);
		TextView item_msg = (TextView) holder.findView(R.id.tv_msgContent);
		TextView item_reply = (TextView) holder.findView(R.id.tv_msgReplay);
		TextView item_time = (TextView) holder.findView(R.id.tv_sendTime);
		TextView tv_details = (TextView) holder.findView(R.id.tv_details);//查看详情

		NoticeMsg msgItem = messageList.get(position);
		int color_id;
		// Types 1 and 5 get fixed icons and colours; every other type shows the sender's avatar in
		// color_4.
		if(msgItem.getNoticeType() == 1){
			item_icon.setImageResource(R.drawable.icon_notice_warn);
			color_id = R.color.replay_color;
		}else if(msgItem.getNoticeType() == 5){
			item_icon.setImageResource(R.drawable.icon_notice_weburl);
			color_id = R.color.link_color;
		}else{
			// 设置头像
			ImageHelper.displayAvatar(msgItem.getSendId(), item_icon);
			color_id = R.color.color_4;
		}
		item_name.setTextColor(getResources().getColor(color_id));

		item_name.setText(msgItem.getSendName());
		item_dataType.setText(getTypeLabel(msgItem.getNoticeType(),msgItem.getObjectId()));

		// The line limit is set on every bind because ListView reuses row views; type 4 allows
		// three lines, all other types two.
		item_msg.setMaxLines(2);
		if(msgItem.getNoticeType() == 4){
			item_msg.setMaxLines(3);
		}
		item_msg.setText(msgItem.getMsgContent());
		// The picture is hidden first so a reused row does not keep an earlier item's image; it is
		// shown only when imageUrl is non-empty.
		iv_picture.setVisibility(View.GONE);
		if(!TextUtils.isEmpty(msgItem.getImageUrl())){
			iv_picture.setVisibility(View.VISIBLE);
			ImageHelper.displayImage(msgItem.getImageUrl(),iv_picture);//显示配图
		}

		item_reply.setVisibility(View.GONE);
		String rep_user = msgItem.getReplyUserName();
		String rep_msg = msgItem.getReplyContent();
		// A reply line appears only when there is reply content. For example, user A replying OK
		// shows as "A 回复: OK", and with no user name just "OK".
		if(!TextUtils.isEmpty(rep_msg)){
			String content_reply = rep_msg;
			if(!TextUtils.isEmpty(rep_user)){
				content_reply = rep_user + " 回复: " +  rep_msg;
			}
			item_reply.setVisibility(View.VISIBLE);
			item_reply.setText(content_reply);
		}
		//未读 已读样式
		color_id = msgItem.isRead() ? R.color.color_3 : R.color.replay_color;
		item_reply.setTextColor(getResources().getColor(color_id));

		item_time.setText(DateFormatter.formatTime(msgItem.getSendTime()));

		// 0 means no left drawable, so read items show only the right arrow and unread items also
		// get the dot.
		int dotResid = msgItem.isRead() ? 0 : R.drawable.icon_unread_dot_small;
		tv_details.setCompoundDrawablesWithIntrinsicBounds(dotResid,0,R.drawable.item_notice_right_arrow,0);
	}

	void openMessageDetail(NoticeMsg noticeMsg) {
		// A null message, or a notice type not listed below, starts nothing.
		if (noticeMsg == null) {
			return;
		}
		Intent intent = null;
		switch (noticeMsg.getNoticeType()) {
			case 1://提醒
				intent = new Intent(getActivity(), ShowTextActivity.class);
				intent.putExtra("text", noticeMsg.getMsgContent());
				break;
			// Types 2 and 4 both open WorkDetailActivity with string ids; type 3 passes int ids
			// under different keys.
			case 2:
				intent = new Intent(getActivity(), WorkDetailActivity.class);
				intent.putExtra("INTENT_GETOBJECT_ID", "" + noticeMsg.getObjectId());
				intent.putExtra("INTENT_DATAID", "" + noticeMsg.getDataId());
				break;
			case 3:
				// Object id 5 opens the customer screen, 8 opens the deal screen, and any other id
				// opens the generic object detail.
				if (noticeMsg.getObjectId() == Integer.parseInt("5")) {
					intent = new Intent(getActivity(), CustomerDetailActivity.class);
				}else if (noticeMsg.getObjectId() == Integer.parseInt("8")) {
					intent = new Intent(getActivity(), DealDetailActivity.class);
				}else {
					intent = new Intent(getActivity(), ObjectDetailsActivity.class);
				}
				intent.putExtra("objectId", noticeMsg.getObjectId());
				intent.putExtra("dataId", noticeMsg.getDataId());
				break;
			case 4://动态
				intent = new Intent(getActivity(), WorkDetailActivity.class);
				intent.putExtra("INTENT_GETOBJECT_ID", "" + noticeMsg.getObjectId());
				intent.putExtra("INTENT_DATAID", "" + noticeMsg.getDataId());
				break;
			case 5://链接
				// The link is built from dataId and the current user's session id; for example,
				// dataId 42 gives NOTICE_LINK_URL?dataId=42&sessionId=<session>.
				String url = ApiUrls.NOTICE_LINK_URL + "?dataId=" + noticeMsg.getDataId() + "&sessionId=" + JYApplication.getInstance().currentUser.getSessionId();
				intent = new Intent(getActivity(), WebViewBrowserActivity.class);
				intent.putExtra("url", url);
				break;
			case 6://日程
				intent = new Intent(getActivity(), ScheduleDetailActivity.class);
				intent.putExtra("DATA_ID","" + noticeMsg.getDataId());
				intent.putExtra("OBJECT_ID","" + noticeMsg.getObjectId());
				break;
			default:
				break;
		}
		if (intent != null) {
			startActivity(intent);
		}

	}

	private void scrollListTo(final int position){
		// The scroll does not run at once: it is posted on handler as a ScrollToPositionTask to
		// run 10 ms later.
		handler.postDelayed(new ScrollToPositionTask(this,position),10);
	}

	void setHeaderVisible(boolean show){
		if(show){
			headerView.setPadding(0,0,0,0);
		}else{
			// A negative top padding equal to the measured height pushes the header fully out of
			// view; for example, an 80px header gets -80, and padding 0 shows it again.
			headerView.setPadding(0,-1*headerView.getMeasuredHeight(),0,0);
		}
	}

	private void registerSyncReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// Broadcasts with this action reach SyncNoticeReceiver until onDestroy unregisters it.
		intentFilter.addAction("com.jiaying.gdjxt.sync_notice_msg_result");
		registerReceiver(syncReceiver, intentFilter);
	}
	final void refreshMessages(){
		// Refreshes using the first message's id as lastId, or 0 when no message is loaded yet.
		loadMessages(true,messageList != null && messageList.size() > 0 ? messageList.get(0).getId() : 0);
	}

}

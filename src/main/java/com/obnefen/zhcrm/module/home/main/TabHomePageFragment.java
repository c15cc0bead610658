/*
 * Reads the saved function and card types from PrefStore, builds the grid and the cards at once
 * from an empty cardData, then requests data for every card. Replies are merged into cardData by
 * card type, and chart cards are rebuilt or updated from it through insertCard. Chart cards are
 * tracked in cardViews, while the check-in, schedule and track cards live in their own fields. The
 * schedule receiver is registered in onCreateView and unregistered in onDestroyView, so the two
 * must stay paired.
 */
package com.obnefen.zhcrm.module.home.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYFragment;
import com.obnefen.zhcrm.bean.HomeFunction;
import com.obnefen.zhcrm.module.home.view.CheckInView;
import com.obnefen.zhcrm.module.home.view.HomeScheduleView;
import com.obnefen.zhcrm.module.home.view.TrackView;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.preference.PrefStore;
import com.obnefen.zhcrm.widget.diagram.HomePageCardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页：上面是可配置的功能宫格，下面是卡片（1 打卡、-1 轨迹、4 日程、2 销售总揽）。卡片数据来自
 * HOME_CARD_URL，按卡片类型存放在 cardData 里，刷新一张卡片时只替换那一类的数据。
 */
public class TabHomePageFragment extends JYFragment {

	/** 功能宫格的默认功能，值为 MenuIntents 的类型 */
	public static final String DEFAULT_FUNCTIONS = "14,5,4,20,18,19,6,16";
	/** 默认卡片 */
	static final String DEFAULT_CARDS = "1,-1,4,2";

	/** 功能名称，下标为 MenuIntents 的类型；没有入口的类型为 null */
	public static final String[] FUNCTION_NAMES = { "写跟进", "发审批", "写汇报", null, "外勤签到",
			"客户", "销售图表", null, "新建任务", "新建线索", "销售线索", "名片扫描", "联系人", "新建联系人",
			"新建客户", null, "拨号", "电话会议", "足迹", "附近客户", "日程" };

	@InjectView(id = R.id.gv_function)
	GridView gv_function;
	@InjectView(id = R.id.iv_config)
	ImageView iv_config;
	@InjectView(id = R.id.ll_bottomView)
	LinearLayout ll_bottomView;

	List<HomeFunction> functionList;
	/**
	 * The card order. An index here is also the card's position in ll_bottomView, because
	 * buildCards adds exactly one view per card.
	 */
	List<HomeFunction> cardList;
	/** 图表卡片，按卡片类型存放 */
	SparseArray<HomePageCardView> cardViews = new SparseArray<HomePageCardView>();
	/** 卡片标题的图标，按卡片类型存放 */
	Map<Integer, Integer> iconMap = new HashMap<Integer, Integer>();
	/**
	 * Taken once when the view is created. The check-in title shows its first ten characters.
	 */
	String currentTime;
	/** 销售总揽卡片当前的页签 */
	int currentTab;
	/**
	 * These stay null unless cardList contains their type, which is why onResume and
	 * onActivityResult check them.
	 */
	CheckInView checkInCard;
	HomeScheduleView scheduleCard;
	TrackView trackCard;
	/** 各卡片的数据，键为卡片类型 */
	private JSONObject cardData = new JSONObject();
	private FunctionAdapter functionAdapter;
	private ScheduleRefreshReceiver scheduleReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = injectView(R.layout.v5_tab_fm_homepage);
		// Holds icons only for card types 1, 4 and -1. Chart cards take no icon from this map.
		iconMap.put(1, R.drawable.icon_checkin_green);
		iconMap.put(4, R.drawable.icon_schedule_default);
		// The track card reuses the icon of function 18.
		iconMap.put(-1, HomeFunction.getIconRes(18));
		// 默认功能和卡片的版本变了，就换回默认
		if (PrefStore.getSettingFunction() != PrefStore.defaultSetting) {
			PrefStore.saveUserFunction(DEFAULT_FUNCTIONS);
			PrefStore.saveCardFunction(DEFAULT_CARDS);
			PrefStore.saveSettingFunction();
		}
		functionList = parseFunctions(PrefStore.getUserFunction(), DEFAULT_FUNCTIONS, false);
		functionAdapter = new FunctionAdapter(this, getActivity(), functionList,
				R.layout.item_home_function);
		gv_function.setAdapter(functionAdapter);
		gv_function.setOnItemClickListener(new FunctionItemClickListener(this));
		iv_config.setOnClickListener(new FunctionConfigClickListener(this));

		// isCard is true, so names come from cardName rather than FUNCTION_NAMES.
		cardList = parseFunctions(PrefStore.getCardFunction(), DEFAULT_CARDS, true);
		currentTime = CommonUtils.getCurrentTime();
		// Built before any data arrives, so each card is first filled with null data.
		buildCards();

		scheduleReceiver = new ScheduleRefreshReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jiaying.gdjxt./schedule/refresh");
		filter.addAction("com.jiaying.gdjxt./schedule/addOrdel");
		// Both schedule actions reach the same receiver.
		getActivity().registerReceiver(scheduleReceiver, filter);

		// -1 for cardType requests every card, and refreshAll rebuilds them.
		refreshCards(-1, -1, true);
		return view;
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(scheduleReceiver);
		super.onDestroyView();
	}

	/** 轨迹设置页返回（请求码 1、结果 1）后按新的停止时间开始记录 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (trackCard != null) {
			trackCard.onRecordRequest(requestCode, resultCode);
		}
	}

	/** 轨迹记录可能已被后台服务停止，回到本页时按保存的状态刷新按钮 */
	@Override
	public void onResume() {
		super.onResume();
		if (trackCard != null) {
			trackCard.refreshTrackState();
		}
	}

	/** 逗号分隔的类型转为功能列表，saved 为空时用 defaults；卡片取卡片名称 */
	private List<HomeFunction> parseFunctions(String saved, String defaults, boolean isCard) {
		// Example: "14, 5,,4" splits into "14", " 5", "" and "4". Trim handles the space and the
		// empty item is skipped, giving 14, 5, 4.
		String types = TextUtils.isEmpty(saved) ? defaults : saved;
		List<HomeFunction> list = new ArrayList<HomeFunction>();
		for (String t : types.split(",")) {
			if (TextUtils.isEmpty(t)) {
				continue;
			}
			int type = Integer.parseInt(t.trim());
			list.add(new HomeFunction(type, isCard ? cardName(type) : FUNCTION_NAMES[type]));
		}
		return list;
	}

	private static String cardName(int type) {
		// Any type other than 1, -1 and 4, such as 2, is named as the sales overview.
		switch (type) {
		case 1:
			return "考勤打卡";
		case -1:
			return "轨迹记录";
		case 4:
			return "今日日程";
		default:
			return "销售总揽";
		}
	}

	/** 功能配置页保存后（REFRESH_GRIDVIEW）重读功能 */
	public void refreshGridView() {
		functionList = parseFunctions(PrefStore.getUserFunction(), DEFAULT_FUNCTIONS, false);
		functionAdapter.refreshList(functionList);
	}

	private void buildCards() {
		// Clears both the layout and cardViews so a rebuild starts empty.
		ll_bottomView.removeAllViews();
		cardViews.clear();
		for (HomeFunction function : cardList) {
			int type = function.getType();
			if (type == 1) {
				checkInCard = buildCheckInView(function, iconMap.get(1));
				ll_bottomView.addView(checkInCard);
			} else if (type == 4) {
				scheduleCard = buildScheduleView(function, iconMap.get(4));
				ll_bottomView.addView(scheduleCard);
			} else if (type == -1) {
				trackCard = new TrackView(getActivity(), new SettingsJumpHandler(this));
				trackCard.setTopContent(function.getName(), iconMap.get(-1));
				trackCard.setSign(new CustomObjectClickListener(this));
				trackCard.setBottomTextContent(new FunctionShortcutListener(this, -1));
				trackCard.setOnClickListener(new NoOpClickListener(this));
				ll_bottomView.addView(trackCard);
			} else {
				HomePageCardView card = buildChartCard(function);
				cardViews.put(type, card);
				ll_bottomView.addView(card);
				// Drawn from whatever cardData holds now, on the current tab, as a new card.
				fillChart(card, type, currentTab, false);
			}
		}
	}

	CheckInView buildCheckInView(HomeFunction function, Integer iconRes) {
		CheckInView card = new CheckInView(getActivity());
		card.setTopContent(function.getName() + "  " + currentTime.substring(0, 10), iconRes);
		card.setBottomContent("补充打卡", new FunctionShortcutListener(this, 1));
		card.setRefreshClick(new CardRefreshListener(this, -1, 1));
		card.setOnClickListener(new NoOpClickListener(this));
		try {
			// optJSONArray gives null when the key is missing or is not an array, so before the
			// first reply the card gets null.
			card.setCheckInTime(cardData.optJSONArray("1"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return card;
	}

	HomeScheduleView buildScheduleView(HomeFunction function, Integer iconRes) {
		HomeScheduleView card = new HomeScheduleView(getActivity());
		card.setTopContent(function.getName(), iconRes);
		card.setBottomContent("查看全部日程", new FunctionShortcutListener(this, 4));
		card.setRefreshClick(new CardRefreshListener(this, -1, 4));
		card.setOnClickListener(new NoOpClickListener(this));
		try {
			card.setScheduleList(cardData.optJSONArray("4"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return card;
	}

	private HomePageCardView buildChartCard(HomeFunction function) {
		int type = function.getType();
		HomePageCardView card = new HomePageCardView(getActivity(),
				getResources().getColor(R.color.launch_blue), function.getName(), "查看详情",
				new FunctionShortcutListener(this, type), type);
		card.findViewById(R.id.iv_refresh).setOnClickListener(new CardRefreshListener(this, -1, type));
		card.setOnClickListener(new NoOpClickListener(this));
		return card;
	}

	/** 图表卡片显示第 tab 个页签的数据；数据按页签存成数组 */
	private void fillChart(HomePageCardView card, int type, int tab, boolean isUpdate) {
		JSONArray tabs = cardData.optJSONArray(String.valueOf(type));
		// Example: with cardData {"2":[A,B]} and tab 1, the card gets B. A missing type or an
		// out-of-range tab gives null, which is passed on as is.
		JSONObject jo = tabs == null ? null : tabs.optJSONObject(tab);
		card.setmPostion(tab);
		card.setsaleOverViewDiagram(jo, new CardTabClickListener(this, type), isUpdate, type);
	}

	/**
	 * 图表卡片换成第 tab 页签的数据。refreshAll 时重建卡片（页签也重建），否则原卡片内更新并结束刷新状态。
	 */
	void insertCard(int type, boolean refreshAll, int tab) throws Exception {
		// Finds the card's place in cardList and uses it as the addView index, so a rebuilt card
		// returns to the same slot. A type not among the cards is ignored.
		int index = -1;
		for (int i = 0; i < cardList.size(); i++) {
			if (cardList.get(i).getType() == type) {
				index = i;
				break;
			}
		}
		if (index < 0) {
			return;
		}
		HomePageCardView card = cardViews.get(type);
		if (card == null || refreshAll) {
			ll_bottomView.removeView(card);
			card = buildChartCard(cardList.get(index));
			cardViews.put(type, card);
			ll_bottomView.addView(card, index);
			fillChart(card, type, tab, false);
		} else {
			// An in-place update keeps the card and its tabs. Only this branch ends the refreshing
			// state here.
			fillChart(card, type, tab, true);
			resetCard(type);
		}
	}

	/** 结束卡片的刷新状态；-1 为全部卡片 */
	void resetCard(int type) {
		// Type -1 stops every card.
		if ((type == 1 || type == -1) && checkInCard != null) {
			checkInCard.stopRefreshing();
		}
		if ((type == 4 || type == -1) && scheduleCard != null) {
			scheduleCard.stopRefreshing();
		}
		for (int i = 0; i < cardViews.size(); i++) {
			if (type == -1 || cardViews.keyAt(i) == type) {
				HomePageCardView card = cardViews.valueAt(i);
				// Swaps the progress indicator back to the refresh icon.
				card.findViewById(R.id.pb_refreshing).setVisibility(View.GONE);
				card.findViewById(R.id.iv_refresh).setVisibility(View.VISIBLE);
			}
		}
	}

	/** 把回复里各卡片的数据并入 cardData */
	void mergeCardData(HttpResponse2 response) throws JSONException {
		// Keys are overwritten one by one, and keys absent from the reply keep their old data.
		// Example: {"1":A,"4":B} merged with {"4":C} gives {"1":A,"4":C}.
		JSONObject data = response.json.getJSONObject("data");
		Iterator<?> keys = data.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			cardData.put(key, data.get(key));
		}
	}

	/**
	 * 向服务器取卡片数据；cardType 为 -1 时取全部卡片。回复交给 CardDataCallback 重建卡片。
	 */
	void refreshCards(int action, int cardType, boolean refreshAll) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", String.valueOf(action)));
		params.add(new BasicNameValuePair("cardType", String.valueOf(cardType)));
		// currentTab is captured at request time and handed to the callback with the card type and
		// refreshAll.
		NetUtils.postAsyncSilent(ApiUrls.HOME_CARD_URL, params,
				new CardDataCallback(this, cardType, refreshAll, currentTab));
	}
}

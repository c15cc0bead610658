/*
 * Lets the user search Baidu POIs by keyword and shows the matches in a list. onCreate creates the
 * PoiSearch and attaches PoiResultListener, then runs a first search on the address passed in.
 * PoiResultListener reads and writes this activity's package fields directly. The PoiSearch is
 * destroyed in onDestroy.
 */
package com.obnefen.zhcrm.module.crm.location;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.utils.dialog.LoadingDialog;

import java.util.List;

/**
 * 搜索地址
 */
public class SearchAddressActivity extends JYActivity {
	/** 搜索关键字输入窗口 */
	@InjectView(id = R.id.et_search)
	EditText et_search;
	@InjectView(id = R.id.lv_addr_list)
	ListView lv_addr_list;

	/** poi检索实例 */
	private PoiSearch poiSearch = null;
	/** 返回poi列表 */
	List<PoiInfo> poiList;
	/** 搜索数据适配器 */
	PoiInfoAdapter addressAdapter;
	/** 首次检索标记：关键字有歧义时改在指定城市内再搜索一次 */
	boolean firstSearch = true;
	/** 页数 */
	private int pageNum = 0;
	/** 每页数量 */
	private int pageCapacity = 50;
	LoadingDialog loadingDialog;
	String city;
	@InjectView(id = R.id.iv_back)
	private ImageButton iv_back;
	@InjectView(id = R.id.tv_search)
	private TextView tv_search;
	private String address;
	

	/**
	 * 发起关键字检索
	 */
	void searchKeyword(String keyword) {
		// An empty or null keyword does nothing. Otherwise a new loading dialog is shown, and
		// firstSearch is reset so an ambiguous reply may retry once within city.
		if (!TextUtils.isEmpty(keyword)) {
			loadingDialog = LoadingDialog.show("", "加载中...");
			firstSearch = true;
			// A pageNum of 0 with a pageCapacity of 50 asks for the first page of at most 50
			// results.
			poiSearch.searchInCity(new PoiCitySearchOption()
					.city("").keyword(keyword).pageNum(pageNum)
					.pageCapacity(pageCapacity));
		}
	}
	
	/**
	 * 在已给定范围内搜索关键字
	 */
	void searchKeywordInCity(String keyword, String city_codeOrName) {
	    // A null city becomes an empty string for the search option. No dialog is shown here
	    // because its one caller, in PoiResultListener, runs while the dialog from searchKeyword
	    // is still open.
	    if(city_codeOrName == null){
	    	city_codeOrName = "";
	    }
		if (!TextUtils.isEmpty(keyword)) {
			poiSearch.searchInCity(new PoiCitySearchOption()
					.city(city_codeOrName).keyword(keyword).pageNum(pageNum)
					.pageCapacity(pageCapacity));
		}
	}

	public View.OnTouchListener touchListener = new SearchTouchListener(this);

	private View.OnClickListener clickListener = new SearchAddressClickListener(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_address_activity);
		iv_back.setOnClickListener(clickListener);
		tv_search.setOnClickListener(clickListener);
		city = getIntent().getStringExtra("city");
		// 初始化搜索模块，注册事件监听
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(new PoiResultListener(this));
		lv_addr_list.setOnItemClickListener(new SearchResultClickListener(this));
		lv_addr_list.setOnTouchListener(touchListener);
		address = getIntent().getStringExtra("address");
		et_search.setText(address);
		searchKeyword(address);
	}

	@Override
	protected void onDestroy() {
		poiSearch.destroy();
		super.onDestroy();
	}
}

/*
 * Builds one flat list for the drag adapter: a header, the shown functions in saved order, a
 * second header, then every other named function. showCount marks the split and counts the first
 * header. The adapter owns all moves; save reads its menus and showCount back and stores only the
 * keys between the two headers.
 */
package com.obnefen.zhcrm.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.crm.customobject.drag.DragListAdapter;
import com.obnefen.zhcrm.module.home.main.TabHomePageFragment;
import com.obnefen.zhcrm.utils.preference.PrefStore;
import com.obnefen.zhcrm.widget.filtrate.MutilMenuView.Menu;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 首页功能配置：上一组是首页显示的功能，下一组是其余功能，点行尾的图标在两组间移动。保存后通知首页
 * (REFRESH_GRIDVIEW) 重读功能宫格。
 */
public class FunctionConfigActivity extends JYActivity {

	@InjectView(id = R.id.lv_functions)
	ListView lv_functions;

	private DragListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_function_config);
		String saved = PrefStore.getUserFunction();
		// An empty preference falls back to the home page defaults.
		if (TextUtils.isEmpty(saved)) {
			saved = TabHomePageFragment.DEFAULT_FUNCTIONS;
		}
		ArrayList<Menu> menus = new ArrayList<Menu>();
		menus.add(title("首页显示的功能"));
		Set<String> shown = new HashSet<String>();
		for (String type : saved.split(",")) {
			// Each saved type must be a number and a valid index into FUNCTION_NAMES.
			menus.add(function(Integer.parseInt(type), true));
			shown.add(type);
		}
		// Includes the first header: the eight default types give 9.
		int showCount = menus.size();
		menus.add(title("更多功能"));
		String[] names = TabHomePageFragment.FUNCTION_NAMES;
		for (int type = 0; type < names.length; type++) {
			// Types without a name and types already shown are left out, so each function appears
			// once.
			if (names[type] != null && !shown.contains(String.valueOf(type))) {
				menus.add(function(type, false));
			}
		}
		adapter = new DragListAdapter(this, menus, showCount);
		lv_functions.setAdapter(adapter);
	}

	private static Menu title(String text) {
		Menu menu = new Menu();
		menu.menu = text;
		return menu;
	}

	private static Menu function(int type, boolean isShow) {
		Menu menu = new Menu();
		menu.menu = TabHomePageFragment.FUNCTION_NAMES[type];
		menu.menuKey = String.valueOf(type);
		menu.isShow = isShow;
		return menu;
	}

	/** 保存显示的一组（跳过组标题），通知首页刷新 */
	public void save(View view) {
		StringBuilder types = new StringBuilder();
		ArrayList<Menu> menus = adapter.getMenus();
		// Starts at 1 to skip the header and stops before showCount, so the second header and the
		// hidden group are never saved. Example: showCount 3 with keys "5","4" at 1 and 2 saves
		// "5,4".
		for (int i = 1; i < adapter.getShowCount(); i++) {
			if (types.length() > 0) {
				types.append(',');
			}
			types.append(menus.get(i).menuKey);
		}
		PrefStore.saveUserFunction(types.toString());
		// The home page listens for this action to re-read the grid.
		sendBroadcast(new Intent("REFRESH_GRIDVIEW"));
		finish();
	}

	/**
	 * Leaves without saving, so moves made here are dropped.
	 */
	public void back(View view) {
		finish();
	}
}

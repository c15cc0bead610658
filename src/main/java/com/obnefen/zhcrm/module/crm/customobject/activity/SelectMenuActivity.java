package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.crm.customobject.drag.DragListAdapter;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.widget.filtrate.MutilMenuView.Menu;

import java.util.ArrayList;

/**
 * Chooses which filter menus the data list shows: the first showCount menus are shown, the rest
 * hidden; a row's icon moves it between the two groups.
 */
public class SelectMenuActivity extends JYActivity {
	@InjectView(id = R.id.lv_drag)
	private ListView lv_drag;
	private DragListAdapter adapter;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_menu);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("筛选条件");
		titleFragment.setBackClickListener(new BackClickListener2(this));
		titleFragment.setRightButton(getString(R.string.btn_positive), new SaveAndFinishClickListener(this));
		ArrayList<Menu> menus = (ArrayList<Menu>) getIntent().getSerializableExtra("list");
		adapter = new DragListAdapter(this, menus == null ? new ArrayList<Menu>() : menus,
				getIntent().getIntExtra("showCount", 0));
		lv_drag.setAdapter(adapter);
	}

	/** Hands the menus in their new order and the shown count back to the list. */
	final void saveSelection() {
		Intent data = new Intent();
		data.putExtra("list", adapter.getMenus());
		data.putExtra("showCount", adapter.getShowCount());
		setResult(RESULT_OK, data);
	}
}

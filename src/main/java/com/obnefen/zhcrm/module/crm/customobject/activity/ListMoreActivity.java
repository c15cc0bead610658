/*
 * Shows a checkable list of FieldEntry items passed in the "list" extra; the title-bar button
 * confirms the choice. If the extra is missing or empty, the activity finishes right away and sets
 * up no adapter or listener. Otherwise items backs a CheckableListAdapter, and tapping a row
 * toggles its check.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;

import java.util.ArrayList;

public class ListMoreActivity extends JYActivity {
	@InjectView(id = R.id.lv)
	private ListView lv;
	ArrayList<FieldEntry> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_more);

		TitleFragment_Login tf = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		tf.setTitle("添加更多条目");

		tf.setRightButton(getString(R.string.btn_positive), new ConfirmSelectionListener(this));

		items = (ArrayList<FieldEntry>) getIntent().getSerializableExtra("list");
		if (null == items || items.isEmpty()) {
			finish();

		} else {
			lv.setAdapter(new CheckableListAdapter(this));
			lv.setOnItemClickListener(new ToggleCheckItemListener(this));
		}
	}
}

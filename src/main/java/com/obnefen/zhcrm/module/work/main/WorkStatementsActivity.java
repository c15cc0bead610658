/*
 * Report hub screen: onCreate sets the layout and the 工作报表 title, and clickMethod opens a public
 * DataListActivity list chosen by the tapped view's text.
 */
package com.obnefen.zhcrm.module.work.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.crm.customobject.activity.DataListActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;

public class WorkStatementsActivity extends JYActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workstatement);

		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("工作报表");
	}

	/**
	 * Maps the label to a category: 审批 gives "1", 报告 "2", 任务 "-2" and any other text "-3", each
	 * passed with "0" and true. The view must be a TextView, or the cast throws.
	 */
	public void clickMethod(View v) {
		String value = ((TextView) v).getText().toString();
		if (value.equals("审批")) {
			DataListActivity.startByPublic(getActivity(), "0", "1", true);
		} else if (value.equals("报告")) {
			DataListActivity.startByPublic(getActivity(), "0", "2", true);
		} else if (value.equals("任务")) {
			DataListActivity.startByPublic(getActivity(), "0", "-2", true);
		} else {
			DataListActivity.startByPublic(getActivity(), "0", "-3", true);
		}
	}

}

/*
 * Lists the user's groups and lets them be added or renamed through a one-line input dialog.
 * onCreate creates an empty groups list, binds it to a GroupListAdapter and loads it through
 * requestGroups with refresh=true. Every request here goes through requestGroups, which passes the
 * refresh flag to a GroupListCallback2. Adding and editing share showInputDialog: typeAdd or
 * typeEdit selects the mode, and pos chooses the group whose name is filled in when editing.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.NetUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class GroupManageActivity extends JYActivity {
	private TitleFragment_Login titleFragment;
	@InjectView(id = R.id.lv_group)
	private ListView lv_group;
	List<JSONObject> groups;
	/**
	 * Mode codes for showInputDialog; of the two, only typeEdit changes its behaviour here.
	 */
	int typeAdd = 1;
	int typeEdit = 2;
	GroupListAdapter adapter;
	Handler handler;

	final void showInputDialog(final int type, String hint, String title, final int pos) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.input_dialog, null);
		EditText et_input = (EditText) view.findViewById(R.id.et_input);
		et_input.setSingleLine();
		et_input.setHint(hint);
		if (type == typeEdit) {
			// In edit mode pos has to be a valid index into groups.
			et_input.setText(groups.get(pos).optString("groupName"));
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(view);
		builder.setTitle(title);
		builder.setPositiveButton("取消", null);
		// The save listener gets the input field, the mode and the position, so it can read the
		// typed name when pressed.
		builder.setNegativeButton("确认", new GroupSaveClickListener(this, et_input, type, pos));
		builder.show();
	}

	/**
	 * All group requests go through here; refresh is handed to the callback.
	 */
	final void requestGroups(String url, ArrayList<NameValuePair> params, boolean refresh) {
		NetUtils.postAsync(url, params, new GroupListCallback2(this, refresh));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_manage_activity);

		titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("分组管理");
		titleFragment.setRightButton(R.drawable.title_add_icon_n, new AddGroupClickListener(this));

		// groups is created before the adapter, so the adapter and this activity share one list
		// instance.
		groups = new ArrayList<JSONObject>();
		adapter = new GroupListAdapter(this, getActivity(), groups, R.layout.group_manage_item);
		lv_group.setAdapter(adapter);
		requestGroups(ApiUrls.GROUP_LIST, new ArrayList<NameValuePair>(), true);
	}
}

/*
 * Transfers a record to a new owner. onCreate builds one checkbox row for each related object in
 * the "objectList" extra and wires the title's confirm button to TransferClickListener. Tapping
 * the owner field opens a contact picker, and onActivityResult takes the first contact it returns
 * as newOwner. The listeners share checkedItems, dataId, newOwner and loadingDialog.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.module.crm.customobject.model.FormValues;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.utils.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a record to a new owner; the ticked related objects go with it.
 */
public class TransferActivity extends JYActivity {
	@InjectView(id = R.id.tv_link_name)
	private TextView tv_link_name;
	@InjectView(id = R.id.tv_owner)
	private TextView tv_owner;
	@InjectView(id = R.id.ll_links)
	private LinearLayout ll_links;

	/**
	 * Starts empty; this class never adds to it directly, but each row's CheckedChangeListener is
	 * given that row's item.
	 */
	List<FormValues> checkedItems = new ArrayList<FormValues>();
	String dataId;
	ContactBean newOwner;
	LoadingDialog loadingDialog;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("转交他人");
		titleFragment.setRightButton(getString(R.string.btn_positive), new TransferClickListener(this));
		dataId = getIntent().getStringExtra("dataId");
		tv_link_name.setText(getIntent().getStringExtra("linkObjectName"));
		tv_owner.setOnClickListener(new SelectContactsClickListener(this));
		List<FormValues> links = (List<FormValues>) getIntent().getSerializableExtra("objectList");
		// A missing "objectList" extra produces no rows.
		for (int i = 0; links != null && i < links.size(); i++) {
			FormValues item = links.get(i);
			View row = View.inflate(this, R.layout.transfer_item, null);
			((TextView) row.findViewById(R.id.tv_name)).setText(item.getName());
			CheckBox box = (CheckBox) row.findViewById(R.id.cb);
			box.setOnCheckedChangeListener(new CheckedChangeListener(this, item));
			// A tap anywhere on the row is passed to that row's checkbox listener.
			row.setOnClickListener(new CheckBoxClickListener(this, box));
			ll_links.addView(row);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a reply to request 200 with result code 1 and an intent is used; anything else
		// keeps the current owner.
		if (requestCode == 200 && resultCode == 1 && data != null) {
			ArrayList<ContactBean> contacts = (ArrayList<ContactBean>) data.getSerializableExtra("selectContacts");
			// Only the first picked contact is used; an empty or missing list leaves newOwner and
			// the owner text unchanged.
			if (contacts != null && !contacts.isEmpty()) {
				newOwner = contacts.get(0);
				tv_owner.setText(newOwner.getName());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog may still be showing when the screen is destroyed.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}

/*
 * Builds the book's screen in onCreateView and loads it from onActivityCreated, which also
 * registers a receiver for the contactsChange and syncError broadcasts; onDestroyView unregisters
 * it. Loading runs on a worker thread that sets contacts and then sends message 124 to handler.
 * contacts holds the full loaded list, while the adapter shows either that list or the copy
 * filterContacts makes, and getLetterPosition searches whatever the adapter shows. The fields are
 * package-visible because the listener classes built with this fragment act on them.
 */
package com.obnefen.zhcrm.module.features.contact.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYFragment;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.bean.ContactComparator;
import com.obnefen.zhcrm.bean.Department;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.features.contact.adapter.AddressBookAdapter;
import com.obnefen.zhcrm.module.features.contact.view.JYSideBar;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.dialog.LoadingDialog;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * One address book: company (101, from the synced local store, with a department filter),
 * personal (102) or the phone's contacts (103). Search by name, initial, number or department,
 * the letter bar jumps to a letter, a row opens the contact.
 */
public class AddressBookContentFragment extends JYFragment {
	/**
	 * Defaults to the company book. It must be set before onCreateView, which reads it for the
	 * title and the department label.
	 */
	int bookType = 101;
	boolean syncEnabled;
	int openMode;
	List<ContactBean> contacts = new ArrayList<ContactBean>();
	AddressBookAdapter contactAdapter;
	RecordListview contactListView;
	Handler handler = new ContactsResultHandler(this);
	LoadingDialog loadingDialog;
	TextView officePathText;
	EditText searchEdit;
	Drawable searchIcon, clearIcon;
	JYSideBar letterIndicator;
	TextView letterText;
	Runnable hideLetterRunnable, clearAnimRunnable;
	PopupWindow departmentPopup;
	View titleLayout, searchLayout;
	DownloadDao contactDao;
	private BroadcastReceiver syncReceiver = new AddressBookSyncReceiver(this);

	public void setBookType(int bookType) {
		this.bookType = bookType;
	}

	/** With the sync button the title's right icon syncs the book instead of opening the menu. */
	public void setNeedSyncBtn(boolean needSyncBtn) {
		// Read only in onCreateView to pick the icon, so set it before the view is made.
		this.syncEnabled = needSyncBtn;
	}

	public void setOpenMode(int openMode) {
		this.openMode = openMode;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.v2_fragment_address_book, container, false);
		contactDao = DownloadDao.getInstance();
		titleLayout = v.findViewById(R.id.layout_title);
		searchLayout = v.findViewById(R.id.layout_search);
		officePathText = (TextView) v.findViewById(R.id.edt_officePath);
		searchEdit = (EditText) v.findViewById(R.id.edt_search);
		contactListView = (RecordListview) v.findViewById(R.id.lv_contacts);
		letterIndicator = (JYSideBar) v.findViewById(R.id.sidebar);
		letterText = (TextView) v.findViewById(R.id.tv_letter);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		// Any type other than 103 or 102 gets the company title.
		tv_title.setText(bookType == 103 ? "手机通讯录" : bookType == 102 ? "个人通讯录" : "企业通讯录");

		ToolbarClickListener toolbarListener = new ToolbarClickListener(this);
		v.findViewById(R.id.iv_back).setOnClickListener(toolbarListener);
		v.findViewById(R.id.iv_search).setOnClickListener(toolbarListener);
		v.findViewById(R.id.btn_cancel).setOnClickListener(toolbarListener);
		ImageView iv_menu = (ImageView) v.findViewById(R.id.iv_menu);
		iv_menu.setImageResource(syncEnabled ? R.drawable.icon_addressbook_sync : R.drawable.icon_addressbook_menu);
		iv_menu.setOnClickListener(toolbarListener);
		// Only the company book can use the department label; the other books hide it.
		if (bookType == 101) {
			officePathText.setOnClickListener(toolbarListener);
		} else {
			hideView(officePathText);
		}

		searchIcon = getResources().getDrawable(R.drawable.icon_search);
		clearIcon = getResources().getDrawable(R.drawable.btn_right_clear_addressbook_selector);
		searchEdit.setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		// The clear icon's tap empties the field; the tag is the listener it then calls.
		searchEdit.setTag(toolbarListener);
		searchEdit.setOnTouchListener(CommonUtils.editTouchListener);

		letterIndicator.setOnTouchingLetterChangedListener(new SearchTextListener(this));
		hideLetterRunnable = letterIndicator.createHideRunnable(letterText);
		clearAnimRunnable = new Runnable() {
			@Override
			public void run() {
				letterIndicator.clearAnimation();
			}
		};

		contactAdapter = new AddressBookAdapter(getActivity());
		contactListView.setAdapter(contactAdapter);
		contactListView.setOnItemClickListener(new ContactItemClickListener(this));
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		IntentFilter filter = new IntentFilter("com.jiaying.gdjxt.contactsChange");
		filter.addAction("com.jiaying.gdjxt.syncError");
		// Paired with the unregister in onDestroyView.
		getActivity().registerReceiver(syncReceiver, filter);
		loadContacts();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(syncReceiver);
		// Dismissed so the popup does not outlive the view it dropped from.
		if (departmentPopup != null) {
			departmentPopup.dismiss();
		}
	}

	/** Loads the book off the main thread; the result arrives as message 124 (126 on error). */
	void loadContacts() {
		loadingDialog = new LoadingDialog(getActivity(), null, "正在加载联系人…");
		loadingDialog.show();
		if (bookType == 103) {
			// The phone's book loads through ContactsLoadTask instead of the local store.
			new Thread(new ContactsLoadTask(this)).start();
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Only the company book reads the store; the personal book (102) loads as an empty
				// list here.
				List<ContactBean> list = bookType == 101 ? contactDao.getAllContacts() : new ArrayList<ContactBean>();
				Collections.sort(list, new ContactComparator());
				// Assigned before message 124 is sent, so the message handling reads the new list.
				contacts = list;
				handler.sendEmptyMessage(124);
			}
		}).start();
	}

	/**
	 * Shows the contacts whose name, initial, number or department contains the text (case
	 * ignored); each keeps where the text was found.
	 */
	void filterContacts(String text) {
		// Locale.US keeps lower-casing the same whatever the device language is.
		String key = text.toLowerCase(Locale.US);
		List<ContactBean> matched = new ArrayList<ContactBean>();
		for (ContactBean contact : contacts) {
			// Fields are tried in this order and the first hit wins: if both the name and the
			// mobile contain the text, the name is recorded.
			String[] fields = { contact.getName(), contact.getInitial(), contact.getMobile(), contact.getPhone(),
					contact.getOffice() };
			for (String field : fields) {
				// Null fields are skipped. The key "13" in mobile "13800" gives index 0.
				int index = field == null ? -1 : field.toLowerCase(Locale.US).indexOf(key);
				if (index >= 0) {
					// This sets the match on the ContactBean shared with contacts, so the last
					// search's match stays on it.
					contact.setMatchText(field);
					contact.setMatchIndex(index);
					matched.add(contact);
					break;
				}
			}
		}
		// Empty text matches every contact at index 0 of its first non-null field, so clearing the
		// search shows the full list again.
		contactAdapter.updateData(matched);
	}

	/**
	 * The row of the first shown contact whose initial is this letter or, when none has it, the
	 * next letter that has one ("#" rows come last).
	 */
	int getLetterPosition(String letter) {
		List<ContactBean> data = contactAdapter.getData();
		for (int i = 0; i < data.size(); i++) {
			String initial = data.get(i).getInitial();
			// For "#", only a "#" row matches. For any other letter, the first row whose initial
			// sorts at or after it, or a "#" row, wins. Initials A, C, # with letter B give row 1.
			if ("#".equals(letter) ? "#".equals(initial) : ("#".equals(initial) || initial.compareTo(letter) >= 0)) {
				return i;
			}
		}
		// With no match the result is the last row; an empty list gives 0.
		return Math.max(0, data.size() - 1);
	}

	/** Back closes the department list or the search first; true when it did. */
	public boolean handleBackKey() {
		if (departmentPopup != null && departmentPopup.isShowing()) {
			departmentPopup.dismiss();
			return true;
		}
		if (searchLayout != null && searchLayout.getVisibility() == View.VISIBLE) {
			// The text is emptied before the bar hides, so no filter text is left for the next
			// search.
			searchEdit.setText("");
			searchLayout.setVisibility(View.GONE);
			titleLayout.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}

	/** Opens or closes the department list under the department label: "所有人" and each department. */
	void toggleDepartmentPopup() {
		if (departmentPopup != null && departmentPopup.isShowing()) {
			departmentPopup.dismiss();
			return;
		}
		// Rebuilt from the store each time the list opens, so newly synced departments appear.
		List<Department> departments = new ArrayList<Department>();
		Department all = new Department("所有人");
		all.setId(-1);
		departments.add(all);
		departments.addAll(contactDao.getAllDepartments());
		List<String> names = new ArrayList<String>();
		for (Department department : departments) {
			names.add(department.getName());
		}
		ListView listView = new ListView(getActivity());
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
		// The listener gets this same list, so a row's position indexes its Department: "所有人" sits
		// at 0 with id -1.
		listView.setOnItemClickListener(new DepartmentClickListener(this, departments));
		// The last argument makes the popup focusable, so it takes touches and the back key before
		// the screen below.
		departmentPopup = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so outside touches can dismiss the popup on older Android
		// versions.
		departmentPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		departmentPopup.setOutsideTouchable(true);
		departmentPopup.showAsDropDown(officePathText);
	}
}

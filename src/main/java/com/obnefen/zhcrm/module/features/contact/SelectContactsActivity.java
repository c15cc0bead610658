/*
 * Runs the picker. onCreate reads the extras and builds the department list once. It then either
 * loads one contact source at once or lets the tab listener handle the first tab. loadContacts
 * fills contacts and groups, and refreshList filters contacts into shownContacts for the selected
 * group; the adapters read those fields directly. Checked contacts and departments live in
 * checkedContacts and checkedOffices, which loadContacts never clears, so choices survive
 * switching sources. The fields are package-visible for the listener classes built with this
 * activity, and ConfirmListener copies the lists into the result.
 */
package com.obnefen.zhcrm.module.features.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.bean.ContactComparator;
import com.obnefen.zhcrm.bean.Department;
import com.obnefen.zhcrm.bean.Tag;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.ContactUtils;
import com.obnefen.zhcrm.widget.tabview.TitleTabView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择联系人. showType 106 picks colleagues, 101 / 103 colleagues or the phone's contacts (tabs
 * 同事 / 本机), 107 departments or colleagues (tabs 部门 / 同事). Colleagues are grouped by
 * department on the left. Confirm returns result code 1 with selectContacts, selectOffices,
 * isCheckAll and the caller's itemIndex.
 *
 * Extras: maxChoiceCount (default unlimited; 1 replaces the choice), givenUserIds / givenOfficeIds
 * (comma-joined ids the lists are limited to), isNeedChoiceSelf (the current user may be chosen),
 * defaultCheckSet (user ids checked at the start), isShowPosition.
 */
public class SelectContactsActivity extends JYActivity {
	/**
	 * Left-hand groups: index 0 is "全部" with the total count, then one Tag per office text with
	 * its count. Each loadContacts rebuilds them.
	 */
	List<Tag> groups = new ArrayList<Tag>();
	/**
	 * Index into groups; 0 means no filter.
	 */
	int selectedGroup;
	ListView lv_addressGroup;
	private GroupListAdapter groupAdapter;
	OfficeListAdapter officeAdapter;
	List<Department> checkedOffices = new ArrayList<Department>();
	List<ContactBean> checkedContacts = new ArrayList<ContactBean>();
	boolean allPeopleChecked;
	Button btn_confirm, btn_confirm_office;
	int showType;
	/**
	 * The source shown now as a string, "103" for the phone's contacts, as passed to loadContacts.
	 */
	String currentShowType;
	View layout_office, frame_main;

	/** The loaded contacts, and those of the selected group. */
	List<ContactBean> contacts = new ArrayList<ContactBean>();
	List<ContactBean> shownContacts = new ArrayList<ContactBean>();
	private SelectContactAdapter contactAdapter;
	int maxChoiceCount;
	boolean showPosition;
	/**
	 * User ids to check on the first company load only. loadContacts sets it to null after use so
	 * later reloads don't add them again.
	 */
	private HashSet<String> defaultCheckSet;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_contacts);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("选择联系人");

		Intent intent = getIntent();
		// 101 when absent, so a caller without showType gets the 同事 / 本机 tabs.
		showType = intent.getIntExtra("showType", 101);
		maxChoiceCount = intent.getIntExtra("maxChoiceCount", 100000000);
		showPosition = intent.getBooleanExtra("isShowPosition", true);
		defaultCheckSet = (HashSet<String>) intent.getSerializableExtra("defaultCheckSet");

		layout_office = findViewById(R.id.layout_office);
		frame_main = findViewById(R.id.frame_main);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm_office = (Button) findViewById(R.id.btn_confirm_office);
		ConfirmListener confirm = new ConfirmListener();
		btn_confirm.setOnClickListener(confirm);
		btn_confirm_office.setOnClickListener(confirm);

		lv_addressGroup = (ListView) findViewById(R.id.lv_addressGroup);
		groupAdapter = new GroupListAdapter(this);
		lv_addressGroup.setAdapter(groupAdapter);
		lv_addressGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the filter changes; contacts are not reloaded.
				selectedGroup = position;
				refreshList();
			}
		});

		ListView lv_contacts = (ListView) findViewById(R.id.lv_contacts);
		contactAdapter = new SelectContactAdapter(this);
		lv_contacts.setAdapter(contactAdapter);
		lv_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggleContact(shownContacts.get(position));
			}
		});

		ListView lv_office = (ListView) findViewById(R.id.lv_office);
		// Departments are loaded once here, whichever tab is shown.
		officeAdapter = new OfficeListAdapter(this, loadDepartments(intent.getStringExtra("givenOfficeIds")));
		lv_office.setAdapter(officeAdapter);
		lv_office.setOnItemClickListener(new OfficeItemClickListener(this));

		TitleTabView tabView = (TitleTabView) findViewById(R.id.tab_view);
		String[] titles = null;
		if (showType == 107) {
			titles = new String[] { "部门", "同事" };
		} else if (showType == 101 || showType == 103) {
			titles = new String[] { "同事", "本机" };
		}
		// Called before any load, so both buttons read "确定 [0 ]" from the start.
		updateConfirmText();
		// Any showType other than 101, 103 or 107, such as 106, has no tabs. The tab bar and
		// department panel are hidden and that type's contacts load at once.
		if (titles == null) {
			hideView(tabView);
			hideView(layout_office);
			currentShowType = "" + showType;
			loadContacts(currentShowType);
			refreshList();
		} else {
			SelectContactsTabListener tabListener = new SelectContactsTabListener(this);
			tabView.setTitles(titles);
			tabView.setOnTabClickListener(tabListener);
			// Setting the listener fires nothing, so tab 0 is handled by calling it the same way a
			// tap would.
			tabListener.onTabClick(0, titles[0]);
		}
	}

	/** "所有人" (id -1) and then the given departments, or all of them when none are given. */
	private List<Department> loadDepartments(String givenOfficeIds) {
		List<Department> list = new ArrayList<Department>();
		// The added "所有人" entry has id -1 and path "-1", which OfficeListAdapter reads as depth 0.
		Department all = new Department("所有人");
		all.setId(-1);
		all.setCode("");
		all.setPath("-1");
		list.add(all);
		DownloadDao dao = DownloadDao.getInstance();
		// A null or empty givenOfficeIds means no limit.
		list.addAll(TextUtils.isEmpty(givenOfficeIds) ? dao.getAllDepartments() : dao.queryDepartments(givenOfficeIds));
		return list;
	}

	/**
	 * Loads the contacts of a show type ("103" the phone's, any other the company's) and groups
	 * them: "全部" first, then one group per department in the order met.
	 */
	void loadContacts(String type) {
		if ("103".equals(type)) {
			// The phone's contacts bypass the self removal, the ContactComparator sort and
			// defaultCheckSet.
			contacts = ContactUtils.getSortedContacts(this);
		} else {
			String givenUserIds = getIntent().getStringExtra("givenUserIds");
			DownloadDao dao = DownloadDao.getInstance();
			contacts = TextUtils.isEmpty(givenUserIds) ? dao.getAllContacts() : dao.queryContacts(givenUserIds, false);
			if (!getIntent().getBooleanExtra("isNeedChoiceSelf", false)) {
				String self = getJYApplication().currentUser == null ? null : getJYApplication().currentUser.getUserId();
				// Walks backwards so remove(i) never shifts an element not yet visited. A null
				// self removes nobody, since a non-null id never equals null.
				for (int i = contacts.size() - 1; i >= 0; i--) {
					if (contacts.get(i).getUserId() != null && contacts.get(i).getUserId().equals(self)) {
						contacts.remove(i);
					}
				}
			}
			Collections.sort(contacts, new ContactComparator());
			if (defaultCheckSet != null) {
				for (ContactBean contact : contacts) {
					// The isChecked test keeps an already checked contact from being added a
					// second time.
					if (defaultCheckSet.contains(contact.getUserId()) && !isChecked(contact)) {
						checkedContacts.add(contact);
					}
				}
				defaultCheckSet = null;
			}
		}
		// LinkedHashMap keeps offices in the order the contacts list holds them, and contacts with
		// no office share the "" group. Offices A, B, A give 全部(3), A(2), B(1).
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (ContactBean contact : contacts) {
			String office = contact.getOffice() == null ? "" : contact.getOffice();
			counts.put(office, counts.containsKey(office) ? counts.get(office) + 1 : 1);
		}
		groups.clear();
		groups.add(new Tag(contacts.size(), "全部"));
		for (Map.Entry<String, Integer> entry : counts.entrySet()) {
			groups.add(new Tag(entry.getValue(), entry.getKey()));
		}
		// Reset to 全部 because the old index may not exist among the new groups.
		selectedGroup = 0;
		groupAdapter.notifyDataSetChanged();
		// Posted so it runs after the list view has handled the data change.
		lv_addressGroup.post(new SelectFirstGroupRunnable(this));
		updateConfirmText();
	}

	/** Shows the contacts of the selected group and redraws all lists. */
	void refreshList() {
		shownContacts = new ArrayList<ContactBean>();
		// Index 0, or one outside groups, gives null and shows every contact. Otherwise the
		// group's text, which is the office string counted in loadContacts, keeps the contacts
		// whose office equals it.
		String group = selectedGroup > 0 && selectedGroup < groups.size() ? groups.get(selectedGroup).getText() : null;
		for (ContactBean contact : contacts) {
			String office = contact.getOffice() == null ? "" : contact.getOffice();
			if (group == null || group.equals(office)) {
				shownContacts.add(contact);
			}
		}
		groupAdapter.notifyDataSetChanged();
		contactAdapter.notifyDataSetChanged();
		officeAdapter.notifyDataSetChanged();
	}

	/** Contacts are told apart by user id, or by name and number when they have none. */
	private static boolean same(ContactBean a, ContactBean b) {
		// If either contact has a user id, both must share it, so a colleague never equals an
		// id-less contact. Two id-less contacts match on name and phone; TextUtils.equals allows
		// nulls.
		if (a.getUserId() != null || b.getUserId() != null) {
			return a.getUserId() != null && a.getUserId().equals(b.getUserId());
		}
		return TextUtils.equals(a.getName(), b.getName()) && TextUtils.equals(a.getPhone(), b.getPhone());
	}

	boolean isChecked(ContactBean contact) {
		for (ContactBean checked : checkedContacts) {
			if (same(checked, contact)) {
				return true;
			}
		}
		return false;
	}

	/** Checks or unchecks a contact; with a limit of one the new choice replaces the old. */
	void toggleContact(ContactBean contact) {
		if (isChecked(contact)) {
			// Removes every equal entry, walking backwards so the indexes stay valid.
			for (int i = checkedContacts.size() - 1; i >= 0; i--) {
				if (same(checkedContacts.get(i), contact)) {
					checkedContacts.remove(i);
				}
			}
		} else if (maxChoiceCount == 1) {
			checkedContacts.clear();
			checkedContacts.add(contact);
		} else if (checkedContacts.size() >= maxChoiceCount) {
			CommonUtils.showSafeToast(this, "最多只能选择" + maxChoiceCount + "人");
			return;
		} else {
			checkedContacts.add(contact);
		}
		contactAdapter.notifyDataSetChanged();
		updateConfirmText();
	}

	private void updateConfirmText() {
		// Contacts and departments count together: 2 contacts and 1 department give "确定 [3 ]".
		String text = "确定 [" + (checkedContacts.size() + checkedOffices.size()) + " ]";
		btn_confirm.setText(text);
		btn_confirm_office.setText(text);
	}

	private class ConfirmListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent data = new Intent();
			// The fields are declared as List, so copying into ArrayList gives putExtra a
			// Serializable type.
			data.putExtra("selectContacts", new ArrayList<ContactBean>(checkedContacts));
			data.putExtra("selectOffices", new ArrayList<Department>(checkedOffices));
			data.putExtra("isCheckAll", allPeopleChecked);
			// itemIndex is returned as received, -1 when the caller gave none, so the caller can
			// tell which of its fields asked.
			data.putExtra("itemIndex", getIntent().getIntExtra("itemIndex", -1));
			setResult(1, data);
			finish();
		}
	}
}

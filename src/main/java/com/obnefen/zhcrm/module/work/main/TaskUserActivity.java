/*
 * Extends WorkActionActivity: after its onCreate has set up the grid, this fills contacts from the
 * userIds and officeIds extras and notifies the adapter once. Each user id is looked up in the
 * local contact store. An id not found there gets a bare contact with that id, and in INPUT_TYPE
 * 10 also the text after the colon as its name.
 */
package com.obnefen.zhcrm.module.work.main;

import android.os.Bundle;
import android.text.TextUtils;

import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.db.DownloadDao;

/**
 * 相关人员（参与人）：extra userIds 的人员（INPUT_TYPE 10 时每项为 "id:姓名"，11 时为 id）及
 * officeIds 各部门的人员，标题为 input.TitleName。
 */
public class TaskUserActivity extends WorkActionActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleFragment.setTitle(getIntent().getStringExtra("input.TitleName"));
		boolean withNames = getIntent().getIntExtra("INPUT_TYPE", 11) == 10;
		String[] userIds = getIntent().getStringArrayExtra("userIds");
		if (userIds != null) {
			for (String entry : userIds) {
				String[] parts = entry.split(":");
				// Entries with a blank id, such as "" or " :x", are skipped.
				if (TextUtils.isEmpty(parts[0].trim())) {
					continue;
				}
				ContactBean contact = DownloadDao.getInstance().getContactById(parts[0].trim());
				if (contact == null) {
					contact = new ContactBean();
					contact.setUserId(parts[0].trim());
					// "a:b" gives the name b only in mode 10; in mode 11, or without a colon, the
					// name stays empty.
					contact.setName(withNames && parts.length > 1 ? parts[1] : "");
				}
				add(contact);
			}
		}
		String[] officeIds = getIntent().getStringArrayExtra("officeIds");
		if (officeIds != null) {
			for (ContactBean contact : DownloadDao.getInstance().queryContacts(TextUtils.join(",", officeIds), true)) {
				add(contact);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/** 同一人只列一次 */
	private void add(ContactBean contact) {
		for (ContactBean c : contacts) {
			// The scan is linear, so the first contact for an id wins, and a person found in both
			// extras is listed once.
			if (contact.getUserId().equals(c.getUserId())) {
				return;
			}
		}
		contacts.add(contact);
	}
}

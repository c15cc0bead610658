/*
 * Runs on the thread started by DepartmentClickListener: it replaces the fragment's contacts with
 * the tapped department's contacts, or every contact for id -1, then sends 125 so the handler
 * refreshes the views.
 */
package com.obnefen.zhcrm.module.features.contact.fragment;

import com.obnefen.zhcrm.bean.Department;

class DepartmentLoadTask implements Runnable{
	final Department department;
	final DepartmentClickListener outer;

	DepartmentLoadTask(DepartmentClickListener listener,
			Department depart) {
		outer = listener;
		department = depart;
	}

	@Override
	public void run() {
		//加载部门内的联系人; id -1 (所有人) loads the whole book
		outer.fragment.contacts = department.getId() == -1 ? outer.fragment.contactDao.getAllContacts()
				: outer.fragment.contactDao.queryContacts(String.valueOf(department.getId()), true);
		outer.fragment.handler.sendEmptyMessage(125);
		
	}
}

/*
 * Toggles a department in the picker's office list and passes the change on to the entries that
 * follow it whose code starts with its code, keeping checkedOffices in step. Both confirm buttons
 * then show the combined count of checked contacts and offices.
 */
package com.obnefen.zhcrm.module.features.contact;

import android.view.View;
import android.widget.AdapterView;

import com.obnefen.zhcrm.bean.Department;

import java.util.List;

class OfficeItemClickListener implements AdapterView.OnItemClickListener {
    final SelectContactsActivity activity;

    OfficeItemClickListener(SelectContactsActivity activity) {
        this.activity = activity;
    }

    /**
     * 选中或取消选中
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Department department = activity.officeAdapter.getItem(position);
        // Old state; the clicked item and its descendants all take the opposite value.
        boolean isChecked = department.isChecked();
        department.setChecked(!isChecked);
        List<Department> offices = activity.officeAdapter.getDepartments();
        // The scan starts at the next entry and stops at the first code without this prefix, so
        // descendants must be listed right after their parent; e.g. after 01, entries 0101 and
        // 0102 are toggled and 02 ends the scan. The 所有人 entry with id -1 does not cascade.
        if (++position < offices.size()
                && !("所有人".equals(department
                .getName()) && department.getId() == -1)) {
            for (Department office : offices.subList(position,
                    offices.size())) {
                if (office.getCode().startsWith(department.getCode())) {
                    // Unchecking removes each descendant; checking adds only those not already
                    // checked, so checkedOffices gets no duplicates.
                    if (isChecked)
                        activity.checkedOffices.remove(office);
                    else if (!office
                            .isChecked())
                        activity.checkedOffices.add(office);
                    office.setChecked(!isChecked);
                } else {
                    break;
                }
            }
        }
        if (isChecked) {
            if ("所有人".equals(department.getName())
                    && department.getId() == -1) {
                activity.allPeopleChecked = false;
            }
            activity.checkedOffices.remove(department);
        } else {
            if ("所有人".equals(department.getName())
                    && department.getId() == -1) {
                activity.allPeopleChecked = true;
            }
            activity.checkedOffices.add(department);
        }
        activity.officeAdapter.notifyDataSetChanged();
        // E.g. 2 checked contacts and 3 offices show 确定 [5 ].
        activity.btn_confirm.setText("确定 ["
                + (activity.checkedContacts.size() + activity.checkedOffices
                .size()) + " ]");
        activity.btn_confirm_office.setText("确定 ["
                + (activity.checkedContacts.size() + activity.checkedOffices
                .size()) + " ]");
    }
}

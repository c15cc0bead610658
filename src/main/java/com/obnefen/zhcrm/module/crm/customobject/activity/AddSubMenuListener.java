/*
 * Opens a contact picker for one filter submenu and preloads it with contacts already chosen for
 * that menu. addSubMenu stores the menu id in currentMenuKey and looks up earlier selections in
 * menuSelections. It resolves each stored option to a contact through DownloadDao. It then chooses
 * SelectContactsActivity or ContactManagerActivity from isSaleChart, checkedContacts and whether
 * any contacts were resolved, and launches it for a result with request code 100.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Intent;

import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.features.contact.ContactManagerActivity;
import com.obnefen.zhcrm.module.features.contact.SelectContactsActivity;
import com.obnefen.zhcrm.widget.filtrate.MutilMenuView;

import java.util.ArrayList;
import java.util.HashMap;

class AddSubMenuListener implements MutilMenuView.OnAddSubMenuClickListener {
    final DataListActivity activity;

    AddSubMenuListener(DataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void addSubMenu(String addMenuId) {
        // Creates the shared selection map on first use so the containsKey lookup below has a map
        // to query.
        if (activity.menuSelections == null) {
            activity.menuSelections = new HashMap<>();
        }
        activity.currentMenuKey = addMenuId;
        ArrayList<SortOption> selects;
        Intent intent;

        ArrayList contacts = null;
        // The key joins objectId and the menu id: objectId "5" and menu "A" give "5_A". With no
        // entry under that key, contacts stays null.
        if (activity.menuSelections.containsKey(activity.objectId + "_" + addMenuId)) {
            selects = activity.menuSelections.get(activity.objectId + "_" + addMenuId);
            contacts = new ArrayList();
            for (int i = 0; i < selects.size(); i++) {
                SortOption sortOption = selects.get(i);
                DownloadDao dao = DownloadDao.getInstance();
                contacts.add(dao.getContactById(sortOption.getId()));
            }
        }
        // Sale chart: starts from SelectContactsActivity and switches to ContactManagerActivity
        // once contacts are checked. The contacts list is null here when nothing was stored for
        // this menu.
        if (activity.isSaleChart) {
            intent = new Intent(activity.getActivity(), SelectContactsActivity.class);
            intent.putExtra("isNeedChoiceSelf", true);
            // Any checked contact swaps the picker for ContactManagerActivity, which receives the
            // resolved list as selectContacts.
            if (activity.checkedContacts != null && activity.checkedContacts.size() != 0) {
                intent = new Intent(activity.getActivity(), ContactManagerActivity.class);
                intent.putExtra("selectContacts", contacts);
                intent.putExtra("isNeedChoiceSelf", true);
            }
            if (activity.checkedContacts != null && activity.checkedContacts.size() > 0) {
                // Joins the user ids of the checked contacts with commas for givenUserIds: ids
                // "u1" and "u2" give "u1,u2".
                String userIds = activity.checkedContacts.get(0).getUserId();
                for (int i = 1; i < activity.checkedContacts.size(); i++) {
                    userIds = userIds + "," + activity.checkedContacts.get(i).getUserId();
                }
                intent.putExtra("givenUserIds", userIds);
            }
        } else {
            // With no resolved contacts, a fresh SelectContactsActivity is opened with showType
            // 106, positions shown and isShowAllNumber off.
            if (contacts == null || contacts.size() == 0) {
                intent = new Intent(activity.getActivity(), SelectContactsActivity.class);
                intent.putExtra("isShowAllNumber", false);
                intent.putExtra("isShowPosition", true);
                intent.putExtra("showType", 106);
                intent.putExtra("isNeedChoiceSelf", true);
            } else {
                intent = new Intent(activity.getActivity(), ContactManagerActivity.class);
                int length = contacts.size();
                // drop entries that could not be resolved
                for (int i = 0; i < length; i++) {
                    if (contacts.get(i) == null) {
                        // Decrementing both length and i after remove rechecks the element that
                        // shifted into slot i: [a, null, null, b] ends as [a, b].
                        contacts.remove(i);
                        length--;
                        i--;
                    }
                }
                intent.putExtra("selectContacts", contacts);
                intent.putExtra("isNeedChoiceSelf", true);
            }
        }
        activity.startActivityForResult(intent, 100);
    }
}

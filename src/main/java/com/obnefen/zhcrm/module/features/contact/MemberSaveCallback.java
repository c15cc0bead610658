/*
 * Applies a successful member save to the chooser's lists. A removal drops the member chosen at
 * request time; an add puts the chosen users into one permission list, takes them out of the other
 * and appends any new ones to members. The constructor captures this state, so changes to
 * selectedIndex or selectedUsers before the reply do not alter what is applied.
 */
package com.obnefen.zhcrm.module.features.contact;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collection;

import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

class MemberSaveCallback extends BaseNetListener {
    final ObjectChooseUserActivity activity;
    final boolean isRemove;
    final int listType;
    final ContactBean removed;
    final Collection<ContactBean> users;

    MemberSaveCallback(ObjectChooseUserActivity activity, boolean isRemove, int listType) {
        this.activity = activity ;
        this.isRemove = isRemove;
        this.listType = listType ;
        // Must be built while selectedIndex still points at the member to remove, because the
        // index is read here and not on success.
        this.removed = isRemove ? activity.members.get(activity.selectedIndex) : null;
        // Copied so that clearing selectedUsers afterwards does not empty the batch.
        this.users = isRemove ? null : new ArrayList<ContactBean>(activity.selectedUsers);
    }

    @Override
    public void onSuccess(HttpResponse2 hr2) {
        if (isRemove) {
            // The member selected when the request was made is removed. The same object is then taken out of
            // the matching list.
            activity.members.remove(removed);
            if (listType == 0 )
                activity.inputList2.remove(removed);
            else
                activity.inputList.remove(removed);

            activity.selectedIndex = -1;
        } else {
            // listType 0 moves the users into the view list inputList2, and any other value into
            // the edit list inputList; e.g. with listType 0, a user in inputList ends up only in
            // inputList2.
            if (listType == 0) {
                activity.inputList2.addAll(users);
                activity.inputList.removeAll(users);
            } else {
                activity.inputList.addAll(users);
                activity.inputList2.removeAll(users);
            }
            for (ContactBean contactBean : users) {
                if (!activity.members.contains(contactBean))
                    activity.members.add(contactBean);
            }
            activity.selectedUsers = null;
        }
        activity.memberAdapter.notifyDataSetChanged();
        activity.setResult(Activity.RESULT_OK);
    }
}

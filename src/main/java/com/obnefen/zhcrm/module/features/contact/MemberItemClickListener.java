/*
 * Handles taps in the principal grid, whose entries come from inputList: in add-user mode it sets
 * userType 1 and points members at inputList before the activity handles the tap; otherwise it
 * opens that member's details.
 */
package com.obnefen.zhcrm.module.features.contact;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MemberItemClickListener implements AdapterView.OnItemClickListener {
    final ObjectChooseUserActivity activity;

    MemberItemClickListener(ObjectChooseUserActivity activity) {
        this.activity = activity ;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        if (activity.addUser) {
            activity.userType = 1;
            // members now refers to the same list, so later index-based edits such as removal act
            // on inputList.
            activity.members = activity.inputList;
            activity.onClick(position,activity.principalAdapter.selectMode);
        } else {
            Intent intent = new Intent(activity.getActivity(),ContactsDetailsActivity.class);
            intent.putExtra("userid", activity.inputList.get(position).getUserId());
            activity.startActivity(intent);
        }

    }
}

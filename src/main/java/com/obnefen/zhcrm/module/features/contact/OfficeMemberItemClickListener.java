/*
 * Handles taps in the relevant-member grid, whose entries come from inputList2: in add-user mode
 * it sets userType 0 and points members at inputList2 before the activity handles the tap;
 * otherwise it opens that member's details.
 */
package com.obnefen.zhcrm.module.features.contact;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class OfficeMemberItemClickListener implements AdapterView.OnItemClickListener {
    final ObjectChooseUserActivity activity;

    OfficeMemberItemClickListener(ObjectChooseUserActivity activity) {
        this.activity = activity ;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        if (activity.addUser) {
            activity.userType = 0 ;
            // Sharing the list means index-based edits on members then act on inputList2.
            activity.members = activity.inputList2;
            activity.onClick(position,activity.relevantAdapter.selectMode);
        } else {
            Intent intent = new Intent(activity.getActivity(),ContactsDetailsActivity.class);
            intent.putExtra("userid", activity.inputList2.get(position).getUserId());
            activity.startActivity(intent);
        }

    }
}

/*
 * Handles the add-member tap on the member chooser: unless choose mode is 3, it opens the contact
 * picker for the slots left under a 50-member cap, or shows a notice that the cap is reached.
 */
package com.obnefen.zhcrm.module.features.contact;

import android.content.Intent;
import android.view.View;

import com.obnefen.zhcrm.utils.CommonUtils;

class AddMemberClickListener implements View.OnClickListener {
    final ObjectChooseUserActivity activity;

    AddMemberClickListener(ObjectChooseUserActivity activity) {
        this.activity = activity ;
    }

    @Override
    public void onClick(View v) {
        // userType is reset to 0 before the mode check, so it changes even in mode 3, where
        // nothing is launched.
        activity.userType = 0;

        if (activity.chooseMode != 3) {

            if (activity.members.size() < 50) {
                Intent intent = new Intent(activity.getActivity(), SelectContactsActivity.class);
                intent.putExtra("isShowAllNumber", false);
                intent.putExtra("isShowPosition", true);
                intent.putExtra("showType", 106);
                // Remaining capacity, e.g. 42 members gives 8; request code 1 marks this pick in
                // the result.
                intent.putExtra("maxChoiceCount", 50 - activity.members.size());
                activity.startActivityForResult(intent, 1);
            } else {
                CommonUtils.showInfoMessage("项目成员已达到50人！");
            }

        }

    }
}

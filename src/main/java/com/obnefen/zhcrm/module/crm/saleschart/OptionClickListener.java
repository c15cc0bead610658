/*
 * Handles a pick in PhoneQualityActivity's bottom option list: it shows the picked label, sets the
 * option type and reloads.
 */
package com.obnefen.zhcrm.module.crm.saleschart;

import android.content.DialogInterface;

class OptionClickListener implements DialogInterface.OnClickListener {
    final PhoneQualityActivity activity;

    OptionClickListener(PhoneQualityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        activity.tv_bottom_left.setText(activity.bottomOptions[i]);
        // The position is stored inverted: 0 sets bottomOptionType 1 and 1 sets 0. Any other
        // position keeps the old type but still relabels and refreshes.
        if (i == 0)
            activity.bottomOptionType = 1;
        else if (i == 1)
            activity.bottomOptionType = 0;
        activity.refreshData();
    }
}

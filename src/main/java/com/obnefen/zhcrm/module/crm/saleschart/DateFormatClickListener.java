/*
 * Confirms the date dialog of SelectTimeActivity. It formats the picked date as a full day or as a
 * month only, shows it in the given label, marks the ensure button selected and clears every
 * preset time selection.
 */
package com.obnefen.zhcrm.module.crm.saleschart;

import android.view.View;
import android.widget.TextView;

import com.jiaying.gdjxt.R;

import java.text.SimpleDateFormat;
import java.util.Date;

class DateFormatClickListener implements View.OnClickListener {
    final SelectTimeActivity activity;
    final boolean dateOnly;
    final TextView label;

    DateFormatClickListener(SelectTimeActivity selectTimeActivity, boolean dateOnly, TextView selectedLabel) {
        activity = selectTimeActivity;
        this.dateOnly = dateOnly;
        label = selectedLabel;
    }

    public void onClick(View view) {
        Date date = activity.dateDialog.getDate();
        SimpleDateFormat sformat;
        // dateOnly true keeps year, month and day; false drops the day, for month-level picks.
        if (dateOnly) {
            sformat = new SimpleDateFormat("yyyy-MM-dd");
        } else {
            sformat = new SimpleDateFormat("yyyy-MM");
        }
        String data = sformat.format(date);
        label.setText(data);
        label.setTextColor(activity.getResources().getColor(R.color.color_4));
        activity.ensureButton.setSelected(true);
        // a picked date replaces any preset time selection
        for (int i = 0; i < activity.valueList.length; i++) {
            // The loop runs to valueList's length while writing selectedFlags, so selectedFlags
            // must be at least that long.
            activity.selectedFlags[i] = 0;
        }
        // Redraws the time list so the cleared flags show.
        activity.adapter.notifyDataSetChanged();
        activity.dateDialog.dismiss();
    }
}

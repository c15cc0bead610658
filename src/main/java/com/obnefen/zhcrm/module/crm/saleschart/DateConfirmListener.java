/*
 * Confirms the date dialog opened by DateFieldClickListener. It commits the input, reads the date,
 * stores it on the activity in display form, writes it into the clicked view and refreshes the
 * chart.
 */
package com.obnefen.zhcrm.module.crm.saleschart;

import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

class DateConfirmListener implements View.OnClickListener {
    final DateFieldClickListener parent;
    final View target;

    DateConfirmListener(DateFieldClickListener dateFieldClickListener, View v) {
        parent = dateFieldClickListener;
        target = v;
    }

    public void onClick(View view) {
        parent.activity.dateDialog.commitInput();
        Date date = parent.activity.dateDialog.getDate();
        parent.activity.dateDialog.dismiss();
        SimpleDateFormat sformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The date is first formatted as a full timestamp and then passed through toDisplayDate,
        // so dateText holds whatever that method returns, and the next dialog opens from it.
        parent.activity.dateText = parent.activity.toDisplayDate(sformat.format(date));
        ((TextView) target).setText(parent.activity.dateText);
        parent.activity.refreshChart();
    }
}

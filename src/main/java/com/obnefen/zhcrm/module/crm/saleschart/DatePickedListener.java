/*
 * Confirms a date picked in the quality screen's date dialog. It commits the dialog's input, reads
 * the date and closes the dialog. It then stores the date as yyyy-MM-dd in the activity's
 * selectedDate, shows it on the clicked view and reloads the data.
 */
package com.obnefen.zhcrm.module.crm.saleschart;

import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

class DatePickedListener implements View.OnClickListener {
    /**
     * The activity is reached through parent, the TopItemClickListener that created this listener.
     */
    final TopItemClickListener parent;
    /**
     * The top item that opened the dialog; it receives the formatted date, so it must be a
     * TextView.
     */
    final View view;

    DatePickedListener(TopItemClickListener parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        parent.activity.dateDialog.commitInput();
        Date date = parent.activity.dateDialog.getDate();
        parent.activity.dateDialog.dismiss();
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        // TopItemClickListener seeds the next DateDialog from this string, so its format has to
        // stay yyyy-MM-dd.
        parent.activity.selectedDate = dateformat.format(date);
        ((TextView)view).setText(parent.activity.selectedDate);
        parent.activity.refreshData();
    }
}

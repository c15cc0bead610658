/*
 * Confirms the date picker. The picker's date is written to the target text view as
 * year-month-day, and the picker is closed.
 */
package com.obnefen.zhcrm.module.crm.search;

import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期选择
 * @ClassName DateSetClickListener
 */
class DateSetClickListener implements View.OnClickListener {
    final SearchActivity activity;
    final TextView dateView;

    DateSetClickListener(SearchActivity activity, TextView dateView) {
        this.activity = activity;
        this.dateView = dateView;
    }

    @Override
    public void onClick(View v) {
        Date date = activity.datePicker.getDate();


        // A new formatter is built on each click, using the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");//小写的mm表示的是分钟
        String currentTime = format.format(date);

        dateView.setText(currentTime);
        activity.datePicker.dismiss();
    }
}

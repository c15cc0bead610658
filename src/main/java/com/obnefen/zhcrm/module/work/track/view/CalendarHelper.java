package com.obnefen.zhcrm.module.work.track.view;

import android.content.Context;

import com.obnefen.zhcrm.module.work.track.view.model.CalendarDate;

import java.util.ArrayList;

/**
 * Makes the calendar pages of a pager and applies marks and style (0 month, 1 week) to the page
 * the pager stands on (index = CalendarViewPagerLisenter.getCurrentIndex()).
 */
public class CalendarHelper {
    private CalendarView[] views = new CalendarView[0];

    /** The pages in month style, each showing the current month with today selected. */
    public CalendarView[] createCalendarViews(Context context, int count, CalendarListener listener) {
        views = new CalendarView[count];
        for (int i = 0; i < count; i++) {
            views[i] = new CalendarView(context, 0, listener);
        }
        return views;
    }

    /** Back to the current month in month style, today selected. */
    public void reset() {
        for (CalendarView view : views) {
            view.resetToMonthView();
        }
    }

    /** First marks after a load: today is selected on the current page. */
    public void initMarks(int style, ArrayList<String> marks, int index) {
        refreshMarksAt(style, marks, index, new CalendarDate());
    }

    /** New marks and style for the current page, keeping its selected day. */
    public void refreshMarks(int style, ArrayList<String> marks, int index) {
        views[index].setMarksAndStyle(style, marks);
    }

    /** New marks and style for the current page with the given day selected. */
    public void refreshMarksAt(int style, ArrayList<String> marks, int index, CalendarDate date) {
        views[index].setClikCustomDate(new CalendarDate(date.year, date.month, date.day));
        views[index].setMarksAndStyle(style, marks);
    }
}

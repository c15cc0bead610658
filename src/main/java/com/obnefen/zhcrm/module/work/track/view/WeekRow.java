package com.obnefen.zhcrm.module.work.track.view;

import android.graphics.Canvas;

/**
 * One row of seven day cells of a CalendarView, filled by its build methods.
 */
class WeekRow {
    final CalendarView calendarView;
    final int row;
    public DayCell[] days = new DayCell[7];

    WeekRow(CalendarView calendarView, int row) {
        this.calendarView = calendarView;
        this.row = row;
    }

    public void draw(Canvas canvas) {
        for (DayCell day : days) {
            if (day != null) {
                day.draw(canvas);
            }
        }
    }
}

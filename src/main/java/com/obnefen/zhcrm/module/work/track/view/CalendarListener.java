/*
 * Callbacks from CalendarView for a tapped day, the first cell size and the page date.
 */
package com.obnefen.zhcrm.module.work.track.view;

import com.obnefen.zhcrm.module.work.track.view.model.CalendarDate;

public interface CalendarListener {

    void onDateClicked(CalendarDate customDate);
    void onCellSizeChanged(int cellSize);
    void onDateChanged(CalendarDate customDate);
}

/*
 * Receives vertical swipes from CalendarView; isUp is true when the finger moved upward.
 */
package com.obnefen.zhcrm.module.work.track.view;

public interface TouchStatusListener {
    void onVerticalSwipe(boolean isUp);
}

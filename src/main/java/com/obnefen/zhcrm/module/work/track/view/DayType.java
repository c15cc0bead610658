/*
 * Drawing states for a cell: neighbouring month, today, clicked, or marked kinds.
 */
package com.obnefen.zhcrm.module.work.track.view;

enum DayType {
    CURRENT_MONTH_DAY,
    PAST_MONTH_DAY,
    NEXT_MONTH_DAY,

    TODAY,
    CLICK_DAY,
    MARKDAY,
    SCHEDULE,
    TASK,
    BOTH_TASK_SCH

}

/*
 * Selects how ScheduleListCallback redraws the calendar marks and list after a load.
 */
package com.obnefen.zhcrm.module.more.schedule;

enum ScheduleLoadMode {
    INIT_VIEW, CLICK_VIEW, NONE
}

/*
 * Handles a schedule-list response for ScheduleManageActivity. It rebuilds the per-day mark list
 * from dataList, stores scheDayList for the list fragment and gives the marks to the page
 * listener. It then redraws according to the ScheduleLoadMode set at construction, writing
 * activity fields that the calendar and toggle listeners read later.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

class ScheduleListCallback extends BaseNetListener {
    final ScheduleManageActivity activity;
    final ScheduleLoadMode mode;

    ScheduleListCallback(ScheduleManageActivity a, ScheduleLoadMode m) {
        activity = a;
        mode = m;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        try {
            int index;
            activity.scheduleList.clear();
            Logger.e("valueOutput", response.json.toString());
            // getJSONArray throws when dataList is absent, so the catch is reached before
            // dateTimeList or scheduleDayList change; optString below gives an empty string for a
            // missing scheDayList.
            JSONArray array = response.json.getJSONArray("dataList");
            JSONObject object;
            activity.scheduleDayList = response.json.optString("scheDayList");
            activity.dateTimeList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                object = array.getJSONObject(i);
                index = -1;
                //如果当天日期有第二条 #符号后面的数改为0
                for (int j = 0; j < activity.dateTimeList.size(); j++) {
                    // Entries have the form time#bizType; their first ten characters are compared
                    // with the item's time, and substring(11) below is the bizType after the # at
                    // index 10.
                    if (activity.dateTimeList.get(j).substring(0, 10).equals(object.optString("time"))) {
                        index = j;
                        break;
                    }
                }
                if (index == -1) {
                    activity.dateTimeList.add(object.optString("time") + "#" + object.optString("bizType"));
                } else {
                    //已有的bizType不为0且与本条不同时设置为0
                    if (!activity.dateTimeList.get(index).endsWith("0")) {
                        // For a ten-character time T, bizTypes 2 then 3 turn T#2 into T#0; a later
                        // 2 leaves T#0, because the endsWith check skips entries already at 0.
                        if (!object.optString("bizType").equals(activity.dateTimeList.get(index).substring(11))) {
                            activity.dateTimeList.set(index, object.optString("time") + "#0");
                        }

                    }
                }
            }
            activity.pageListener.setMarks(activity.dateTimeList);
            switch (mode) {
                case INIT_VIEW:
                    // Clearing lastMonthKey makes the next onDateChanged only record the month
                    // instead of reloading it.
                    activity.lastMonthKey = null;
                    activity.calendarHelper.initMarks(1, activity.dateTimeList, activity.pageListener.getCurrentIndex());
                    activity.showListFragment(0);
                    break;
                case CLICK_VIEW:
                    // Only a collapsed view hides the list; in any other mode the list fragment is
                    // rebuilt with the new scheDayList.
                    if (activity.viewMode == 102) { // MODE_COLLAPSE
                        activity.calendarHelper.refreshMarks(0, activity.dateTimeList, activity.pageListener.getCurrentIndex());
                        activity.linear_list.setVisibility(View.GONE);
                    } else {
                        activity.calendarHelper.refreshMarks(1, activity.dateTimeList, activity.pageListener.getCurrentIndex());
                        activity.showListFragment(1);
                    }
                    break;
                case NONE:
                default:
                    activity.scheduleList.clear();
                    // When viewMode is neither 101 nor 102, this branch redraws nothing beyond the
                    // marks already given to the page listener.
                    if (activity.viewMode == 102) { // MODE_COLLAPSE
                        activity.calendarHelper.refreshMarks(0, activity.dateTimeList, activity.pageListener.getCurrentIndex());
                    } else if (activity.viewMode == 101) { // MODE_EXPAND
                        activity.calendarHelper.refreshMarksAt(1, activity.dateTimeList, activity.pageListener.getCurrentIndex(), activity.selectedDay);
                        activity.showListFragment(1);
                    }
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

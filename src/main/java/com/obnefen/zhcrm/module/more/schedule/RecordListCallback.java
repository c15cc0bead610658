/*
 * Handles the response for one page of replies on the schedule detail screen. On success it stores
 * the page count and next page on the activity, rebinds the header with the schedule data and
 * updates the reply count label. It then passes the parsed replies and the refresh flag to the
 * activity and posts message 1 to its handler. A JSON result of 0 shows the server message,
 * broadcasts a conversation-list refresh and closes the screen; otherwise the list's loading state
 * is reset.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.content.Intent;
import android.os.Message;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;

import org.json.JSONObject;

/**
 * 日程回复列表回调
 */
class RecordListCallback extends BaseNetListener{
    /**
     * True for a pull-down reload and false for loading more at the bottom, as
     * RecordListScrollListener passes it.
     */
    private final boolean refresh;
    final ScheduleDetailActivity activity;

    RecordListCallback(ScheduleDetailActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(HttpResponse2 httpResponse) {
        try {
            // Set before parsing; the catch sets the same state 2, so the list leaves loading
            // whether parsing succeeds or fails.
            activity.lv_record.setLoading(2);
            Logger.e("ScheduleDetailActivity", httpResponse.json.toString());
            JSONObject result = httpResponse.json;

            JSONObject scheduleObj = result.getJSONObject("data");
            // 最大页数
            activity.maxPage = result.optInt("total");
            // 当前页数
            activity.pageNum = result.optInt("page") + 1;

            activity.bindHeader(scheduleObj, activity.headerView);

            TextView answerText = (TextView) activity.headerView.findViewById(R.id.tv_answerType);
            answerText.setText("回复 (" + result.optInt("records") + ")");
            // 显示回复列表
            activity.showReplies(activity.parseReplies(result, refresh), refresh);

            Message message = activity.handler.obtainMessage();
            message.what = 1;
            activity.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            activity.lv_record.setUpdateTime();
            activity.lv_record.setLoading(2);
        }
    }

    @Override
    public void onJsonResult(JSONObject result, String content) {
        super.onJsonResult(result, content);
        try {
            // getInt throws if result is missing or not a number; the catch then falls through to
            // resetting the list below.
            if (result.getInt("result") == 0) {
                CommonUtils.showSafeToast(activity, result.getString("msg"));
                activity.getActivity().sendBroadcast(new Intent("com.jiaying.gdjxt.refresh_conversationlist"));
                activity.finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.lv_record.setUpdateTime();
        activity.lv_record.setLoading(2);
    }
}

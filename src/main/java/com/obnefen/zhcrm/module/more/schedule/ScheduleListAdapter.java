/*
 * Binds rows of the schedule list in the list fragment. The content text goes through the face
 * parser before it is shown. The time label and the type icon depend on bizType and the reminder
 * lead time. convert casts every item to JSONObject, so the list must hold only JSONObjects.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.module.features.face.FaceParser;

import java.util.List;

import org.json.JSONObject;

/**
 * 日历日程提醒信息适配器
 */
class ScheduleListAdapter extends BaseListAdapter {
    final ScheduleListFragment fragment;

    ScheduleListAdapter(ScheduleListFragment fragment, Context context, List list, int viewId) {
        super(context, list, viewId);
        this.fragment = fragment;
    }

    public void bindItem(ViewHolder holder, JSONObject jsonObject, int position) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(FaceParser.getInstance().parse(
                mContext, jsonObject.optString("content")));
        holder.setText2(R.id.tv_content_show, ssb);
        // bizType 1 shows the fixed label 全天 with the task icon; other types show showTimeStr and
        // choose their icon from multiAheadTime.
        if (jsonObject.optInt("bizType") == 1) {
            holder.setText2(R.id.tv_dateTime, "全天");
            holder.setImageResource2(R.id.tv_typeImage, R.drawable.icon_task_manager);
        } else {
            holder.setText2(R.id.tv_dateTime, jsonObject.optString("showTimeStr"));
            // Any value other than "-1" gets the alarm icon, including a missing field, for which
            // optString does not return "-1".
            if (!jsonObject.optString("multiAheadTime").equals("-1")) {
                holder.setImageResource2(R.id.tv_typeImage, R.drawable.icon_schedule_alerm);
            } else {
                holder.setImageResource2(R.id.tv_typeImage, R.drawable.icon_schedule_default);
            }
        }
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        bindItem(holder, (JSONObject) item, position);
    }
}

/*
 * Opens a one-item reply dialog when a reply row on the schedule detail screen is tapped. Nothing
 * opens if the reply has no author id or the author is the logged-in user.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.obnefen.zhcrm.bean.OrderInfo;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.preference.PrefStore;

// 日程回复列表项点击事件
class ReplyItemClickListener implements AdapterView.OnItemClickListener {
    
    final ScheduleDetailActivity activity;

    ReplyItemClickListener(ScheduleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Row positions count header rows, so the header count is subtracted to index replyList;
        // e.g. with one header, position 1 is reply 0.
        final OrderInfo order = (OrderInfo) activity.replyList.get(position - activity.lv_record.getHeaderViewsCount());
        if (!TextUtils.isEmpty(order.getDescription())) {
            String userId = PrefStore.getUserInfo().getUserId();
            // 不能回复自己
            if (!order.getDescription().equals(userId)) {
                CommonUtils.createListDialog(activity.getActivity(),
                        order.getAddress(),
                        new String[]{"回复"}, new ReplyDialogClickListener(this,order)).show();
            }
        }
    }
}

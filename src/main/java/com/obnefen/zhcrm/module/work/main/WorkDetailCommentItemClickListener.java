/*
 * Offers a one-item "回复" dialog when a reply row in the record list is tapped. It does nothing if
 * the row has no commenter id, if the page hides all buttons, or if the commenter is the signed-in
 * user.
 */
package com.obnefen.zhcrm.module.work.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.obnefen.zhcrm.bean.OrderInfo;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.preference.PrefStore;

class WorkDetailCommentItemClickListener implements AdapterView.OnItemClickListener {

    final WorkDetailActivity activity;

    WorkDetailCommentItemClickListener(WorkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count the header views, so they are shifted to index workItems; for
        // example, with one header, position 1 becomes index 0.
        position = position - activity.lv_record.getHeaderViewsCount();
        final OrderInfo reply = activity.workItems.get(position);
        // getDescription holds the commenter's user id, which the reply dialog later passes on as
        // "userId".
        String commenterId = reply.getDescription();
        if (TextUtils.isEmpty(commenterId)) {
            return;
        }
        if (activity.hideAllButtons) {
            return;
        }
        String userId = PrefStore.getUserInfo().getUserId();
        if (commenterId.equals(userId)) {
            return;
        }

        CommonUtils.createListDialog(activity.getActivity(), reply.getAddress(),
                new String[]{"回复"}, new WorkDetailReplyDialogListener(WorkDetailCommentItemClickListener.this, reply)).show();
    }

}

/*
 * Applies results for the received-attachment screen on the handler's thread, keyed by message
 * code. Code 8 installs a parsed list, 9 reports a load failure and closes the activity, 10 only
 * redraws the current adapter, and any other code is ignored.
 */
package com.obnefen.zhcrm.module.features.attachment.fragment;

import android.os.Handler;
import android.os.Message;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.module.features.attachment.activity.AttachmentActivity;
import com.obnefen.zhcrm.utils.CommonUtils;

import java.util.List;

class ReceiveListHandler extends Handler {
    final ReceiveAttachmentListFragment fragment;

    ReceiveListHandler(ReceiveAttachmentListFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 8:
            // A result that arrives after the fragment has lost its activity is dropped, because
            // the count update and the new adapter both need that activity.
            if (msg.obj != null && fragment.getActivity() != null) {
                fragment.items = (List<AttachmentItem>) msg.obj;
                ((AttachmentActivity) fragment.getActivity()).setAttachmentCount(fragment.getAttachmentCount());
                // A new adapter is built for each list and replaces fragment.adapter, which the
                // message 10 handling and the click listeners then use.
                fragment.adapter = new ReceiveAttachmentAdapter(fragment, fragment.getActivity());
                fragment.lv_record.setAdapter(fragment.adapter);
                fragment.adapter.notifyDataSetChanged();
            }
            break;
        case 9:
            if (fragment.getActivity() != null) {
                CommonUtils.showInfoMessage("加载数据失败！");
                fragment.getActivity().finish();
                fragment.getActivity().overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
            }
            break;
        case 10:
            if (fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
            }
            break;
        default:
            break;
        }
    }
}

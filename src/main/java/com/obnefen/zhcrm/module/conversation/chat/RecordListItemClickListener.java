/*
 * Handles row taps for the record list, choosing the action by listType. Type 5 saves the chosen
 * group and opens its chat, then finishes the list screen. Type 6 opens a notice page in the
 * in-app browser. Other types do nothing.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.bean.GroupInfo;
import com.obnefen.zhcrm.bean.NoticeInfo;
import com.obnefen.zhcrm.module.features.browser.WebViewBrowserActivity;

/**
 * listview的条目点击
 */
class RecordListItemClickListener implements AdapterView.OnItemClickListener {

    final RecordListActivity activity;

    RecordListItemClickListener(RecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (activity.listType) {
            case 5:// 选择群聊
                // The adapter index is the position minus one, so list row 1 maps to item 0.
                GroupInfo groupInfo = (GroupInfo) activity.recordAdapter.getItem(position - 1);
                // The group info is saved before the chat screen is started.
                DownloadDao.getInstance().saveGroupInfo(groupInfo);
                Intent intent = new Intent(activity, MsgListActivity.class);
                // groupType 1 opens the chat as conversation type 7; any other type opens it as
                // type 2.
                if (groupInfo.getGroupType() == 1) {
                    intent.putExtra("conversationType", 7);
                } else {
                    intent.putExtra("conversationType", 2);
                }
                intent.putExtra("userId", groupInfo.getGroupId());
                intent.putExtra("userName", groupInfo.getGroupName());
                activity.startActivity(intent);
                // The list screen is finished after the chat starts.
                activity.getActivity().finish();
                break;
            case 6:
                NoticeInfo noticeInfo = (NoticeInfo) activity.recordAdapter.getItem(position - 1);
                Intent intent2 = new Intent(activity, WebViewBrowserActivity.class);
                // The notice page URL carries the notice id and the current user's session id as
                // query parameters.
                intent2.putExtra("url", ApiUrls.noticeUrl + "?id=" + noticeInfo.getId() + "&sessionId="
                        + JYApplication.getInstance().currentUser.getSessionId());
                activity.startActivity(intent2);
                break;
        }
    }
}

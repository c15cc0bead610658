/*
 * Binds one action-record row from a JSONObject: the avatar is loaded by userId, the name and add
 * time are set, and a content line is built whose word order depends on the motion field. The list
 * base class calls convert for each row, which casts the item and hands it to bindItem.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.utils.ImageHelper;

import java.util.List;

import org.json.JSONObject;

class ActionRecordAdapter extends BaseListAdapter {

    final ActionRecordActivity activity;

    public ActionRecordAdapter(ActionRecordActivity activity, Context context, List objects,
                               int resource) {
        super(context, objects, resource);
        this.activity = activity;
    }

    public void bindItem(ViewHolder holder, JSONObject item, int position) {
        ImageView head_iv = (ImageView) holder.findView(R.id.head_iv);
        TextView name_tv = (TextView) holder.findView(R.id.name_tv);
        TextView time_tv = (TextView) holder.findView(R.id.time_tv);
        TextView content_tv = (TextView) holder.findView(R.id.content_tv);

        // optString gives "" for a missing key, so an absent name leaves only the surrounding
        // spaces in the content line.
        String addDataUserName = item.optString("addDataUserName");
        String userId = item.optString("userId");
        ImageHelper.displayAvatar(userId, head_iv);

        String userName = item.optString("userName");
        name_tv.setText(userName);
        time_tv.setText(item.optString("addTime"));

        String content = item.optString("content");
        String motion = item.optString("motion");

        // With motion "1", "将 " and addDataUserName go before content. With "2", addDataUserName
        // goes after content. Any other value, including a missing one, shows userName before
        // content. For example, motion "2" with content "转交给" and addDataUserName "A" gives "转交给
        // A".
        if ("1".equals(motion)) {
            content_tv.setText("将 " + addDataUserName + " " + content);
        } else if ("2".equals(motion)) {
            content_tv.setText(content + " " + addDataUserName);
        } else {
            content_tv.setText(userName + " " + content);
        }
    }

    @Override
    public void convert(ViewHolder helper, Object item, int position) {
        // Every list item must be a JSONObject; any other type fails the cast with a
        // ClassCastException.
        bindItem(helper, (JSONObject) item, position);
    }
}

/*
 * Pages reply records for a data object and renders them as list rows. loadReplies posts a page
 * request, and ReplyResponseHandler records the paging totals and hands the raw JSON to the
 * handler as message 100. parseReplies turns that JSON into OrderInfo rows, appending to the
 * current rows unless it is the first page, and setReplies installs them. The first row having an
 * empty description switches the whole list to a single "no replies" row.
 */
package com.obnefen.zhcrm.module.work.main.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.bean.OrderInfo;
import com.obnefen.zhcrm.module.features.face.FaceParser;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.GoalParser;
import com.obnefen.zhcrm.utils.format.DateFormatter;
import com.obnefen.zhcrm.utils.ImageHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplyAdapter extends BaseAdapter {

    /**
     * Paging state starts at page 1 with totalPages 2, so that one follow-up load is allowed
     * before any response has set the real totals.
     */
    private String pageSize = "20";
    int currentPage = 1;
    int totalPages = 2;
    int totalRecords;

    Handler handler;
    Context context;
    private ArrayList<OrderInfo> replies;

    public ReplyAdapter(Context context, ArrayList<OrderInfo> replies, Handler handler) {
        this.context = context;
        this.replies = replies;
        this.handler = handler;
    }

    /**
     * Returns a new list and leaves the adapter unchanged. A later page copies the existing rows
     * ahead of the new ones. OrderInfo fields are reused for other data: userName goes to address,
     * position to region, userId to description and addTime to url. The keys replyTo and
     * replyToName go to remark and owner. getInt and getString throw when a key is missing;
     * optString does not.
     */
    public ArrayList<OrderInfo> parseReplies(JSONObject jsonObj, boolean isFirstTime)
            throws JSONException {
        JSONArray array = jsonObj.getJSONArray("rows");
        ArrayList<OrderInfo> newDatas = new ArrayList<OrderInfo>();

        if (!isFirstTime)
            newDatas.addAll(replies);

        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            OrderInfo model = new OrderInfo();
            model.setStatus(json.getInt("eprId"));
            model.setContent(json.getString("memo"));
            model.setAddress(json.getString("userName"));
            model.setRegion(json.getString("position"));
            model.setDescription(json.getString("userId"));
            model.setUrl(json.getString("addTime"));
            model.setRemark(json.optString("replyTo"));
            model.setOwner(json.optString("replyToName"));
            newDatas.add(model);
        }

        return newDatas;
    }

    public void setReplies(ArrayList<OrderInfo> replies) {
        this.replies = replies;
        notifyDataSetChanged();
    }

    /**
     * A first load resets to page 1. A later load first checks the page counter. For example,
     * after a response with page 3 and total 3, currentPage is 4. Since 4 is greater than 3,
     * message 101 is sent and no request is made. objId must be non-null because equals is called
     * on it.
     */
    public void loadReplies(boolean isFirstTime, String objId, int dataId) {
        if (isFirstTime) {
            currentPage = 1;
        } else {
            if (currentPage > totalPages) {
                handler.sendEmptyMessage(101);
                return;
            }
        }

        ReplyResponseHandler responseHandler = new ReplyResponseHandler(this);
        List params = new ArrayList();
        params.add(new BasicNameValuePair("pageSize", pageSize + ""));
        params.add(new BasicNameValuePair("pageNum", currentPage + ""));
        params.add(new BasicNameValuePair("objectId", objId + ""));
        params.add(new BasicNameValuePair("dataId", dataId + ""));

        String url = ApiUrls.REPLY_LIST_DEFAULT_URL;
        // The endpoint is chosen by objId: "-1", "-2" or "-3" use the special URL, "1" or "2" use
        // the type-one URL, and anything else uses the default.
        if (objId.equals("-1") || objId.equals("-2") || objId.equals("-3"))
            url = ApiUrls.REPLY_LIST_SPECIAL_URL;
        else if (objId.equals("1") || objId.equals("2"))
            url = ApiUrls.REPLY_LIST_TYPE_ONE_URL;

        NetUtils.postAsyncWithFlag(url, isFirstTime, params, responseHandler);
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only row 0 is checked. An empty description there means placeholder data, and every row
        // renders the "暂无回复记录" notice.
        if (TextUtils.isEmpty(replies.get(0).getDescription())) {// 空数据提示框
            convertView = LayoutInflater.from(context).inflate(R.layout.bottomloading, null);
            TextView contentView = (TextView) convertView.findViewById(R.id.tv_content);
            contentView.setText("暂无回复记录");
            return convertView;
        } else {
            // A recycled view that is a LinearLayout is not reused; the item layout is inflated
            // fresh instead.
            if (convertView == null || (convertView instanceof LinearLayout))
                convertView = LayoutInflater.from(context).inflate(R.layout.v5_lv_approvedetail_item, null);

            ImageView head_image = (ImageView) ViewHolder.findCachedView(convertView, R.id.iv_userImage);
            TextView user_name = (TextView) ViewHolder.findCachedView(convertView, R.id.tv_userName);
            TextView memo = (TextView) ViewHolder.findCachedView(convertView, R.id.tv_memo);
            TextView dept = (TextView) ViewHolder.findCachedView(convertView, R.id.tv_position);
            TextView date = (TextView) ViewHolder.findCachedView(convertView, R.id.tv_date);
            final OrderInfo reply = replies.get(position);
            // The name and the avatar both open the author's contact page, which is keyed by the
            // user id held in description.
            user_name.setOnClickListener(new ReplyUserClickListener(this, reply));
            head_image.setOnClickListener(new ReplyUserClickListener(this, reply));
            ImageHelper.displayAvatar(reply.getDescription(), head_image);
            dept.setText(reply.getRegion());

            String content;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // When the reply targets someone, it is prefixed with "回复@name:", with the name
            // coloured.
            if (!TextUtils.isEmpty(reply.getOwner()))
                builder.append(Html.fromHtml("回复<font color='" + context.getResources().getColor(R.color.color_11) + "'>@" + reply.getOwner() + "</font>:"));
            content = reply.getContent();
            int goalType = reply.getCount();
            // For goal-type replies, a leading bracketed tag is coloured separately from the rest.
            // For example, "[A]text" becomes a coloured "[A]" followed by "text", which is then
            // passed through the face parser.
            if (!TextUtils.isEmpty(content) && content.startsWith("[") && GoalParser.isTargetType(goalType)) {
                int index = content.indexOf("]");
                if (index != -1) {
                    String goalContent = content.substring(0, index + 1);
                    builder.append(Html.fromHtml("<font color='" + context.getResources().getColor(R.color.color_11) + "'>" + goalContent + "</font>"));
                    if (content.length() >= (index + 1))
                        content = content.substring(index + 1);
                }
            }

            builder.append(FaceParser.getInstance().parse(context, content));
            memo.setText(builder);

            date.setText(DateFormatter.formatTime(reply.getUrl()));
            user_name.setText(reply.getAddress());

            return convertView;
        }
    }

}

/*
 * Pages a list of chat groups from the server into a ListView. loadData posts pageSize and pageNum
 * to ApiUrls.chatMessageList through NetUtils. PageLoadCallback hands the response JSON to
 * parseMessages, which updates the paging fields, builds the combined list and passes it to the
 * handler as message 5. refreshList is the entry point that swaps a list in and redraws; this
 * class never calls it itself. getView draws each GroupInfo row, with a section header wherever
 * the group type changes from the row above.
 */
package com.obnefen.zhcrm.module.conversation.chatmessage;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.bean.GroupInfo;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.net.core.NetUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageAdapter extends BaseAdapter implements MessageDataSource{

	/**
	 * Holds GroupInfo objects in practice, since getView casts every element to GroupInfo.
	 */
	private List<Serializable> messages = new ArrayList<Serializable>();
	/**
	 * Kept as a string because it is sent straight as a request parameter; parseMessages
	 * overwrites it with the server's value.
	 */
	private String pageSize = "50";
	private int pageNum = 1;
	/**
	 * Starts at 2 so that a first non-reset loadData, with pageNum 1, passes the pageNum >
	 * pageCount check before any response has set the real count.
	 */
	private int pageCount = 2;
	private Context context;
	Handler handler;
	
	public MessageAdapter(Context context, Handler handler) {
		this.handler = handler;
		this.context = context;
	}

	/**
	 * With reset true the result holds only the new page, otherwise the current rows come first and
	 * the new page follows.
	 */
	List<Serializable> parseMessages(JSONObject jObject, boolean reset)
			throws JSONException {
		// pageNum is stored one past the page just received, so it names the next page to request;
		// e.g. a response with pageNum 3 and pageCount 3 leaves pageNum 4, and the next non-reset
		// loadData sends 101 instead of a request.
		pageSize = jObject.getInt("pageSize")+"";
		pageCount = jObject.getInt("pageCount");
		pageNum = jObject.getInt("pageNum")+1;
        // A missing dataList throws JSONException here, after the paging fields above have already
        // changed.
        JSONArray jsonArray = jObject.getJSONArray("dataList");
		List<Serializable> list = new ArrayList<Serializable>();
		if (!reset) {
			// The result is a new list, so the shown messages are not touched here; the adapter
			// only displays the result once it is passed to refreshList.
			list.addAll(0, messages);
		}

        for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject object = jsonArray.getJSONObject(i);
			GroupInfo info = new GroupInfo();
			list.add(info.fromJson(object));
		}
		return list;
	}
	@Override
	public void refreshList(List messages) {
		// Stored by reference; the raw List type lets the handler pass the list from message 5
		// without a cast.
		this.messages = messages;
		notifyDataSetChanged();
	}

	/**
	 * reset true restarts at page 1; otherwise the next page is requested, or the handler gets 101
	 * once pageNum exceeds pageCount.
	 */
	@Override
	public void loadData(final boolean reset,
			HashMap<String, String> customData) {
		// A reset always requests page 1 whatever pageCount is, and later non-reset calls continue
		// from the value parseMessages sets.
		if (reset)
			pageNum = 1;
		else if (pageNum > pageCount) {
			handler.sendEmptyMessage(101);
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageSize",pageSize+""));
		params.add(new BasicNameValuePair("pageNum", pageNum + ""));
		// The request is asynchronous and the paging fields change only when a response is parsed,
		// so two quick non-reset calls send the same pageNum.
		NetUtils.postAsyncSilent(ApiUrls.chatMessageList, params,
				new PageLoadCallback(MessageAdapter.this, reset));
	}

	@Override
	public int getCount() {

		return messages.size();
	}

	@Override
	public Object getItem(int position) {

		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.v5_item_chatgroup,
					null);
		}
		GroupInfo item = (GroupInfo) messages.get(position);
		TextView tv = ViewHolder.findCachedView(convertView, R.id.tv_top);
		TextView groupTv = ViewHolder.findCachedView(convertView, R.id.tv_group);

		// The header is hidden first because a recycled row may still show one from an earlier
		// position.
		tv.setVisibility(View.GONE);
		// Position 0 never gets a header; a later row gets one only when its group type differs
		// from the row above, e.g. types 0,0,1 put a header reading 企业群 on the third row, while
		// type 0 reads 群组.
		if (position!=0&&item.getGroupType() !=((GroupInfo) messages.get(position-1)).getGroupType()) {
			tv.setVisibility(View.VISIBLE);
			tv.setText(item.getGroupType() == 0?"群组":"企业群");
		}

		if (item.getGroupType() ==1) {
			// 企业群
			groupTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_group_company,0,0,0);
			// Company group rows add the member count from DownloadDao, e.g. a name Sales with 12
			// members shows Sales(12).
			final int count = DownloadDao.getInstance()
					.getCompanyMemberCount();
				groupTv.setText(item.getGroupName() + "(" + count + ")");

		}else {
			groupTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_group_chat,0,0,0);
			final DownloadDao dao = DownloadDao.getInstance();
			if (TextUtils.isEmpty(item.getGroupName())) {
				// With no group name, member names from DownloadDao are joined with 、 and cut to
				// 10 characters plus ... when longer; the number in parentheses counts the
				// comma-separated ids, e.g. ids a,b,c give (3).
				String names = TextUtils.join("、", dao.getMemberNames(item.getUserIds()));
				if (names.length() > 10) {

					groupTv.setText(names.substring(0, 10) + "..."+"(" + item.getUserIds().split(",").length+ ")");
				}else {
					groupTv.setText(names + "(" + item.getUserIds().split(",").length+ ")");
				}

			} else {
				// A named group shows the id count only when the id string is non-empty; otherwise
				// it shows just the name.
				if (!TextUtils.isEmpty(item.getUserIds())&&item.getUserIds().split(",").length>0) {
					groupTv.setText(item.getGroupName() + "(" + item.getUserIds().split(",").length+")");
				}else
					groupTv.setText(item.getGroupName());

			}
		}

		return convertView;
	}

}

/*
 * Holds the announcement rows of the record list and fetches them one page at a time. loadData
 * posts pageSize and pageNum; on reply, parse takes the paging values from the server and builds
 * the new row list, which goes to the handler as the object of message 6. The handler passes it
 * back through refreshList, which is the only place the shown rows change. pageNum, pageCount and
 * pageSize are shared between loads, so a reset or a reply changes what the next load asks for.
 */
package com.obnefen.zhcrm.module.conversation.chatmessage;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.bean.NoticeInfo;
import com.obnefen.zhcrm.module.conversation.chat.RecordListActivity;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.net.core.NetUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The announcements (RecordListActivity type 6), paged from ApiUrls.NOTICE_LIST like the group
 * list: a page goes to the handler as 6, a failed load as 102 and the end of the list as 101.
 */
public class NotifyRecordAdapter extends BaseAdapter implements MessageDataSource {
	private final RecordListActivity activity;
	private final Handler handler;
	private List<Object> notices = new ArrayList<Object>();
	/**
	 * Sent as given and replaced by the server's pageSize after each successful reply.
	 */
	private String pageSize = "20";
	/**
	 * The number of the next page to ask for, not of the last one loaded.
	 */
	private int pageNum = 1;
	/** Above pageNum until the first reply tells the real count. */
	private int pageCount = 2;

	public NotifyRecordAdapter(RecordListActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void refreshList(List rows) {
		// The given list is kept as is; parse later copies it when a further page is appended.
		this.notices = rows;
		notifyDataSetChanged();
	}

	@Override
	public void loadData(final boolean reset, HashMap<String, String> params) {
		// A reset always asks for page 1; otherwise, e.g. with pageCount 3 after page 3 came
		// (pageNum 4), the end message 101 goes out and no request is made.
		if (reset) {
			pageNum = 1;
		} else if (pageNum > pageCount) {
			handler.sendEmptyMessage(101);
			return;
		}
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("pageSize", pageSize));
		values.add(new BasicNameValuePair("pageNum", pageNum + ""));
		NetUtils.postAsyncSilent(ApiUrls.NOTICE_LIST, values, new BaseNetListener() {
			@Override
			public void onSuccess(HttpResponse2 rsp) {
				try {
					// parse runs in the reply callback, so a missing key or a bad JSON value turns
					// into message 102 instead of a page.
					handler.sendMessage(handler.obtainMessage(6, parse(rsp.json, reset)));
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(102);
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {
				super.onFailure(e, response);
				handler.sendEmptyMessage(102);
			}
		});
	}

	/** The rows after a reply: only the new page on a reset, else the shown rows and the page. */
	private List<Object> parse(JSONObject json, boolean reset) throws Exception {
		pageSize = json.getInt("pageSize") + "";
		pageCount = json.getInt("pageCount");
		// The next page is the reply's page plus one, e.g. a reply for page 2 makes the next load
		// ask for page 3.
		pageNum = json.getInt("pageNum") + 1;
		JSONArray array = json.getJSONArray("dataList");
		List<Object> list = new ArrayList<Object>();
		// Without a reset the rows already shown come first, so the new page is appended below
		// them.
		if (!reset) {
			list.addAll(notices);
		}
		for (int i = 0; i < array.length(); i++) {
			NoticeInfo info = new NoticeInfo().parse(array.getJSONObject(i));
			// Entries that NoticeInfo.parse returns as null are skipped.
			if (info != null) {
				list.add(info);
			}
		}
		return list;
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_notice_record, parent, false);
		}
		TextView title = ViewHolder.findCachedView(convertView, R.id.tv_title);
		TextView content = ViewHolder.findCachedView(convertView, R.id.tv_content);
		TextView time = ViewHolder.findCachedView(convertView, R.id.tv_time);
		Object row = notices.get(position);
		// Rows are plain Objects, so any row that isn't a NoticeInfo shows the placeholder title
		// and empty fields.
		if (row instanceof NoticeInfo) {
			NoticeInfo info = (NoticeInfo) row;
			title.setText(info.getTitle());
			content.setText(info.getContent());
			time.setText(info.getAddTime());
		} else {
			title.setText("暂无通知");
			content.setText(null);
			time.setText(null);
		}
		return convertView;
	}
}

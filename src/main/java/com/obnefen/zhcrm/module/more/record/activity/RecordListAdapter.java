/*
 * Keeps two lists: loaded gathers the rows of every page received since the last refresh, while
 * data is what getCount, getView and getRecord read, and it changes only through setData. A page
 * is requested with page and rows added to a copy of the fixed parameters, and PageCallback
 * appends the reply's rows and advances page. The rows reach the visible list only when the screen
 * passes them back to setData.
 */
package com.obnefen.zhcrm.module.more.record.activity;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.net.core.NetUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged record list (title, content, time per row). load posts the page to the url with the given
 * parameters and tells the screen's handler: listWhat with all rows loaded so far, lastWhat when
 * there is no further page, failWhat when the request fails.
 */
class RecordListAdapter extends BaseAdapter {
	private static final int PAGE_SIZE = 20;

	private final Context context;
	private final Handler handler;
	private final String url;
	private final List<NameValuePair> params;
	private final int listWhat, lastWhat, failWhat;
	private List<JSONObject> data = new ArrayList<JSONObject>();
	private final List<JSONObject> loaded = new ArrayList<JSONObject>();
	/**
	 * page is the next page to request and pageCount the total the server last reported; both
	 * start at 1, so one page is assumed before any reply.
	 */
	private int page = 1;
	private int pageCount = 1;

	RecordListAdapter(Context context, Handler handler, String url, List<NameValuePair> params,
			int listWhat, int lastWhat, int failWhat) {
		this.context = context;
		this.handler = handler;
		this.url = url;
		this.params = params;
		this.listWhat = listWhat;
		this.lastWhat = lastWhat;
		this.failWhat = failWhat;
	}

	@SuppressWarnings("unchecked")
	void setData(List list) {
		data = list;
		notifyDataSetChanged();
	}

	/** refresh loads the first page again; otherwise the next page, if there is one. */
	void load(boolean refresh) {
		if (refresh) {
			// A refresh restarts at page 1; earlier rows are dropped only when its reply arrives,
			// and data is untouched until setData, so the old list stays shown meanwhile.
			page = 1;
		} else if (page > pageCount) {
			handler.sendEmptyMessage(lastWhat);
			return;
		}
		// Page parameters go on a copy so that the shared list does not grow with each call.
		List<NameValuePair> pageParams = new ArrayList<NameValuePair>(params);
		pageParams.add(new BasicNameValuePair("page", String.valueOf(page)));
		pageParams.add(new BasicNameValuePair("rows", String.valueOf(PAGE_SIZE)));
		NetUtils.postAsyncSilent(url, pageParams, new PageCallback(refresh));
	}

	private class PageCallback extends BaseNetListener {
		private final boolean refresh;

		PageCallback(boolean refresh) {
			this.refresh = refresh;
		}

		@Override
		public void onSuccess(HttpResponse2 response) {
			if (refresh) {
				// Clearing here rather than in load means a failed refresh keeps the rows loaded
				// before.
				loaded.clear();
			}
			JSONArray rows = response.json.optJSONArray("dataList");
			for (int i = 0; rows != null && i < rows.length(); i++) {
				loaded.add(rows.optJSONObject(i));
			}
			// A reply without pageCount counts as a single page, so lastWhat follows its first
			// page.
			pageCount = response.json.optInt("pageCount", 1);
			page++;
			// The handler gets a copy, so appending a later page to loaded does not change a list
			// the screen already holds.
			handler.obtainMessage(listWhat, new ArrayList<JSONObject>(loaded)).sendToTarget();
			if (page > pageCount) {
				handler.sendEmptyMessage(lastWhat);
			}
		}

		@Override
		public void onFailure(Throwable e, String msg) {
			super.onFailure(e, msg);
			// page is not advanced on failure, so the next load asks for the same page again.
			handler.sendEmptyMessage(failWhat);
		}
	}

	JSONObject getRecord(int position) {
		return data.get(position);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.v2_record_item, null);
		}
		TextView tv_title = ViewHolder.findCachedView(convertView, R.id.tv_title);
		TextView tv_content = ViewHolder.findCachedView(convertView, R.id.tv_content);
		TextView tv_time = ViewHolder.findCachedView(convertView, R.id.tv_time);
		// An absent field shows as empty text, since optString gives "" for a missing key.
		JSONObject record = data.get(position);
		tv_title.setText(record.optString("title"));
		tv_content.setText(record.optString("content"));
		tv_time.setText(record.optString("addTime"));
		return convertView;
	}
}

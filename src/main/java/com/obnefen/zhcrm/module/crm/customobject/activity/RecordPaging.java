package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.ListAdapter;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.widget.listview.IListviewListener;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The paged RecordListview that this package's detail and list screens share.
 */
final class RecordPaging {
	private RecordPaging() {
	}

	/** Sets the layout and returns its title bar. */
	static TitleFragment_Login setScreen(FragmentActivity activity, int layoutId) {
		activity.setContentView(layoutId);
		return (TitleFragment_Login) activity.getSupportFragmentManager().findFragmentById(R.id.title_fragment);
	}

	/** The adapter, pull-down refresh and load-more. */
	static void setUp(RecordListview list, ListAdapter adapter, IListviewListener listener) {
		list.setAdapter(adapter);
		list.setHeadRefresh(true);
		list.setBottomRefresh(true);
		list.setListviewListener(listener);
	}

	/** Past the last page: the list says so and stops loading more. */
	static boolean pastLast(RecordListview list, int page, int total) {
		if (page <= total) {
			return false;
		}
		list.setLastLoading(true);
		list.setLoading(2);
		list.setBottomRefresh(false);
		return true;
	}

	/** Asks for one page of 20 rows; pairs are the name, value pairs sent before page and rows. */
	static void post(String url, BaseNetListener callback, int page, String... pairs) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
		}
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("rows", "20"));
		NetUtils.postAsyncSilent(url, params, callback);
	}

	/** The reply's rows added to list, after clearing it when clear is set. */
	static void addRows(List<JSONObject> list, JSONObject data, boolean clear) {
		if (clear) {
			list.clear();
		}
		JSONArray rows = data.optJSONArray("rows");
		for (int i = 0; rows != null && i < rows.length(); i++) {
			list.add(rows.optJSONObject(i));
		}
	}

	/** A page shown: update time, loading done, last page marked. */
	static void shown(RecordListview list, int page, int total) {
		list.setUpdateTime();
		list.setLoading(2);
		list.setLastLoading(page > total);
	}
}

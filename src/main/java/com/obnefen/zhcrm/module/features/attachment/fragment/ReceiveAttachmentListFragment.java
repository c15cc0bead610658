package com.obnefen.zhcrm.module.features.attachment.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.app.JYFragment;
import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.features.attachment.util.AttachmentUtil;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.DialHelper;
import com.obnefen.zhcrm.utils.image.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收附件列表: the files of the host's record (ApiUrls.ATTACHMENT_LIST with objectId, dataId) or,
 * when the host has extra type 1, of the JSON array in its extra downLoadArray. Each row opens or
 * downloads its file; the download service's local broadcasts report the outcome.
 */
public class ReceiveAttachmentListFragment extends JYFragment {
	List<AttachmentItem> items;
	ReceiveAttachmentAdapter adapter;
	ListView lv_record;
	Handler handler = new ReceiveListHandler(this);
	DownloadDao attachmentDao;
	File downloadDir;
	/** Ask before downloading over mobile data. */
	boolean confirmMobileDownload = true;
	private Timer timer;
	private BroadcastReceiver downloadReceiver = new DownloadResultReceiver(this);

	/**
	 * Items of a file array [{id, fileName, fileSize}], with the state of an earlier download of
	 * the same id: a record still marked downloading whose download no longer runs counts as
	 * ended abnormally (3).
	 */
	static ArrayList<AttachmentItem> parseItems(ReceiveAttachmentListFragment fragment, JSONArray array)
			throws JSONException {
		ArrayList<AttachmentItem> list = new ArrayList<AttachmentItem>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			AttachmentItem item = new AttachmentItem(json.getString("fileName"), json.optInt("fileSize"),
					json.getString("id"));
			item.setFileType(AttachmentUtil.getFileType(item.getFileName()));
			AttachmentItem stored = fragment.attachmentDao.findById(item.getId());
			if (stored != null) {
				item.setStatus(stored.getStatus());
				item.setSavedName(stored.getSavedName());
				item.setExtension(stored.getExtension());
				item.setDownloadedSize(stored.getDownloadedSize());
				if (stored.getStatus() == 2 && JYApplication.getInstance().getDownloadProgress(item.getId()) == -1) {
					item.setStatus(3);
				}
			}
			list.add(item);
		}
		return list;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.v5_fragment_receive_attachment, container, false);
		lv_record = (ListView) v.findViewById(R.id.lv_record);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		attachmentDao = DownloadDao.getInstance();
		downloadDir = FileUtils.getDirectory(DialHelper.downloadDirectory);
		IntentFilter filter = new IntentFilter("ACTION_LIST_DOWNLOAD_SUCCESS");
		filter.addAction("ACTION_LIST_DOWNLOAD_FAIL");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(downloadReceiver, filter);
		loadItems();
	}

	private void loadItems() {
		Intent intent = getActivity().getIntent();
		if (intent.getIntExtra("type", 0) == 1) {
			try {
				handler.obtainMessage(8, parseItems(this, new JSONArray(intent.getStringExtra("downLoadArray"))))
						.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				handler.obtainMessage(9).sendToTarget();
			}
		} else {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("objectId", intent.getStringExtra("customId")));
			params.add(new BasicNameValuePair("dataId", intent.getStringExtra("workId")));
			NetUtils.postAsync(ApiUrls.ATTACHMENT_LIST, params, new ReceiveListCallback(this));
		}
	}

	int getAttachmentCount() {
		return items == null ? 0 : items.size();
	}

	/** Redraws the rows every second from ms on, so running downloads show their progress. */
	void scheduleRefresh(int ms) {
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new RefreshTimerTask(this), ms, 1000);
		}
	}

	private void stopRefresh() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/** A download of the row with this id ended: ok 1 finished, 0 failed with msg. */
	void onDownloadResult(int ok, int id, String msg) {
		if (items == null) {
			return;
		}
		boolean running = false;
		for (AttachmentItem item : items) {
			if (item.getId() == id) {
				if (ok == 1) {
					item.setStatus(1);
					item.setProgress(100);
				} else {
					item.setStatus(0);
					item.setProgress(0);
					CommonUtils.showInfoMessage(item.getFileName() + "下载失败！" + (msg == null ? "" : msg));
				}
			}
			running |= item.getStatus() == 2;
		}
		if (!running) {
			stopRefresh();
		}
		handler.obtainMessage(10).sendToTarget();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopRefresh();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(downloadReceiver);
	}
}

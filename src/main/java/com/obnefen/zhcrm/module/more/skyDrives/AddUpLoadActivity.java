/*
 * Uploads a chosen local file to the drive folder given by folderId and lists this device's upload
 * records. chooseFile opens the file picker, and onActivityResult turns the first file picked into
 * a new ItemRecord. retryItem then resets its progress and requests upload credentials, which
 * UploadCallback receives together with the item. onUploadStarted redraws the list and starts a
 * once-per-second timer that lasts until onDestroy. Deleting a record removes it from DownloadDao
 * and re-reads the whole list.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.bean.ItemRecord;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.features.attachment.activity.FileListActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 上传文件到云盘文件夹 folderId（名称 folderName）：选择文件后取上传凭证（UploadCallback），由上传服务
 * 经 OSS 上传；列表显示本机的上传记录，上传期间每秒刷新进度。
 */
public class AddUpLoadActivity extends JYActivity {

	@InjectView(id = R.id.lv_record)
	RecordListview lv_record;

	@InjectView(id = R.id.btn_upload)
	private Button btn_upload;

	/**
	 * Loaded from DownloadDao and replaced, not edited, whenever a record is deleted; the adapter
	 * is refreshed with the new list each time.
	 */
	List<ItemRecord> items;
	UploadAdapter adapter;
	Handler handler = new UploadHandler(this);
	/** The handler message that redraws the list. */
	int refreshWhat = 1;
	/**
	 * Created on the first upload start only and cancelled in onDestroy, so at most one refresh
	 * timer runs.
	 */
	Timer timer;
	/** Name of the target folder, shown as each row's folder. */
	String folderName;
	/** Id of the target folder. */
	String folderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_upload);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("上传文件");
		folderId = getIntent().getStringExtra("folderId");
		folderName = getIntent().getStringExtra("folderName");
		// Every stored record is shown, including ones left over from earlier visits.
		items = DownloadDao.getInstance().queryAll();
		adapter = new UploadAdapter(this, this, items, R.layout.skydrive_upload_item);
		lv_record.setAdapter(adapter);
		lv_record.setOnItemClickListener(new UploadItemClickListener(this));
		lv_record.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count any list header rows, so they are subtracted; a long press on a
				// header or past the end is not consumed.
				int index = position - lv_record.getHeaderViewsCount();
				if (index < 0 || index >= items.size()) {
					return false;
				}
				new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("删除这条上传记录？")
						.setPositiveButton("删除", new FileDialogListener(AddUpLoadActivity.this, items.get(index)))
						.setNegativeButton("取消", null).show();
				return true;
			}
		});
		btn_upload.setOnClickListener(new UploadClickListener(this));
		// When an upload is already running as the screen opens, the timer starts at once so its
		// progress is shown.
		if (!JYApplication.getInstance().isUploadIdle()) {
			onUploadStarted();
		}
	}

	/** Picks the file to upload. */
	void chooseFile() {
		startActivityForResult(new Intent(this, FileListActivity.class), 1);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful answer to chooseFile's request 1 that carries data is handled.
		if (requestCode != 1 || resultCode != RESULT_OK || data == null) {
			return;
		}
		ArrayList<AttachmentItem> files = (ArrayList<AttachmentItem>) data.getSerializableExtra("fileBeans");
		if (files == null || files.isEmpty()) {
			return;
		}
		// Only the first file picked is uploaded, even when the picker returns several.
		File file = new File(files.get(0).getLocalPath());
		ItemRecord item = new ItemRecord();
		item.setName(file.getName());
		item.setSize((int) file.length());
		item.setPath(file.getAbsolutePath());
		item.setStatus(0);
		item.setUploaded(0);
		// The new item gets the loading indicator, because the user has just picked a file.
		retryItem(item, true);
	}

	/** Asks for upload credentials and (re)starts the upload of the item from its first byte. */
	void retryItem(ItemRecord item, boolean showLoading) {
		// Status and progress go back to 0 so a retried upload counts again from the first byte.
		item.setStatus(0);
		item.setUploaded(0);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("folderId", folderId));
		// The credentials are scoped to this folder, and the callback keeps the item so the upload
		// can report its progress there.
		NetUtils.postAsyncWithFlag(ApiUrls.SKY_DRIVE_STS_TOKEN, showLoading, params,
				new UploadCallback(this, ApiUrls.SKY_DRIVE_STS_TOKEN, item));
	}

	/** Redraws the list and refreshes it every second while uploads run. */
	void onUploadStarted() {
		adapter.refreshList(items);
		// The null check keeps a second start from scheduling another timer; the first tick comes
		// after one second, then one every second.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new RefreshTimerTask(this), 1000, 1000);
		}
	}

	/** Removes the upload record. */
	void confirmRemove(ItemRecord item) {
		DownloadDao.getInstance().deleteById(item.getKey());
		// Re-querying keeps items matching the database instead of removing the row from the list
		// in memory.
		items = DownloadDao.getInstance().queryAll();
		adapter.refreshList(items);
	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled and cleared before teardown so no tick runs against a destroyed
		// screen.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}
}

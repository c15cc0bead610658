/*
 * Shows one fax record in two pages: a paged list of its sending entries and the list of its
 * files, the file page starting hidden. The sending list comes from RecordListAdapter posting
 * recordId to the record-details API and reporting to FaxHandler. loadFaxFiles posts the same
 * recordId for the file list, and downloadFile fetches one file and hands the reply to
 * FaxDownloadCallback with the name and the saveOnly flag. saveFile stores bytes in the fax
 * directory and openFile passes a stored file to another app by its MIME type.
 */
package com.obnefen.zhcrm.module.more.record.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.MimeTypeMap;
import android.widget.ListView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.bean.FaxFileRecord;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.net.http.HttpTask;
import com.obnefen.zhcrm.net.http.RequestParams;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.DialHelper;
import com.obnefen.zhcrm.utils.dialog.LoadingDialog;
import com.obnefen.zhcrm.utils.image.FileUtils;
import com.obnefen.zhcrm.widget.listview.RecordListview;
import com.obnefen.zhcrm.widget.tabview.TitleTabView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 传真记录详情(extra recordId)：发送记录与传真文件两页，文件可预览或下载。
 */
public class FaxRecordDetailsActivity extends JYActivity {

	@InjectView(id = R.id.tab_fax)
	TitleTabView tab_fax;
	@InjectView(id = R.id.lv_record)
	RecordListview lv_record;
	@InjectView(id = R.id.lv_files)
	ListView lv_files;
	@InjectView(id = R.id.tv_fileSize)
	TextView tv_fileSize;

	RecordListAdapter recordAdapter;
	List<FaxFileRecord> fileList = new ArrayList<FaxFileRecord>();
	FaxFilesAdapter filesAdapter;
	LoadingDialog loadingDialog;
	private String recordId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_activity_fax_details);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("传真详情");
		recordId = getIntent().getStringExtra("recordId");
		tab_fax.setTitles(new String[] { "发送记录", "传真文件" });
		tab_fax.setOnTabClickListener(new FaxTabClickListener(this));
		// Only the sending list is visible at first.
		hideView(lv_files);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("recordId", recordId));
		Handler handler = new FaxHandler(this);
		// Here the adapter's message codes are 101 for rows, 102 for the last page and 103 for a
		// failed request, which FaxHandler receives.
		recordAdapter = new RecordListAdapter(this, handler, ApiUrls.RECORD_DETAILS, params, 101, 102, 103);
		lv_record.setAdapter(recordAdapter);
		lv_record.setHeadRefresh(true);
		lv_record.setBottomRefresh(true);
		lv_record.setListviewListener(new FaxListViewListener(this));
		// true requests the first page.
		recordAdapter.load(true);
	}

	/** 传真文件的保存目录 */
	File getSaveDir() {
		return FileUtils.getDirectory(DialHelper.faxDirectory);
	}

	boolean saveFile(byte[] data, String fileName) {
		FileOutputStream out = null;
		File file = new File(getSaveDir(), fileName);
		try {
			// The file is created or overwritten in the save directory under the given name.
			out = new FileOutputStream(file);
			out.write(data);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			// On a write error the partly written file is deleted and false is returned; the
			// finally block closes the stream in every case.
			file.delete();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 用系统应用打开文件 */
	void openFile(File file) {
		String name = file.getName();
		// Example: "scan.PDF" gives extension "pdf"; a name without a dot gives lastIndexOf -1, so
		// the whole name is looked up as the extension.
		String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			CommonUtils.showSafeToast(this, "没有可打开此文件的应用");
		}
	}

	/** 下载传真文件；saveOnly 只保存，否则保存后打开 */
	void downloadFile(String name, String id, String fileFlag, String tableFlag, boolean saveOnly) {
		RequestParams params = new RequestParams();
		params.putString("name", name);
		params.putString("id", id);
		params.putString("fileFlag", fileFlag);
		params.putString("tableFlag", tableFlag);
		new HttpTask().execute(ApiUrls.getUrl(ApiUrls.FAX_FILE_DOWNLOAD), params,
				new FaxDownloadCallback(this, null, name, saveOnly));
	}

	void loadFaxFiles() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("recordId", recordId));
		NetUtils.postAsync(ApiUrls.FAX_FILES, params, new FaxListCallback(this));
	}
}

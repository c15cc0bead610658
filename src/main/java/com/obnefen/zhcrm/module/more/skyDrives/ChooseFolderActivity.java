/*
 * Lets the user choose a target folder for file fileId, starting at folderId and going down one
 * level per screen. Each level lists its folders through FolderListCallback, can create a folder
 * (request 100), and can move the file here. A move confirmed at a deeper level returns RESULT_OK
 * through request 101, so every level above finishes in turn. sendRequest passes each folder
 * operation to FolderOperationCallback, which acts according to the url.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.bean.StatusRecord;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 选择目标文件夹：列出 folderId 下的文件夹，可进入下一层、新建文件夹，或把 fileId 移动到当前文件夹。
 * 移动成功后逐层返回 RESULT_OK。
 */
public class ChooseFolderActivity extends JYActivity {

	@InjectView(id = R.id.lv_record)
	RecordListview lv_record;

	@InjectView(id = R.id.btn_create_folder)
	private Button btn_create_folder;

	@InjectView(id = R.id.btn_move)
	private Button btn_move;

	/**
	 * Shared with the adapter, so clearing it in reloadFolders also empties what the list shows.
	 */
	List<StatusRecord> folders = new ArrayList<StatusRecord>();
	FolderAdapter adapter;
	Handler handler = new FolderHandler(this);
	/** The file to move. */
	String fileId;
	/** The folder shown; "0" is the top level. */
	String folderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_folder);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("选择文件夹");
		fileId = getIntent().getStringExtra("fileId");
		folderId = getIntent().getStringExtra("folderId");
		// A missing or empty folderId starts at the top level, "0".
		if (TextUtils.isEmpty(folderId)) {
			folderId = "0";
		}
		adapter = new FolderAdapter(this, this, folders, R.layout.skydrive_folder_item);
		lv_record.setAdapter(adapter);
		lv_record.setOnItemClickListener(new FolderItemClickListener(this));
		btn_create_folder.setOnClickListener(new CreateFolderListener(this));
		btn_move.setOnClickListener(new MoveFileListener(this));
		reloadFolders();
	}

	/** Lists the folders of folderId again. */
	void reloadFolders() {
		// Old rows are dropped before the request so a reply never adds to a stale list.
		folders.clear();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("folderId", folderId));
		NetUtils.postAsync(ApiUrls.SKY_DRIVE_FOLDER_LIST, params, new FolderListCallback(this));
	}

	/** Posts a folder operation; FolderOperationCallback handles the reply by the url. */
	void sendRequest(List<BasicNameValuePair> params, String url) {
		// The parameters are copied into a List<NameValuePair>, because a List<BasicNameValuePair>
		// is not accepted in its place.
		NetUtils.postAsync(url, new ArrayList<NameValuePair>(params), new FolderOperationCallback(this, url));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed child screens change nothing here.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 101) {
			// moved from a sub-folder
			setResult(RESULT_OK);
			finish();
		} else if (requestCode == 100) {
			// folder created here
			reloadFolders();
		}
	}
}

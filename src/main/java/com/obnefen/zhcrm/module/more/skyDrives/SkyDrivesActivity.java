/*
 * Browses the drive. pageType 0 is a fixed root page of three folder-like rows, one each for my
 * files, my shares and shared with me. Pages 1 to 3 load the contents of parentFolderId from the
 * server twenty rows at a time, with pull-to-reload and load-more. onActivityResult reloads after
 * create, upload or move screens return, or turns a contact or member choice into a share request
 * for targetId. A broadcast from the upload service also reloads the first page.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.bean.Department;
import com.obnefen.zhcrm.bean.StatusRecord;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.widget.listview.IListviewListener;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 云盘。pageType 0 是入口页（我的文件 / 我的共享 / 共享给我），1–3 是这三类的文件列表，
 * folderId 为空时列出顶层，否则列出该文件夹的内容。
 */
public class SkyDrivesActivity extends JYActivity implements IListviewListener {

	/** Titles of the pages by pageType; the root page lists pages 1–3 as its rows. */
	private static final String[] PAGE_TITLES = { "云盘", "我的文件", "我的共享", "共享给我" };

	/** Sent by the upload service when an uploaded file has been saved on the server. */
	static final String REFRESH_ACTION = "SKYDRIVESACTIVITY_REFRESH_ACTION";

	@InjectView(id = R.id.lv_record)
	RecordListview lv_record;

	List<StatusRecord> fileList = new ArrayList<StatusRecord>();
	FileItemAdapter adapter;
	FunctionPopupWindow popupWindow;
	Handler refreshHandler = new RefreshHandler(this);

	int pageType;
	/**
	 * Rows per request; nextPage and pageCount are kept up to date by FileListCallback.
	 */
	int pageSize = 20;
	int nextPage = 1;
	/** The number of pages the server has. */
	int pageCount;
	/** The folder shown; "0" is the top level. */
	String parentFolderId;
	/** The file a share or member change applies to. */
	String targetId;
	/** The owner of the folder shown, for folders shared with the user. */
	private String folderUserId;
	private String folderName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sky_drives);
		// The page type also indexes PAGE_TITLES for the title and for folderName fallbacks.
		pageType = getIntent().getIntExtra("ENTER_PAGE_TYPESTRING", 0);
		parentFolderId = getIntent().getStringExtra("folderId");
		if (TextUtils.isEmpty(parentFolderId)) {
			parentFolderId = "0";
		}
		folderUserId = getIntent().getStringExtra("suserId");
		folderName = getIntent().getStringExtra("folderName");

		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle(TextUtils.isEmpty(folderName) ? PAGE_TITLES[pageType] : folderName);
		// Only "my files" (page 1) offers uploading and creating; every other page shows download
		// records in that slot.
		titleFragment.setRightButton(pageType == 1 ? "更多" : "下载记录", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pageType == 1) {
					showActions();
				} else {
					openDownloadRecords();
				}
			}
		});

		adapter = new FileItemAdapter(this, this, fileList, R.layout.skydrive_file_item);
		lv_record.setAdapter(adapter);
		lv_record.setOnItemClickListener(new FileItemClickListener(this));
		// The root rows are built locally, with fileType "-1" so they render as folders, and
		// nothing is fetched for them.
		if (pageType == 0) {
			for (int i = 1; i < PAGE_TITLES.length; i++) {
				StatusRecord page = new StatusRecord();
				page.setName(PAGE_TITLES[i]);
				page.setFileType("-1");
				fileList.add(page);
			}
			adapter.refreshList(fileList);
		} else {
			// Only content pages get pull-down reload and load-more, with this activity as
			// listener.
			lv_record.setHeadRefresh(true);
			lv_record.setBottomRefresh(true);
			lv_record.setListviewListener(this);
			loadFiles(true);
		}
	}

	/**
	 * Loads the first page again (clear) or the next one. nextPage moves on only with a reply, so
	 * that the next page asked for while a reload is on its way is never the first again.
	 */
	void loadFiles(boolean clear) {
		if (clear) {
			// A reload resets the list's loading state and enables load-more again, since the
			// first page may have been the last before.
			lv_record.setLoading(1);
			lv_record.setLastLoading(false);
			lv_record.setBottomRefresh(true);
		} else if (nextPage > pageCount) {
			refreshHandler.sendEmptyMessage(101);
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageType", pageType + ""));
		params.add(new BasicNameValuePair("folderId", parentFolderId));
		if (!TextUtils.isEmpty(folderUserId)) {
			// Folders shared with the user are listed under the owner's id.
			params.add(new BasicNameValuePair("suserId", folderUserId));
		}
		// A reload always asks for page 1; load-more asks for nextPage.
		params.add(new BasicNameValuePair("pageNum", (clear ? 1 : nextPage) + ""));
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));
		// The clear flag also decides whether the loading indicator shows, and the callback uses
		// it to replace the rows rather than append to them.
		NetUtils.postAsyncWithFlag(ApiUrls.SKY_DRIVE_FILE_LIST, clear, params, new FileListCallback(this, clear));
	}

	/** Posts a drive operation; FileOperationCallback handles the reply by the url. */
	void postRequest(List<NameValuePair> params, String url) {
		NetUtils.postAsync(url, params, new FileOperationCallback(this, url));
	}

	private void showActions() {
		CommonUtils.createListDialog(this, "云盘", new CharSequence[] { "上传文件", "新建文件夹", "下载记录" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							Intent intent = new Intent(getActivity(), AddUpLoadActivity.class);
							intent.putExtra("folderId", parentFolderId);
							// The root title of the page is passed when the folder has no name of
							// its own.
							intent.putExtra("folderName", TextUtils.isEmpty(folderName) ? PAGE_TITLES[pageType] : folderName);
							startActivity(intent);
						} else if (which == 1) {
							Intent intent = new Intent(getActivity(), AddFolderActivity.class);
							intent.putExtra("folderId", parentFolderId);
							// Request 100 reloads this list when the new folder is saved.
							startActivityForResult(intent, 100);
						} else {
							openDownloadRecords();
						}
					}
				}).show();
	}

	private void openDownloadRecords() {
		startActivity(new Intent(this, DownLoadRecordActivity.class));
	}

	/** Shares targetId with the chosen people and departments; department -1 is everyone. */
	private void share(ArrayList<ContactBean> recipients) {
		HashMap<String, String> ids = ShareUtils.buildRecipientIds(recipients);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", targetId));
		// Missing ids are sent as empty strings, so a share to departments only still sends
		// userIds.
		params.add(new BasicNameValuePair("userIds", ids.containsKey(ShareUtils.userKey) ? ids.get(ShareUtils.userKey) : ""));
		params.add(new BasicNameValuePair("officeIds", ids.containsKey(ShareUtils.departmentKey) ? ids.get(ShareUtils.departmentKey) : ""));
		postRequest(params, ApiUrls.SKY_DRIVE_SHARE);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Screens opened with requests 100, 101 and 103 reload the first page on success.
		if ((requestCode == 100 || requestCode == 101 || requestCode == 103) && resultCode == RESULT_OK) {
			loadFiles(true);
		} else if (requestCode == 102 && resultCode == 1 && data != null) {
			// 共享：选中的同事、部门，或全体
			ArrayList<ContactBean> recipients = new ArrayList<ContactBean>();
			ArrayList<ContactBean> contacts = (ArrayList<ContactBean>) data.getSerializableExtra("selectContacts");
			if (contacts != null) {
				recipients.addAll(contacts);
			}
			ArrayList<Department> offices = (ArrayList<Department>) data.getSerializableExtra("selectOffices");
			// Sharing with everyone replaces any chosen departments with a single department of id
			// -1.
			if (data.getBooleanExtra("isCheckAll", false)) {
				Department all = new Department("所有人");
				all.setId(-1);
				offices = new ArrayList<Department>();
				offices.add(all);
			}
			if (offices != null) {
				for (Department office : offices) {
					// Departments travel as ContactBeans that hold only a department, so
					// ShareUtils can sort them under departmentKey.
					ContactBean bean = new ContactBean();
					bean.setDepartment(office);
					recipients.add(bean);
				}
			}
			share(recipients);
		} else if (requestCode == 104 && resultCode == 1 && data != null) {
			// 修改成员：成员页返回的完整成员列表
			ArrayList<ContactBean> members = (ArrayList<ContactBean>) data.getSerializableExtra("selectContacts");
			// A missing member list is sent as empty, so the share request lists no one.
			share(members != null ? members : new ArrayList<ContactBean>());
		}
	}

	@Override
	public IntentFilter createIntentFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(REFRESH_ACTION);
		return filter;
	}

	@Override
	public void handleBroadcast(Context context, Intent intent) {
		// The root page has no server list, so the broadcast is ignored there.
		if (REFRESH_ACTION.equals(intent.getAction()) && pageType != 0) {
			loadFiles(true);
		}
	}

	@Override
	public void bottomViewUpdateContent(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// When the last row is visible and load-more is still on, the next page is requested.
		if (firstVisibleItem + visibleItemCount == totalItemCount && lv_record.isBottomRefresh()) {
			lv_record.setLoading(1);
			loadFiles(false);
		}
	}

	@Override
	public void headViewUpdateContent() {
		loadFiles(true);
	}
}

/*
 * Builds the screen that creates a folder under folderId, or, when chooseType is 1, assigns upload
 * and download permissions to the existing folder folderId. In permission mode, onCreate hides the
 * name field and asks the server for the folder's current permissions. The two choosers open the
 * contact picker with the current selection and replace it with whatever the picker returns.
 * Saving is handed to FolderEditActivity, which reads uploadUsers, downloadUsers, templateIds and
 * folderId straight from this activity.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.module.features.contact.ContactManagerActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 新建文件夹（在 folderId 下），或 chooseType 1 时给文件夹 folderId 分配权限：协作（上传）人员与
 * 下载人员/部门。保存由 {@link FolderEditActivity} 提交。
 */
public class AddFolderActivity extends JYActivity {

	@InjectView(id = R.id.et_folderName)
	EditText et_folderName;

	@InjectView(id = R.id.tv_upload_permission, click = "chooseUploadUsers")
	TextView tv_upload_permission;

	@InjectView(id = R.id.tv_download_permission, click = "chooseDownloadUsers")
	TextView tv_download_permission;

	/** People who may upload into (edit) the folder. */
	ArrayList<ContactBean> uploadUsers = new ArrayList<ContactBean>();
	/** People and departments who may download; department -1 is everyone. */
	ArrayList<ContactBean> downloadUsers = new ArrayList<ContactBean>();
	/** 1 when the screen assigns the permissions of an existing folder. */
	int permissionType;
	/**
	 * Compared against the chooseType extra; any other value, including the default 0, means a new
	 * folder is being created.
	 */
	final int uploadPermissionType = 1;
	/** The folder's permission templates as loaded (ShareUtils keys), sent back on save. */
	HashMap<String, String> templateIds = new HashMap<String, String>();
	/** The parent folder for a new folder, or the folder whose permissions are assigned. */
	String folderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_folder);
		permissionType = getIntent().getIntExtra("chooseType", 0);
		folderId = getIntent().getStringExtra("folderId");
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle(permissionType == uploadPermissionType ? "分配权限" : "新建文件夹");
		// The save action reads this activity's fields when tapped, so selections made later are
		// included.
		titleFragment.setRightButton("保存", new FolderEditActivity(this));
		// An existing folder keeps its name, so the field is hidden and the current permissions
		// are fetched for FolderPermissionCallback.
		if (permissionType == uploadPermissionType) {
			et_folderName.setVisibility(View.GONE);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("id", folderId));
			NetUtils.postAsync(ApiUrls.SKY_DRIVE_FOLDER_PERMISSION, params,
					new FolderPermissionCallback(this, ApiUrls.SKY_DRIVE_FOLDER_PERMISSION));
		}
	}

	public void chooseUploadUsers(View view) {
		// Request codes 1 and 2 tell onActivityResult which selection the picker's answer
		// replaces.
		chooseUsers("协作权限", uploadUsers, 1);
	}

	public void chooseDownloadUsers(View view) {
		chooseUsers("下载权限", downloadUsers, 2);
	}

	private void chooseUsers(String title, ArrayList<ContactBean> users, int requestCode) {
		Intent intent = new Intent(this, ContactManagerActivity.class);
		intent.putExtra("title", title);
		// The current selection goes to the picker so it opens with those people already checked.
		intent.putExtra("selectContacts", users);
		intent.putExtra("chooseType", 2);
		startActivityForResult(intent, requestCode);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The contact picker reports success with result code 1 rather than RESULT_OK; anything
		// else, or no data, leaves the selection unchanged.
		if (resultCode != 1 || data == null) {
			return;
		}
		ArrayList<ContactBean> users = (ArrayList<ContactBean>) data.getSerializableExtra("selectContacts");
		// A missing list counts as an empty selection, which clears the permission and shows 0.
		if (users == null) {
			users = new ArrayList<ContactBean>();
		}
		if (requestCode == 1) {
			uploadUsers = users;
			// Upload permission lists only people, so it is counted with 人; download can also hold
			// departments, so it is counted with 个.
			tv_upload_permission.setText(uploadUsers.size() + "人");
		} else if (requestCode == 2) {
			downloadUsers = users;
			tv_download_permission.setText(downloadUsers.size() + "个");
		}
	}
}

/*
 * Each step starts the next one from its network callback. sync posts the stored time,
 * SyncCallback stores the contacts and the new time and then requests the departments, and
 * DepartmentCallback stores those. Every outcome that the callbacks handle ends in finish, which
 * is the one place that notifies listeners. The activity is used only to send the broadcasts.
 */
package com.obnefen.zhcrm.module.features.contact.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.google.gson.Gson;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.bean.Department;
import com.obnefen.zhcrm.bean.UserInfo;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 同步公司通讯录：取上次同步时间之后变动的联系人存入本地库，记下新的同步时间，再取部门存入本地库。成功时广播
 * com.jiaying.gdjxt.contactsChange，失败时广播 com.jiaying.gdjxt.syncError（通讯录页据此重读）；
 * 给了 handler 时还发消息 1（成功）或 0（失败）。
 */
public class AddressBookSyncTask {
	final Activity activity;
	/**
	 * May be null; then only the broadcasts are sent.
	 */
	final Handler handler;

	public AddressBookSyncTask(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * @param showProgress 用户手动同步时为 true：显示等待框和错误提示
	 */
	public void sync(boolean showProgress) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// This is the value that saveLastSyncTime stored after the last contact step that
		// succeeded.
		params.add(new BasicNameValuePair("lastSynchDateTime", PrefStore.getLastSyncTime()));
		// showProgress is passed for both the progress dialog flag and the error prompt flag, so
		// an automatic sync runs silently.
		NetUtils.postAsyncWithOptions(ApiUrls.ADDRESS_BOOK_SYNC_URL, params, showProgress,
				showProgress, true, "请稍等", "正在同步通讯录", new SyncCallback());
	}

	private void finish(boolean success) {
		activity.sendBroadcast(new Intent(success ? "com.jiaying.gdjxt.contactsChange"
				: "com.jiaying.gdjxt.syncError"));
		if (handler != null) {
			handler.sendEmptyMessage(success ? 1 : 0);
		}
	}

	class SyncCallback extends BaseNetListener {
		@Override
		public void onSuccess(HttpResponse2 response) {
			try {
				JSONArray contacts = response.json.optJSONArray("contacts");
				Gson gson = new Gson();
				DownloadDao dao = DownloadDao.getInstance();
				// A missing "contacts" array counts as no changes: the loop runs zero times and
				// the sync time still moves forward.
				for (int i = 0; contacts != null && i < contacts.length(); i++) {
					JSONObject contact = contacts.getJSONObject(i);
					UserInfo info = gson.fromJson(contact.toString(), UserInfo.class);
					dao.saveUserInfo(info.getUserId(), info);
				}
				// This is reached only after every contact is saved. If one contact fails to
				// parse, the exception skips this line, so the next sync asks again from the old
				// time. Contacts stored before the failing one stay saved.
				PrefStore.saveLastSyncTime(response.json.optString("syncTime"));
				// Departments are requested only after the contacts succeed. Success is reported
				// from DepartmentCallback, not here.
				NetUtils.postAsync(ApiUrls.DEPARTMENT_LIST, new ArrayList<NameValuePair>(), new DepartmentCallback());
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while reading or storing ends the chain as a failure.
				finish(false);
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			finish(false);
		}
	}

	/** Stores the departments [{id, name, code, path}] of the company. */
	class DepartmentCallback extends BaseNetListener {
		@Override
		public void onSuccess(HttpResponse2 response) {
			try {
				// Unlike contacts, a missing "departments" array throws and reports failure, even
				// though the new sync time is already saved.
				JSONArray departments = response.json.getJSONArray("departments");
				DownloadDao dao = DownloadDao.getInstance();
				for (int i = 0; i < departments.length(); i++) {
					JSONObject json = departments.getJSONObject(i);
					Department department = new Department(json.getString("name"));
					department.setId(json.getInt("id"));
					department.setCode(json.getString("code"));
					department.setPath(json.getString("path"));
					dao.saveDepartment(department);
				}
				// Success is reported only after every department is stored.
				finish(true);
			} catch (Exception e) {
				e.printStackTrace();
				finish(false);
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			finish(false);
		}
	}
}

/*
 * Process-wide application object that holds the current activity and user, shows a shared loading
 * dialog, and manages binding to the download and upload services. Downloads requested before the
 * download binder arrives are kept in pendingDownloads, with pendingFrontCount counting those
 * meant for the head of the queue. DownloadServiceConnection replays them when the binder
 * connects. Uploads bind the upload service lazily with the first task, which
 * UploadServiceConnection starts once connected, and later tasks go straight to the connected
 * service. onCreate initializes the image, face, map and speech helpers and starts contact
 * loading.
 */
package com.obnefen.zhcrm.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.oss.OSS;
import com.baidu.mapapi.SDKInitializer;
import com.iflytek.cloud.SpeechUtility;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.bean.ItemRecord;
import com.obnefen.zhcrm.bean.UserInfo;
import com.obnefen.zhcrm.module.features.face.FaceParser;
import com.obnefen.zhcrm.module.more.fax.files.FaxFile;
import com.obnefen.zhcrm.service.LoadContactsService;
import com.obnefen.zhcrm.service.downLoad.DownloadBinder;
import com.obnefen.zhcrm.service.downLoad.DownloadService;
import com.obnefen.zhcrm.service.upload.UploadBinder;
import com.obnefen.zhcrm.service.upload.UpLoadService;
import com.obnefen.zhcrm.utils.dialog.LoadingDialog;
import com.obnefen.zhcrm.utils.ImageHelper;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.util.ArrayList;
import java.util.LinkedList;

public class JYApplication extends Application {
	/**
	 * Updated by JYActivity in onCreate, onResume and onActivityResult, so it refers to the latest
	 * such activity.
	 */
	public JYActivity currentActivity;
	public Context currentContext;
	public static ArrayList<FaxFile> faxList = new ArrayList<FaxFile>();

	public static String preferencesName = "setting";

	public boolean isForeground = false;
	public UserInfo currentUser = null;

	private LoadingDialog progressDialog;
	private static JYApplication instance = null;

	public static boolean isInitialized = false;
	/**
	 * Set when a bind is requested and cleared only by unbindDownloadService, so it is already
	 * true while the connection is still pending.
	 */
	private boolean isDownloadBinding = false;
	private DownloadServiceConnection downloadConnection;
	private UploadServiceConnection uploadConnection;
	/**
	 * Connections replaced by bindUploadService, kept so unbindUploadService can release each of
	 * them.
	 */
	private final ArrayList<UploadServiceConnection> earlierUploadConnections = new ArrayList<UploadServiceConnection>();
	DownloadBinder downloadBinder;
	UploadBinder uploadBinder;
	UpLoadService uploadService;
	LinkedList<AttachmentItem> pendingDownloads;
	/**
	 * Number of leading pendingDownloads entries that were added at the front; it is reset
	 * together with the list once they are replayed.
	 */
	int pendingFrontCount;

	public static synchronized JYApplication getInstance() {
		if (null == instance) {
			instance = new JYApplication();
		}
		return instance;
	}

	private void enqueueDownload(AttachmentItem attachmentItem, boolean addFirst) {
		if (null == pendingDownloads) {
			pendingDownloads = new LinkedList<AttachmentItem>();
		}
		if (addFirst) {
			pendingDownloads.addFirst(attachmentItem);
			pendingFrontCount++;
		} else {
			pendingDownloads.addLast(attachmentItem);
		}
	}

	/**
	 * Returns -1 when no download bind was requested, and 0 while bound but before the binder
	 * arrives. Otherwise it returns the binder's progress for the attachment.
	 */
	public int getDownloadProgress(int attachmentId) {
		if (isDownloadServiceBound()) {
			return null == downloadBinder ? 0
					: downloadBinder.getTaskProgress(attachmentId);
		} else {
			return -1;
		}
	}

	/**
	 * With no connection or no connected service, the task is handed to a new binding that starts
	 * it on connect.
	 */
	public void startUpload(ItemRecord task, final OSS oss) {
		if (null == uploadConnection || null == uploadService) {
			bindUploadService(task, oss);
		} else {
			uploadService.startUpload(task, oss);
		}
	}

	public void showProgress(String title, String msg) {
		try {
			if (msg == null) {
				msg = "正在加载...";
			}
			progressDialog = LoadingDialog.show(title, msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds lazily on first use. Without a binder yet, the task is queued at the front and true is
	 * returned at once; otherwise the binder's own result is returned.
	 */
	public boolean addDownload(AttachmentItem downloadTask) {
		if (!isDownloadBinding && null == downloadConnection) {
			bindDownloadService();
		}

		if (null == downloadBinder) {
			enqueueDownload(downloadTask, true);
			return true;
		} else {
			return downloadBinder.addTaskFirst(downloadTask);
		}
	}

	public SharedPreferences getPreferences() {
		return getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
	}

	public void bindDownloadService() {
		if (null == downloadConnection) {
			downloadConnection = new DownloadServiceConnection(JYApplication.this);
			bindService(
					new Intent(this, DownloadService.class),
					downloadConnection, Context.BIND_AUTO_CREATE);
			isDownloadBinding = true;
			Logger.debug("------- bind download service");
		}
	}

	public void unbindDownloadService() {
		System.out.println("----call unbindDownloadService ");
		if (null != downloadConnection) {
			unbindService(downloadConnection);
			downloadConnection = null;
			downloadBinder = null;
			isDownloadBinding = false;
			System.out.println("------- unbind download service");
		}
	}

	public boolean isDownloadServiceBound() {
		return (null != downloadConnection && isDownloadBinding);
	}

	public void unbindUploadService() {
		System.out.println("----call unbindDownloadService ");
		for (UploadServiceConnection connection : earlierUploadConnections) {
			unbindService(connection);
		}
		earlierUploadConnections.clear();
		if (null != uploadConnection) {
			unbindService(uploadConnection);
			uploadConnection = null;
			uploadBinder = null;
			uploadService = null;
		}
	}

	public void hideProgress() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An older connection is not unbound here but kept in earlierUploadConnections until
	 * unbindUploadService.
	 */
	public void bindUploadService(ItemRecord task, final OSS oss) {
		if (null != uploadConnection) {
			earlierUploadConnections.add(uploadConnection);
		}
		uploadConnection = new UploadServiceConnection(JYApplication.this, task, oss);
		bindService(new Intent(this, UpLoadService.class), uploadConnection,
				Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * Same as addDownload, except the task is queued or added at the tail.
	 */
	public boolean addDownloadAtEnd(AttachmentItem item) {
		if (!isDownloadBinding && null == downloadConnection) {
			bindDownloadService();
		}
		if (null == downloadBinder) {
			enqueueDownload(item, false);
			return true;
		} else {
			return downloadBinder.addTaskLast(item);
		}
	}

	/**
	 * Reports idle when no upload service is connected.
	 */
	public boolean isUploadIdle() {
		return null != uploadService ? uploadService.isIdle() : true;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ImageHelper.init(getApplicationContext());
		FaceParser.getInstance().init(this);
		// From here on getInstance returns this application object.
		instance = this;
		// 百度地图
		SDKInitializer.initialize(this);
		currentUser = PrefStore.getUserInfo();
		SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");
		//启动后台加载联系人的服务
		Intent loadIntent = new Intent(getApplicationContext(), LoadContactsService.class);
		startService(loadIntent);
	}


	@Override
	public void onTerminate() {
		System.out.println("----- call JYApplication.onTerminate ");
		Intent contactsIntent = new Intent(getApplicationContext(), LoadContactsService.class);
		stopService(contactsIntent);
		unbindDownloadService();
		super.onTerminate();
	}
}

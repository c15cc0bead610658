/*
 * Binds one upload task to the upload service. On connect it stores the binder and service on
 * JYApplication and starts the task and OSS client it was built with; on disconnect it clears
 * both.
 */
package com.obnefen.zhcrm.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alibaba.sdk.android.oss.OSS;
import com.obnefen.zhcrm.bean.ItemRecord;
import com.obnefen.zhcrm.service.upload.UploadBinder;

class UploadServiceConnection implements ServiceConnection{

	private ItemRecord task;
	final JYApplication myApp;
	private OSS oss;

	public UploadServiceConnection(JYApplication app, ItemRecord task, OSS oss) {
		this.myApp = app;
		this.task = task;
		this.oss = oss;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		myApp.uploadBinder = (UploadBinder) service;
		myApp.uploadService = myApp.uploadBinder.getService();
		myApp.uploadService.startUpload(task, oss);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		myApp.uploadBinder = null;
		myApp.uploadService = null;
	}

}

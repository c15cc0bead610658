/*
 * Receives the download service binder for JYApplication and stores it on the application. It then
 * replays downloads queued before the binding finished, keeping their intended order.
 * Disconnection clears the stored binder.
 */
package com.obnefen.zhcrm.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.service.downLoad.DownloadBinder;

import java.util.Iterator;
import java.util.LinkedList;

class DownloadServiceConnection implements ServiceConnection {

	final JYApplication myApp;

	DownloadServiceConnection(JYApplication app) {

		myApp = app;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

		myApp.downloadBinder = null;
		Logger.debug("------------------- call MyDownloadServiceConnection.onServiceDisconnected");
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Logger.debug("------------------- call MyDownloadServiceConnection.onServiceConnected");
		if (service instanceof DownloadBinder) {
			myApp.downloadBinder = (DownloadBinder) service;
			if (null != myApp.pendingDownloads
					&& !myApp.pendingDownloads.isEmpty()) {
				int count = 0;
				LinkedList<AttachmentItem> front = new LinkedList<AttachmentItem>();
				Iterator<AttachmentItem> it = myApp.pendingDownloads.iterator();
				while (it.hasNext()) {
					AttachmentItem task = it.next();
					// The first pendingFrontCount entries are the ones queued at the front, and
					// the rest keep their order at the tail. Example: pending [B, A, C] with a
					// count of 2 sends C to the tail and collects front as [A, B].
					if (count < myApp.pendingFrontCount) {
						front.push(task);
					} else {
						myApp.downloadBinder.addTaskLast(task);
					}
					count++;
				}
				// Pushing reversed the front items, so adding each one first here restores the
				// pending order at the head: A then B gives B, A.
				for (AttachmentItem task : front) {
					myApp.downloadBinder.addTaskFirst(task);
				}

				myApp.pendingDownloads = null;
				myApp.pendingFrontCount = 0;
			}
		}

		Logger.debug("---------- myBinder = " + myApp.downloadBinder);
	}
}

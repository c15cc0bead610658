package com.obnefen.zhcrm.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.utils.ContactUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Started with the application: loads the phone's contacts, sorted A-Z, off the main thread and
 * then stops itself.
 */
public class LoadContactsService extends Service {
	/** The last loaded contacts; empty until a load has finished or when it failed. */
	public static volatile List<ContactBean> contacts = new ArrayList<ContactBean>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Without the contacts permission the query throws; the list then stays as it was.
				try {
					contacts = ContactUtils.getSortedContacts(getApplicationContext());
				} catch (Exception e) {
					e.printStackTrace();
				}
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}
}

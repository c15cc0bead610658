/*
 * Two phone entries are added to PhoneContactsProvider, the start of LoadContactsService that the
 * application already queued is checked, and the service is run with that same intent. The test
 * then polls the service's static contacts list and its self-stop flag, each for up to five
 * seconds.
 */
package com.obnefen.zhcrm.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.module.features.contact.PhoneContactsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The phone's contacts loaded in the background at the application's start. */
@RunWith(RobolectricTestRunner.class)
public class LoadContactsServiceTest {

	/** The application starts the service, which loads the contacts sorted A-Z and stops. */
	@Test
	public void startLoadsThePhonesContactsSorted() throws Exception {
		PhoneContactsProvider.install();
		// Zoe goes in before Amy, so the Amy-first result can only come from sorting.
		PhoneContactsProvider.phones.add(new String[] { "Zoe", "13800000001", "1" });
		PhoneContactsProvider.phones.add(new String[] { "Amy", "13900000002", "2" });
		// Robolectric records service starts instead of running them, so the intent is taken here
		// and replayed by hand.
		Intent started = Shadows.shadowOf(JYApplication.getInstance()).getNextStartedService();
		assertEquals(LoadContactsService.class.getName(), started.getComponent().getClassName());

		LoadContactsService service = Robolectric.buildService(LoadContactsService.class, started).create()
				.startCommand(0, 1).get();
		long end = System.currentTimeMillis() + 5000;
		// Loading finishes off the calling thread, so the test waits for both entries; the
		// assertions below still fail if time runs out.
		while (LoadContactsService.contacts.size() < 2 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertEquals("Amy", LoadContactsService.contacts.get(0).getName());
		assertEquals("Zoe", LoadContactsService.contacts.get(1).getName());
		end = System.currentTimeMillis() + 5000;
		while (!Shadows.shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertEquals(true, Shadows.shadowOf(service).isStoppedBySelf());
	}
}

package com.obnefen.zhcrm.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obnefen.zhcrm.start.SignedInScreens;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.time.Duration;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The chat service's track sampling against the stand-in backend and the location stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrackSamplingTest extends SignedInScreens {

	private ServiceController<JYChatService> service;

	@Before
	public void setUp() throws Exception {
		System.setProperty("zhcrm.location", "22.549355,114.06615,福田中心");
	}

	@After
	public void tearDown() {
		if (service != null) {
			service.destroy();
		}
		System.clearProperty("zhcrm.location");
	}

	/**
	 * While tracking is on and the sampling interval has passed since the last point, the service's
	 * timer locates the device and uploads the position as a track point.
	 */
	@Test
	public void trackingServiceSamplesAndUploadsThePosition() throws Exception {
		PrefStore.saveTrackStatus(true);
		PrefStore.saveTrackDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		PrefStore.saveTrackTimeIndex(0);
		PrefStore.saveTrackTime(23, 59);
		PrefStore.saveTrackStartTime(System.currentTimeMillis() - 2 * 60 * 1000);
		service = Robolectric.buildService(JYChatService.class).create();
		long end = System.currentTimeMillis() + 20000;
		while (server.store().list("track").isEmpty()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no track point uploaded");
			}
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		}
		JSONObject point = server.store().list("track").get(0);
		assertEquals(22.549355, point.getDouble("x_index"), 1e-6);
		assertEquals(114.06615, point.getDouble("y_index"), 1e-6);
		assertEquals("zhangsan", point.getString("userId"));
	}
}

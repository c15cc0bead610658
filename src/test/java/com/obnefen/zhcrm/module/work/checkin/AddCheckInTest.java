/*
 * Drives a check-in from start to finish. The home screen's check-in card starts an intent, and
 * that intent is replayed into a new AddCheckInActivity. The screen takes its position from the
 * zhcrm.location system property. Its button sends the check-in, and the test then reads the
 * check-in back from the server's store. The property is set before each test and cleared after
 * it, so no other test inherits the fixed position.
 */
package com.obnefen.zhcrm.module.work.checkin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.module.main.HomeActivity_v5;
import com.obnefen.zhcrm.start.SignedInScreens;
import com.obnefen.zhcrm.stub.LaunchEndpoints;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Check-in from the home screen's check-in card against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AddCheckInTest extends SignedInScreens {


	@Before
	public void setUp() throws Exception {
		// Latitude, longitude and place name, comma-separated; the assertion below expects the
		// last field to come out as the shown address.
		System.setProperty("zhcrm.location", "22.549355,114.06615,福田中心");
	}

	@After
	public void tearDown() {
		System.clearProperty("zhcrm.location");
	}

	/** The check-in card's "补充打卡" locates the user and checks in there: the backend keeps the check-in. */
	@Test
	public void checkInFromHomeCard() throws Exception {
		HomeActivity_v5 home = Robolectric.buildActivity(HomeActivity_v5.class).setup().get();
		// The label is looked up among the shown views of the bottom area, and only the view found
		// is clicked, so the card must already be laid out and visible.
		shown(home.findViewById(R.id.ll_bottomView), "补充打卡").performClick();
		final AddCheckInActivity checkIn = Robolectric.buildActivity(AddCheckInActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		// Runs the main-looper work posted during setup, so the located address is on screen
		// before it is read.
		ShadowLooper.idleMainLooper();
		assertEquals("福田中心", ((TextView) checkIn.findViewById(R.id.tv_address)).getText().toString());
		checkIn.findViewById(R.id.btn_check_in).performClick();
		// The check-in finishes asynchronously, so this polls for at most ten seconds and idles
		// the main looper on each round; the loop ends once the activity is finishing. On timeout
		// the result-code assertion fails rather than the loop.
		long end = System.currentTimeMillis() + 10000;
		while (!checkIn.isFinishing() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(Activity.RESULT_OK, shadowOf(checkIn).getResultCode());
		// The first stored check-in must carry userId zhangsan.
		JSONObject saved = server.store().list(LaunchEndpoints.CHECK_IN).get(0);
		assertEquals("zhangsan", saved.getString("userId"));
	}
}

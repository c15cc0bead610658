package com.obnefen.zhcrm.widget.listview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A released pull past the header asks for a reload once; scrolls ask for the next page only while
 * bottom loading is on and no load is running.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordListviewTest {

	private RecordListview listView;
	private ArrayAdapter<String> adapter;
	private final Recorder recorder = new Recorder();

	/** Behaves like the app's listeners: at the end of the list it marks a page as loading. */
	private class Recorder implements IListviewListener {
		int heads;
		final List<int[]> bottoms = new ArrayList<int[]>();

		@Override
		public void bottomViewUpdateContent(AbsListView view, int first, int visible, int total) {
			bottoms.add(new int[] { first, visible, total });
			if (first + visible == total && total != 2) {
				listView.setLoading(1);
			}
		}

		@Override
		public void headViewUpdateContent() {
			heads++;
		}
	}

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		listView = new RecordListview(activity);
		listView.setHeadRefresh(true);
		listView.setBottomRefresh(true);
		listView.setListviewListener(recorder);
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new ArrayList<String>());
		listView.setAdapter(adapter);
		activity.setContentView(listView);
		idle();
		// The first layout shows only header and footer (total 2): asked, but no page is due.
		assertEquals(2, recorder.bottoms.get(0)[2]);
		recorder.bottoms.clear();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, 50, y, 0);
		listView.onTouchEvent(ev);
		ev.recycle();
	}

	private void addRows(int n) {
		for (int i = 0; i < n; i++) {
			adapter.add("row " + i);
		}
		idle();
	}

	@Test
	public void pullPastHeaderReloadsOnce() {
		assertEquals(1, listView.getHeaderViewsCount());

		// A short pull springs back without a reload.
		touch(MotionEvent.ACTION_DOWN, 10);
		touch(MotionEvent.ACTION_MOVE, 14);
		touch(MotionEvent.ACTION_UP, 14);
		assertEquals(0, recorder.heads);

		// A long pull, released, asks once; pulling again while it refreshes does nothing.
		touch(MotionEvent.ACTION_DOWN, 10);
		touch(MotionEvent.ACTION_MOVE, 400);
		touch(MotionEvent.ACTION_MOVE, 900);
		touch(MotionEvent.ACTION_UP, 900);
		assertEquals(1, recorder.heads);
		touch(MotionEvent.ACTION_DOWN, 10);
		touch(MotionEvent.ACTION_MOVE, 900);
		touch(MotionEvent.ACTION_UP, 900);
		assertEquals(1, recorder.heads);

		// While the head refresh runs, scrolling asks for no page.
		addRows(3);
		assertEquals(0, recorder.bottoms.size());

		// Once loaded, the next pull works again.
		listView.setLoading(2);
		touch(MotionEvent.ACTION_DOWN, 10);
		touch(MotionEvent.ACTION_MOVE, 900);
		touch(MotionEvent.ACTION_UP, 900);
		assertEquals(2, recorder.heads);

		// Without head refresh the header is gone and pulling does nothing.
		listView.setLoading(2);
		listView.setHeadRefresh(false);
		assertEquals(0, listView.getHeaderViewsCount());
		touch(MotionEvent.ACTION_DOWN, 10);
		touch(MotionEvent.ACTION_MOVE, 900);
		touch(MotionEvent.ACTION_UP, 900);
		assertEquals(2, recorder.heads);
	}

	@Test
	public void bottomLoadsOnlyWhenOnAndIdle() {
		// Three rows plus header and footer all fit: the end is visible.
		addRows(3);
		assertEquals(1, recorder.bottoms.size());
		int[] call = recorder.bottoms.get(0);
		assertEquals(5, call[2]);
		assertEquals(call[2], call[0] + call[1]);

		// The listener set loading 1: further layouts ask for nothing.
		addRows(1);
		assertEquals(1, recorder.bottoms.size());

		// Loading done: the next layout asks again, with the new total.
		listView.setLoading(2);
		addRows(1);
		assertEquals(2, recorder.bottoms.size());
		assertEquals(7, recorder.bottoms.get(1)[2]);

		// Bottom loading off (last page): nothing more is asked.
		listView.setLoading(2);
		listView.setBottomRefresh(false);
		addRows(1);
		assertEquals(2, recorder.bottoms.size());
	}
}

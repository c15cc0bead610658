package com.obnefen.zhcrm.widget.rangebar;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.widget.filtrate.MutilMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dragging a thumb snaps it to the nearest tick, keeps left before right and reports the indices;
 * in the filter panel the indices become the menu's range and its tip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RangeBarTest {

	private final List<String> calls = new ArrayList<String>();

	private void drag(RangeBar bar, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		float y = bar.getHeight() / 2f;
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		float[] xs = { fromX, toX, toX };
		for (int i = 0; i < actions.length; i++) {
			MotionEvent ev = MotionEvent.obtain(now, now, actions[i], xs[i], y, 0);
			bar.onTouchEvent(ev);
			ev.recycle();
		}
	}

	private static void layOut(RangeBar bar) {
		bar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		bar.layout(0, 0, 700, bar.getMeasuredHeight());
	}

	@Test
	public void rangeDragInFilterPanelSetsRangeAndTip() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MutilMenuView panel = new MutilMenuView(activity, null);
		HorizontalScrollView scroll = new HorizontalScrollView(activity);
		LinearLayout tips = new LinearLayout(activity);
		scroll.addView(tips);
		panel.setLayout(tips);
		panel.setImgbtn_delete_all_item(new ImageButton(activity));

		MutilMenuView.Menu money = new MutilMenuView.Menu();
		money.menu = "金额";
		money.menuKey = "money";
		money.filedType = MutilMenuView.RANGE;
		money.subMenuValueArray = new String[] { "个级", "十级", "百级", "千级", "万级", "十万级",
				"百万级", "千万级" };
		money.subPosition = 3;
		money.maxIndex = 6;
		money.isShow = true;
		panel.addMenu(money);
		panel.setTempMenuList();
		panel.showMenu();

		RangeBar bar = (RangeBar) panel.findViewById(R.id.rangebar);
		layOut(bar);
		// Ticks are 0 1 3 5 7 9 不限 at the 千 level: 3~7 gives 3000..7000.
		drag(bar, bar.tickX(0), bar.tickX(2));
		drag(bar, bar.tickX(6), bar.tickX(4));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, money.minIndex);
		assertEquals(4, money.maxIndex);
		assertEquals(3000, money.min);
		assertEquals(7000, money.max);
		assertEquals(1, tips.getChildCount());
		View tip = tips.getChildAt(0);
		assertEquals("0_range", tip.getTag());
		assertEquals("3~7千", ((TextView) tip.findViewById(R.id.tv_tip2)).getText().toString());

		// Back to the full span: the tip goes and the range is open again.
		drag(bar, bar.tickX(4), bar.tickX(6));
		drag(bar, bar.tickX(2), bar.tickX(0));
		assertEquals(0, tips.getChildCount());
		assertEquals(-1, money.max);
	}

	@Test
	public void thumbsSnapToTicksAndReportIndices() {
		RangeBar bar = new RangeBar(RuntimeEnvironment.getApplication());
		bar.setRangeList(new ArrayList<String>(Arrays.asList("0", "1", "3", "5", "7", "9", "不限")));
		bar.setTickCount(7);
		bar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int minIndex, int maxIndex) {
				calls.add(minIndex + "-" + maxIndex);
			}
		});
		layOut(bar);
		float step = bar.tickX(1) - bar.tickX(0);

		// Left thumb dropped a little past tick 2 lands on tick 2.
		drag(bar, bar.tickX(0), bar.tickX(2) + step / 3);
		assertEquals(Arrays.asList("2-6"), calls);

		// Right thumb dragged far left stops one tick right of the left thumb.
		drag(bar, bar.tickX(6), bar.tickX(0));
		assertEquals(Arrays.asList("2-6", "2-3"), calls);

		// Left thumb pushed against the right one cannot move: no report.
		drag(bar, bar.tickX(2), bar.tickX(6));
		assertEquals(2, calls.size());

		// Setting the thumbs reports only when asked to.
		bar.setThumbIndices(1, 4, false);
		assertEquals(2, calls.size());
		drag(bar, bar.tickX(4), bar.tickX(5) - step / 3);
		assertEquals("1-5", calls.get(2));
		bar.setThumbIndices(0, 6);
		assertEquals("0-6", calls.get(3));
	}
}

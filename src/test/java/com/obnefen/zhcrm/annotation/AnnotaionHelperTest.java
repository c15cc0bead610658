/*
 * Starts a Robolectric activity whose onCreate builds five views with fixed ids in code and then
 * calls injectAll on itself. The test compares each injected field with findViewById and clicks
 * views to see which methods they reach. The inherited title field checks that fields declared on
 * the superclass are filled as well.
 */
package com.obnefen.zhcrm.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Injection fills private fields of the host and of its app superclass, pairs a multi-view
 * group's fields with ids by position, wires click methods and creates instances.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnnotaionHelperTest {
	/**
	 * Ids are set with setId on views made in code, so no layout resource is involved.
	 */
	static final int ID_TITLE = 0x100;
	static final int ID_OK = 0x101;
	static final int ID_A = 0x102;
	static final int ID_B = 0x103;
	static final int ID_C = 0x104;

	public static class BaseHost extends Activity {
		@InjectView(id = ID_TITLE)
		private TextView title;

		TextView title() {
			return title;
		}
	}

	public static class Host extends BaseHost {
		@InjectView(id = ID_OK, click = "okClick")
		private Button ok;
		/**
		 * Fields pair with ids by their place in the two arrays: a with ID_A, c with ID_C.
		 */
		@InjectMultiViews(ids = { ID_A, ID_B, ID_C }, fields = { "a", "b", "c" }, index = 1, click = "groupClick")
		private TextView a;
		@InjectMultiViews(ids = { ID_A, ID_B, ID_C }, fields = { "a", "b", "c" }, index = 1, click = "groupClick")
		private TextView c;
		@InjectInstance
		ArrayList<String> list;

		/**
		 * Each click method records the view it was given, so the test can check both the count
		 * and which view clicked.
		 */
		final List<View> okClicks = new ArrayList<View>();
		final List<View> groupClicks = new ArrayList<View>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			LinearLayout root = new LinearLayout(this);
			root.addView(view(new TextView(this), ID_TITLE));
			root.addView(view(new Button(this), ID_OK));
			root.addView(view(new TextView(this), ID_A));
			root.addView(view(new TextView(this), ID_B));
			root.addView(view(new TextView(this), ID_C));
			setContentView(root);
			// Runs after setContentView, since the views must already be in the layout to be
			// found.
			AnnotaionHelper.getInstance().injectAll(this);
		}

		private View view(View view, int id) {
			view.setId(id);
			return view;
		}

		public void okClick(View v) {
			okClicks.add(v);
		}

		public void groupClick(View v) {
			groupClicks.add(v);
		}
	}

	@Test
	public void injectsViewsClicksAndInstances() {
		// setup() takes the activity through create, so onCreate and the injection are done before
		// the asserts.
		Host host = Robolectric.buildActivity(Host.class).setup().get();

		assertSame(host.findViewById(ID_TITLE), host.title());
		assertSame(host.findViewById(ID_OK), host.ok);
		assertSame(host.findViewById(ID_A), host.a);
		assertSame(host.findViewById(ID_C), host.c);
		assertNotNull(host.list);

		host.ok.performClick();
		// c is clicked before a, so the order in groupClicks shows that each view reached
		// groupClick itself.
		host.c.performClick();
		host.a.performClick();
		assertEquals(1, host.okClicks.size());
		assertSame(host.ok, host.okClicks.get(0));
		assertEquals(2, host.groupClicks.size());
		assertSame(host.c, host.groupClicks.get(0));
		assertSame(host.a, host.groupClicks.get(1));
		// "b" names no field, so its view is left alone
		assertFalse(host.findViewById(ID_B).hasOnClickListeners());
	}
}

/*
 * Tests the address picker with Robolectric against the stub backend. The first test goes end to
 * end: bundled launch config, customer list, add form, picker, search, and back to the form, then
 * the save. Each finished activity's result code and intent are handed to its caller by hand with
 * receiveResult, so those calls must follow the finish they depend on. The second test covers
 * switching geocoders, dragging the map by pixel offsets computed from Mercator projection,
 * relocating, the search's retry and no-result rules, and the network-error broadcast. Helpers
 * read private fields by reflection, find form rows by label, and turn list rows into comparable
 * strings.
 */
package com.obnefen.zhcrm.module.crm.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.start.SignedInScreens;
import com.obnefen.zhcrm.module.crm.customobject.activity.AddObjectActivity;
import com.obnefen.zhcrm.module.crm.customobject.activity.DataListActivity;
import com.obnefen.zhcrm.module.crm.customobject.config.ObjectConfig;
import com.obnefen.zhcrm.stub.CrmObjectEndpoints;
import com.obnefen.zhcrm.stub.LaunchEndpoints;
import com.obnefen.zhcrm.stub.Request;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The address picker: current place, moving the map, searching a place and returning it. */
@RunWith(RobolectricTestRunner.class)
public class AddressPickerTest extends SignedInScreens {

	/** The object config home keeps from the backend (the add form reads it). */
	private static void loadObjectConfig() throws Exception {
		// The launch data is decoded as UTF-8 so the Chinese labels in appConfig.list keep their
		// text. It must be saved before the add form is built.
		byte[] data = Request.readAll(LaunchEndpoints.class.getResourceAsStream("launch-data.json"));
		ObjectConfig.saveConfigList(new JSONObject(new String(data, "UTF-8")).getJSONObject("appConfig").getJSONArray("list"));
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself. A field declared in a
		// superclass is not found and throws NoSuchFieldException.
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** The form row with this label. */
	private static View formRow(Activity form, String label) {
		// Labels may carry a required-field asterisk, so "*客户名称" is compared as 客户名称. From a
		// matching label, the loop climbs ancestors to the first one holding an edt_input. It
		// returns null when nothing matches, which the test's await polls on.
		for (View name : views(form.getWindow().getDecorView(), R.id.tv_name)) {
			if (label.equals(((TextView) name).getText().toString().replace("*", "").trim())) {
				for (View parent = (View) name.getParent(); parent != null; parent = (View) parent.getParent()) {
					if (parent.findViewById(R.id.edt_input) != null) {
						return parent;
					}
				}
			}
		}
		return null;
	}

	/** The names in the picker's nearby list (none while it shows its empty placeholder). */
	private static String names(ListView list) {
		List<String> names = new ArrayList<String>();
		// Reading stops at the first null item, so a placeholder row gives "[]". A real list
		// gives, for example, "[深圳会展中心]" from List.toString.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() && list.getAdapter().getItem(i) != null; i++) {
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.addr_name)).getText().toString());
		}
		return names.toString();
	}

	private static void awaitNames(final ListView list, final String expected) throws Exception {
		try {
			await(new Condition() {
				public boolean holds() {
					return expected.equals(names(list));
				}
			});
		} catch (AssertionError e) {
			// When the wait times out, the assertion repeats the comparison so the failure shows
			// both the expected and the actual names.
			assertEquals(expected, names(list));
		}
	}

	/**
	 * A new customer's address: typed as 会展中心, the picker opens the search for it, the found place
	 * moves the map there, the nearby place tapped goes back into the form, and the customer is
	 * saved with it.
	 */
	@Test
	public void searchPickAndReturnToForm() throws Exception {
		loadObjectConfig();
		Intent listIntent = new Intent().putExtra("objectId", "5");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("objectId", "5");
		listIntent.putExtra("params", params);
		final DataListActivity list = Robolectric.buildActivity(DataListActivity.class, listIntent).setup().get();
		await(new Condition() {
			public boolean holds() throws Exception {
				// permittedTypes is a private field of the list. The menu is used only once it is
				// set.
				return field(list, "permittedTypes") != null;
			}
		});
		list.findViewById(R.id.iv_title_right).performClick();
		ListView menu = (ListView) ((PopupWindow) field(list, "sortPopup")).getContentView().findViewById(R.id.lv_popup);
		// The title icon fills the sortPopup menu, and its first item starts the add form.
		menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
		Intent addIntent = shadowOf(list).getNextStartedActivity();
		final AddObjectActivity form = Robolectric.buildActivity(AddObjectActivity.class, addIntent).setup().get();
		await(new Condition() {
			public boolean holds() {
				return formRow(form, "客户名称") != null;
			}
		});
		((EditText) formRow(form, "客户名称").findViewById(R.id.edt_input)).setText("华信科技");
		// tv_more is clicked before looking up 地址, because that row is searched only after this
		// click.
		form.findViewById(R.id.tv_more).performClick();
		View addressRow = formRow(form, "地址");
		((EditText) addressRow.findViewById(R.id.edt_input)).setText("会展中心");
		addressRow.findViewById(R.id.iv_select_address).performClick();
		Intent pickIntent = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals("会展中心", pickIntent.getStringExtra("addr"));

		// 定位后自动搜索“会展中心”
		final SelectAddressActivity picker = Robolectric.buildActivity(SelectAddressActivity.class, pickIntent).setup().get();
		// The anonymous Condition can capture only final locals, so a one-slot array carries the
		// intent out of holds().
		final Intent[] searchIntent = new Intent[1];
		await(new Condition() {
			public boolean holds() {
				searchIntent[0] = shadowOf(picker).getNextStartedActivity();
				return searchIntent[0] != null;
			}
		});
		assertEquals("深圳市", searchIntent[0].getStringExtra("city"));
		final SearchAddressActivity search = Robolectric.buildActivity(SearchAddressActivity.class, searchIntent[0]).setup().get();
		awaitNames(search.lv_addr_list, "[深圳会展中心]");
		search.lv_addr_list.performItemClick(search.lv_addr_list.getAdapter().getView(0, null, search.lv_addr_list), 0, 0);
		assertTrue(search.isFinishing());
		// The search has finished, and its result code and data are delivered to the picker by
		// hand.
		shadowOf(picker).receiveResult(searchIntent[0], shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		final ListView nearby = (ListView) picker.findViewById(R.id.lv_addr_list);
		awaitNames(nearby, "[深圳会展中心]");

		// 选中附近地址，回到表单
		nearby.performItemClick(nearby.getAdapter().getView(0, null, nearby), 0, 0);
		assertTrue(picker.isFinishing());
		shadowOf(form).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// The form shows a dialog once the address arrives. It is dismissed with its negative
		// button, and the looper is idled so the queued update reaches the address field before
		// the check.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals("深圳市福田区福华三路111号", ((EditText) addressRow.findViewById(R.id.edt_input)).getText().toString());

		form.findViewById(R.id.tv_title_right).performClick();
		awaitFinish(form);
		JSONObject saved = server.store().list(CrmObjectEndpoints.OBJECT).get(0);
		assertEquals("深圳市福田区福华三路111号", saved.getString("address"));
		// After subtracting 0.006, the saved latitude must be within 0.002 of 22.5366, which means
		// between 22.5406 and 22.5446.
		assertEquals(22.5366, saved.getDouble("lat") - 0.006, 0.002);
	}

	/**
	 * Normalised Mercator x runs from 0 at -180° to 1 at 180°; for example, 114.0596 gives
	 * 294.0596 / 360 ≈ 0.8168.
	 */
	private static double mercX(double lng) {
		return (lng + 180) / 360;
	}

	/**
	 * Normalised Mercator y is 0.5 at the equator and shrinks northward. Half of ln((1+s)/(1-s))
	 * equals ln tan(45° + lat/2), so this matches the usual tile projection.
	 */
	private static double mercY(double lat) {
		double s = Math.sin(Math.toRadians(lat));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
		// dispatchTouchEvent sends the event through normal view dispatch, so the map view handles
		// it as it would a real touch.
		view.dispatchTouchEvent(ev);
		ev.recycle();
	}

	/** Drags the map (zoom 18) so that its centre moves to the given GCJ-02 point. */
	private static void dragTo(SelectAddressActivity picker, double gcjLat, double gcjLng) {
		// The target is converted from GCJ-02 to BD-09, and the offsets are taken against
		// picker.latitude and picker.longitude.
		double[] target = stubs.geo.PlaceTable.gcjToBd09(gcjLat, gcjLng);
		// With 256 px tiles at zoom 18, the world is 256 · 2^18 = 67,108,864 px wide. So 0.001° of
		// longitude is about 0.001 / 360 · 67,108,864 ≈ 186 px.
		double world = 256 * Math.pow(2, 18);
		// dx is positive when the current centre lies east of the target, so dragging the content
		// right by dx moves the view west onto it. The same sign rule holds for dy.
		float dx = (float) ((mercX(picker.longitude) - mercX(target[1])) * world);
		float dy = (float) ((mercY(picker.latitude) - mercY(target[0])) * world);
		View map = picker.findViewById(R.id.mapView);
		// The drag goes in two equal moves before lifting at the end point, starting at (2000,
		// 2000) so negative offsets stay on a positive coordinate.
		touch(map, MotionEvent.ACTION_DOWN, 2000, 2000);
		touch(map, MotionEvent.ACTION_MOVE, 2000 + dx / 2, 2000 + dy / 2);
		touch(map, MotionEvent.ACTION_MOVE, 2000 + dx, 2000 + dy);
		touch(map, MotionEvent.ACTION_UP, 2000 + dx, 2000 + dy);
	}

	/**
	 * The picker's rules: the current place's nearby addresses (AMap, 200 m), the Baidu geocoder
	 * once switched to (1 km), a dragged map lists the new centre's places, relocating goes back,
	 * AMap switched back to lists the places within 200 m of the centre; the search retries an
	 * ambiguous keyword inside the city and keeps its list when nothing is found; the map SDK's
	 * network error closes the picker.
	 */
	@Test
	public void mapGeocodersAndSearchRules() throws Exception {
		// The intent carries only index 0 and no addr extra, so the picker starts no search and
		// just lists places near the current location.
		final SelectAddressActivity picker = Robolectric.buildActivity(SelectAddressActivity.class,
			new Intent().putExtra("index", 0)).setup().get();
		final ListView nearby = (ListView) picker.findViewById(R.id.lv_addr_list);
		awaitNames(nearby, "[深圳市民中心]");

		// 切换为百度
		picker.findViewById(R.id.btn_change_map).performClick();
		// Choosing iv_baidu from the chooser dialog switches the geocoder, and the list grows from
		// one place to three.
		picker.mapChooserDialog.findViewById(R.id.iv_baidu).performClick();
		awaitNames(nearby, "[深圳市民中心, 深圳图书馆, 深圳会展中心]");

		// 拖动地图到图书馆
		dragTo(picker, 22.5478, 114.0575);
		awaitNames(nearby, "[深圳图书馆, 深圳市民中心, 莲花山公园]");

		// 重新定位
		picker.findViewById(R.id.btn_location).performClick();
		awaitNames(nearby, "[深圳市民中心, 深圳图书馆, 深圳会展中心]");

		// 拖到市民中心以南约170米，切回高德：市民中心仍在200米内
		dragTo(picker, 22.5416, 114.0596);
		picker.findViewById(R.id.btn_change_map).performClick();
		picker.mapChooserDialog.findViewById(R.id.iv_amap).performClick();
		// After the drag, only 深圳市民中心 is within range of the new centre once iv_amap is chosen
		// again.
		awaitNames(nearby, "[深圳市民中心]");

		// 搜索：“站”在各城市都有，改在深圳市内搜索；搜不到时保留原列表
		Intent searchIntent = new Intent().putExtra("city", "深圳市").putExtra("address", "站");
		// The search is built directly from an intent with city and address, without going through
		// the picker.
		SearchAddressActivity search = Robolectric.buildActivity(SearchAddressActivity.class, searchIntent).setup().get();
		awaitNames(search.lv_addr_list, "[深圳站, 深圳北站]");
		// An unknown keyword must only raise the toast, leaving the two earlier results in the
		// list.
		search.et_search.setText("火星基地");
		search.findViewById(R.id.tv_search).performClick();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals("没有搜索结果", ShadowToast.getTextOfLatestToast());
		assertEquals("[深圳站, 深圳北站]", names(search.lv_addr_list));

		// A broadcast with action "network error" makes the picker finish. Idling runs the
		// receiver before the check.
		picker.sendBroadcast(new Intent("network error"));
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertTrue(picker.isFinishing());
	}
}

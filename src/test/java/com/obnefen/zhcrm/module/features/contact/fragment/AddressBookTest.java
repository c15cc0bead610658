/*
 * Opens AddressBookActivity and works its content fragment, found by tag "101" for the company
 * book and "103" for the phone's book. setUp saves two users in the server's store, and the first
 * test waits until the fragment's adapter holds three, so the store already holds a third. shown()
 * reads the adapter's current data, so it reflects whatever search or filter last ran. The third
 * test bypasses sync: it sorts its own ContactBean list with ContactComparator and gives it to the
 * fragment before calling filterContacts and getLetterPosition directly.
 */
package com.obnefen.zhcrm.module.features.contact.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.bean.ContactComparator;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.features.contact.AddressBookActivity;
import com.obnefen.zhcrm.module.features.contact.ContactsDetailsActivity;
import com.obnefen.zhcrm.module.features.contact.PhoneContactsProvider;
import com.obnefen.zhcrm.start.SignedInScreens;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The address book as the work tab opens it: sync, search, department filter, letter index, side menu. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest extends SignedInScreens {


	@Before
	public void setUp() throws Exception {
		// The two users differ in office id and mobile; "0003" later matches only wangwu's
		// 13900000003.
		server.store().save("user", new JSONObject().put("userId", "lisi").put("userName", "李四").put("initial", "L")
				.put("officeId", 2).put("office", "技术部").put("mobile", "13900000002"));
		server.store().save("user", new JSONObject().put("userId", "wangwu").put("userName", "王五").put("initial", "W")
				.put("officeId", 1).put("office", "销售部").put("mobile", "13900000003"));
	}

	private static List<String> shown(AddressBookContentFragment book) {
		List<String> names = new ArrayList<String>();
		for (ContactBean contact : book.contactAdapter.getData()) {
			names.add(contact.getName());
		}
		return names;
	}

	/**
	 * Sync fills the book from the server, search finds by number, a department shows its own
	 * people, a letter jumps to its row and a row opens the contact's details.
	 */
	@Test
	public void syncSearchFilterAndOpen() throws Exception {
		AddressBookActivity activity = Robolectric.buildActivity(AddressBookActivity.class,
				new Intent(JYApplication.getInstance(), AddressBookActivity.class)).setup().get();
		// Idling the main looper runs posted work, so the fragments are attached before they are
		// looked up by tag.
		ShadowLooper.idleMainLooper();
		final AddressBookContentFragment book = (AddressBookContentFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("101");
		// The await after this click gives the sync time to finish; the adapter's count is the
		// signal.
		book.getView().findViewById(R.id.iv_menu).performClick();
		await(new Condition() {
			public boolean holds() {
				return book.contactAdapter.getCount() == 3;
			}
		});
		// Rows follow their initials, L, W and Z.
		assertEquals(Arrays.asList("李四", "王五", "张三"), shown(book));

		book.getView().findViewById(R.id.iv_search).performClick();
		// The search text filters at once, since the result is asserted with no wait.
		book.searchEdit.setText("0003");
		assertEquals(Arrays.asList("王五"), shown(book));
		// Clearing the search lets the department filter start from the full list.
		book.searchEdit.setText("");

		book.getView().findViewById(R.id.edt_officePath).performClick();
		ListView departments = (ListView) book.departmentPopup.getContentView();
		// The department filter finishes later, hence the await.
		departments.performItemClick(null, 2, 2); // 所有人, 销售部, 技术部
		await(new Condition() {
			public boolean holds() {
				return book.contactAdapter.getCount() == 1;
			}
		});
		assertEquals(Arrays.asList("李四"), shown(book));
		assertEquals("技术部", book.officePathText.getText().toString());

		// After the filter, row 0 is 李四, and the details intent carries his id as "userid".
		book.contactListView.performItemClick(null, 0, 0);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContactsDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("lisi", details.getStringExtra("userid"));
		// The sync also stored the users locally, with the mobile from the server.
		assertEquals("13900000002", DownloadDao.getInstance().getContactById("lisi").getMobile());
	}

	/**
	 * The side menu's "手机通讯录" replaces the company book with the phone's contacts, their
	 * numbers without "+86", spaces or dashes, sorted by initial.
	 */
	@Test
	public void sideMenuOpensThePhonesBook() throws Exception {
		// install() clears phones, so it must come before the rows are added.
		PhoneContactsProvider.install();
		// This number should come back as "13800000001" once "+86", spaces and dashes are
		// stripped.
		PhoneContactsProvider.phones.add(new String[] { "Zoe", "+86 138-0000 0001", "1" });
		PhoneContactsProvider.phones.add(new String[] { "Amy", "139 0000 0002", "2" });
		AddressBookActivity activity = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		AddressBookMenuFragment menu = (AddressBookMenuFragment) activity.getSupportFragmentManager().findFragmentByTag("menu");
		menu.getView().findViewById(R.id.btn_addressPhone).performClick();
		ShadowLooper.idleMainLooper();
		final AddressBookContentFragment book = (AddressBookContentFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("103");
		await(new Condition() {
			public boolean holds() {
				return book.contactAdapter != null && book.contactAdapter.getCount() == 2;
			}
		});
		assertEquals("手机通讯录", ((TextView) book.getView().findViewById(R.id.tv_title)).getText().toString());
		assertEquals(Arrays.asList("Amy", "Zoe"), shown(book));
		// Index 1 is Zoe, because Amy sorts first.
		assertEquals("13800000001", book.contactAdapter.getData().get(1).getPhone());
	}

	/**
	 * Beans built here have only the fields that sorting and search read.
	 */
	private static ContactBean contact(String name, String initial, String mobile, String office) {
		ContactBean contact = new ContactBean();
		contact.setName(name);
		contact.setInitial(initial);
		contact.setMobile(mobile);
		contact.setOffice(office);
		return contact;
	}

	/**
	 * Contacts sort by initial with "#" last; search matches name, initial, number or department
	 * in any case; a letter goes to its first row or the next one.
	 */
	@Test
	public void sortingSearchMatchingAndLetterIndex() throws Exception {
		AddressBookActivity activity = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		AddressBookContentFragment book = (AddressBookContentFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("101");
		List<ContactBean> contacts = new ArrayList<ContactBean>(Arrays.asList(contact("Zoe", "Z", "138", "Sales"),
				contact("8号", "#", "139", "Ops"), contact("Amy", "A", "137", "Tech"), contact("9号", "#", "150", "Ops")));
		// "#" sorts after letters, and equal initials keep the order 8号, 9号.
		Collections.sort(contacts, new ContactComparator());
		// The fragment's list and the adapter get the same four contacts, so filtering and display
		// start from the same data.
		book.contacts = contacts;
		book.contactAdapter.setData(contacts);
		assertEquals(Arrays.asList("Amy", "Zoe", "8号", "9号"), shown(book));

		// "TECH" matches Amy's office "Tech" regardless of case.
		book.filterContacts("TECH");
		assertEquals(Arrays.asList("Amy"), shown(book));
		// "13" matches 138, 139 and 137 but not 150, giving three rows.
		book.filterContacts("13");
		assertEquals(3, shown(book).size());
		book.filterContacts("z");
		assertEquals(Arrays.asList("Zoe"), shown(book));

		book.filterContacts("");
		// No row starts with "M", so the next letter's first row, Zoe at index 1, is returned; "#"
		// gives 8号 at index 2.
		assertEquals(1, book.getLetterPosition("M"));
		assertEquals(2, book.getLetterPosition("#"));
	}
}

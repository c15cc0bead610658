/*
 * Serves phone contacts and records inserts through two static lists that tests read and fill
 * directly. query builds a MatrixCursor from phones for phone URIs, and insert copies each
 * ContentValues into inserted. Because both lists are static, install() must run before a test
 * adds phones.
 */
package com.obnefen.zhcrm.module.features.contact;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts provider for tests: phone rows {name, number, contact id} to query, and
 * every row inserted kept in {@link #inserted}. {@link #install()} registers a fresh one.
 */
public class PhoneContactsProvider extends ContentProvider {
	/**
	 * Each entry is {display name, number, contact id}, and query keeps their order.
	 */
	public static final List<String[]> phones = new ArrayList<String[]>();
	public static final List<ContentValues> inserted = new ArrayList<ContentValues>();

	public static void install() {
		phones.clear();
		inserted.clear();
		Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// Without a projection the cursor gets two default columns, and any URI that is not for
		// phones returns it with no rows.
		MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[] { "_id", "title" });
		// The prefix match also catches phone URIs with a path appended to Phone.CONTENT_URI.
		if (uri.toString().startsWith(Phone.CONTENT_URI.toString())) {
			for (String[] phone : phones) {
				Object[] row = new Object[cursor.getColumnCount()];
				for (int i = 0; i < row.length; i++) {
					String column = cursor.getColumnName(i);
					// Any column other than these three is filled with null.
					row[i] = Phone.DISPLAY_NAME.equals(column) ? phone[0] : Phone.NUMBER.equals(column) ? phone[1]
							: Phone.CONTACT_ID.equals(column) ? phone[2] : null;
				}
				cursor.addRow(row);
			}
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// A copy is stored, so the caller changing its values afterwards does not change the
		// recorded row.
		inserted.add(new ContentValues(values));
		// Ids follow the insert count from 1: the third insert returns the given URI with "/3"
		// appended.
		return Uri.withAppendedPath(uri, String.valueOf(inserted.size()));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}

/*
 * Reads phone entries from the Android contacts provider and writes new contacts into it.
 * getContacts and hasContact share one projection and read its columns by position. Both normalise
 * each number the same way, dropping dashes, spaces and a leading +86. addContact first calls
 * hasContact to skip a name and number pair that already exists. It then calls getGroups to find
 * or create the 同事 group, and writes name, phone, email and membership rows under one new raw
 * contact. getSortedContacts reuses getContacts and orders the result with ContactComparator.
 */
package com.obnefen.zhcrm.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.bean.ContactComparator;
import com.obnefen.zhcrm.bean.GroupBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

public class ContactUtils {
	/**
	 * Column order here fixes the cursor indexes used below: 0 is the display name, 1 the number
	 * and 2 the contact id, so reordering this array breaks getContacts and hasContact.
	 */
	private final static String[] projection = { Phone.DISPLAY_NAME,
				Phone.NUMBER, Phone.CONTACT_ID };
	
	/**
	 * 获取联系人
	 * 
	 * @param context
	 * @return
	 */
	public static List<ContactBean> getContacts(Context context) {
		// Passing true keeps every phone row, so a contact with two numbers yields two entries.
		return getContacts(context, true);
	}

	/**
	 * 获取联系人
	 * 
	 * @param context
	 * @param duplicated
	 * @return
	 */
	public static List<ContactBean> getContacts(Context context, boolean duplicated) {
		List<ContactBean> contacts = new ArrayList<ContactBean>();
		// Holds the contact ids already emitted and is consulted only when duplicated is false.
		TreeSet<String> idTreeSet = new TreeSet<String>();
		ContactBean contact=null;
		
		ContentResolver cr = context.getContentResolver();

		// Queries phone data rows, one per number, sorted by display name on the provider side.
		Cursor cursor = cr.query(Phone.CONTENT_URI, projection, null, null,
				"display_name");

		if (null != cursor) {
			while (cursor.moveToNext()) {
				contact = new ContactBean();
				String number = cursor.getString(1);
				// Rows without a number are dropped before any other field is read.
				if (TextUtils.isEmpty(number))
					continue;

				String name = cursor.getString(0);
				// With duplicated false, only the first row for each contact id is kept, and only
				// then is the contact id set on the bean; with true the id stays unset.
				if (!duplicated) {
					String id = cursor.getString(2);
					if (idTreeSet.contains(id))
						continue;
					
					idTreeSet.add(id);
					contact.setContactId(id);
				}
				
				contact.setName(name);
				// Example: "+86 138-0000-0000" becomes "+8613800000000" and then "13800000000".
				number = number.replaceAll("-", "").replaceAll(" ", "");
				if (number.startsWith("+86")) {
					number = number.substring(3);
				}
				contact.setPhone(number);
				contact.setType(10);
				contact.setLevel(-3);
				
				contacts.add(contact);
			}
			cursor.close();
		}
		
		return contacts;
	}

	/**
	 * 添加联系人
	 * 
	 * @param context
	 * @param name
	 * @param mobile
	 *            ,workPhone,homePhone,email
	 * 
	 */
	public static void addContact(Context context, String name, String mobile,
			String workPhone, String homePhone, String email) {
		
		// The duplicate check passes true, so every phone row is compared and a match on any of a
		// contact's numbers counts; the mobile argument is compared exactly as given.
		try {
			// 判断是否已经有该人
			if (hasContact(context, name, mobile, true)) {
				CommonUtils.showInfoMessage("联系人已经存在手机通讯录");
				return;
			}
			
			Uri contactUri;
			ContentResolver resolver;
			/**
			 * 首先向RawContacts.CONTENT_URI执行一个空值插入，目的是获取系统返回的rawContactId 这时后面插入data表的依据
			 * 分组固定为“同事”
			 */
			
			List<GroupBean> groups = getGroups(context);
			long _id=-1;
			// After this loop _id holds the id of the last group titled 同事, or stays -1 when there
			// is none.
			if( groups != null && groups.size() >0){	
				for(GroupBean group:groups){
					_id = "同事".equals(group.getTitle()) ? group.getId():_id;
				}
			}
			
			
			contactUri = RawContacts.CONTENT_URI;
			resolver = context.getContentResolver();
			ContentValues values = new ContentValues();
			// Inserting an empty row makes the provider create a raw contact, and the id parsed
			// from the returned URI ties every data row below to that contact.
			long rawContactId = ContentUris.parseId(resolver.insert(
					contactUri, values));
			
			// values is still empty at this point, so the group insert carries only the title; the
			// group list is then re-read to learn the new group's id.
			if(_id == -1){
				// 分组不存在时先创建“同事”分组
				values.put(ContactsContract.Groups.TITLE, "同事");
				context.getContentResolver().insert(ContactsContract.Groups.CONTENT_URI,values);
				
				groups = getGroups(context);
				if( groups != null){	
					for(GroupBean group:groups){
						_id = "同事".equals(group.getTitle()) ? group.getId():_id;
					}
				}
			}
			// Clearing drops the group title so it does not carry into the first data row.
			values.clear();
			
			// 插入联系人姓名
			contactUri = Data.CONTENT_URI;
			// Each data row needs the raw contact id and a MIME type, and values is cleared after
			// every insert so columns from one kind do not leak into the next.
			values.put(Data.RAW_CONTACT_ID, rawContactId);
			// 内容类型				插入联系人名字
			values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
			// 联系人的名字
			values.put(StructuredName.GIVEN_NAME, name);
			// 向联系人URI添加联系人名字
			resolver.insert(contactUri, values);
			values.clear();

			// 插入手机号码						
			values.put(Data.RAW_CONTACT_ID, rawContactId);
			values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			// 联系人的电话号码
			values.put(Phone.TYPE, "2");
			values.put(Phone.NUMBER, mobile);
			// 向联系人电话号码URI添加电话号码
			resolver.insert(contactUri, values);
			values.clear();
			
			// 插入工作号码						
			values.put(Data.RAW_CONTACT_ID, rawContactId);
			values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			// 联系人的电话号码
			values.put(Phone.NUMBER, workPhone);
			values.put(Phone.TYPE, Phone.TYPE_WORK);
			// 向联系人电话号码URI添加电话号码
			resolver.insert(contactUri, values);
			values.clear();
			
			// 插入号码（类型：工作传真）
			values.put(Data.RAW_CONTACT_ID, rawContactId);
			values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			// 联系人的电话号码
			values.put(Phone.NUMBER, homePhone);
			// The homePhone argument is stored with the work fax type, not a home type.
			values.put(Phone.TYPE, Phone.TYPE_FAX_WORK);
			// 向联系人电话号码URI添加电话号码
			resolver.insert(contactUri, values);
			values.clear();
			
			// 插入邮箱
			values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
			values.put(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
			values.put(Email.TYPE, "2");
			values.put(Email.DATA, email);
			resolver.insert(contactUri, values);
			values.clear();
			// 插入分组信息
			values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
			values.put(GroupMembership.MIMETYPE,GroupMembership.CONTENT_ITEM_TYPE);
			values.put(GroupMembership.GROUP_ROW_ID, _id); //这里的分组id，通过提供者查询获得
			
			context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
			
			// A zero id shows the permission hint instead of the success message; any exception
			// thrown along the way reaches the catch below and shows the same hint.
			if (rawContactId != 0) {
				CommonUtils.showInfoMessage("添加成功");
			}else{
				CommonUtils.showInfoMessage("请检查通讯录权限是否开启");
			}
			
		} catch (Exception e) {
			CommonUtils.showInfoMessage("请检查通讯录权限是否开启");
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 判断联系人是否在手机通讯录中已存在
	 * 
	 * @param context
	 * @param targetName
	 * @param targetNumber
	 * @param duplicated
	 * @return
	 */
	public static boolean hasContact(Context context, String targetName, String targetNumber, boolean duplicated) {
		TreeSet<String> idTreeSet = new TreeSet<String>();
		ContactBean contact=null;
		
		ContentResolver cr = context.getContentResolver();

		// Same query and number normalisation as getContacts, so the loop searches that list
		// without building it.
		Cursor cursor = cr.query(Phone.CONTENT_URI, projection, null, null,
				"display_name");

		if (null != cursor) {
			while (cursor.moveToNext()) {
				contact = new ContactBean();
				String number = cursor.getString(1);
				if (TextUtils.isEmpty(number))
					continue;

				String name = cursor.getString(0);
				if (!duplicated) {
					String id = cursor.getString(2);
					if (idTreeSet.contains(id))
						continue;
					
					idTreeSet.add(id);
					contact.setContactId(id);
				}
				
				number = number.replaceAll("-", "").replaceAll(" ", "");
				if (number.startsWith("+86")) {
					number = number.substring(3);
				}
				// Both the name and the normalised number must match exactly; the cursor is closed
				// here because the early return skips the close after the loop.
				if(name.equals(targetName) && number.equals(targetNumber)){
					cursor.close();
					return true;
				}
			}
			cursor.close();
		}
		
		return false;
	}

	/**
	 * 获取从A-Z排序的联系人列表
	 * 
	 * @param context
	 * @return
	 */
	public static List<ContactBean> getSortedContacts(Context context) {
		return getSortedContacts(context, true);
	}

	/**
	 * 获取从A-Z排序的联系人列表
	 * 
	 * @param context
	 * @param duplicated
	 * @return
	 */
	public static List<ContactBean> getSortedContacts(Context context, boolean duplicated) {
		List<ContactBean> contacts = null;
		// Both branches end in getContacts with the same flag value, since the one-argument form
		// passes true.
		if (duplicated) {
			contacts = getContacts(context);
		} else {
			contacts = getContacts(context, duplicated);
		}

		// Sorts in place with ContactComparator; getContacts never returns null, so an empty
		// result sorts to an empty list.
		Collections.sort(contacts, new ContactComparator());

		return contacts;
	}
	/**
	 * 获取联系人分组
	 * 
	 * @param context
	 * @return
	 */
	public static List<GroupBean> getGroups(Context context) {
		
		List<GroupBean> groups  = new ArrayList<GroupBean>();
		Cursor cursor = null;
		
		try {
			GroupBean group;
			String[] projection = new String[] {ContactsContract.Groups._ID, ContactsContract.Groups.TITLE };
			// Only groups whose DELETED column is 0 are returned, and the finally block closes the
			// cursor even if reading a row throws.
			cursor = context.getContentResolver().query(ContactsContract.Groups.CONTENT_URI, projection,
								ContactsContract.Groups.DELETED + " = ? ", new String[]{"0"}, null);

			while (cursor.moveToNext()) {
				group = new GroupBean();
				// Columns are looked up by name because this local projection is separate from the
				// class-level one.
				int id = cursor.getInt(cursor.getColumnIndex(ContactsContract.Groups._ID));
				String title = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.TITLE));
				group.setId(id);
				group.setTitle(title);
				Logger.e("MainActivity", "group id:" + id + ">>groupName:" + title);
				groups.add(group);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return groups;
	}
}

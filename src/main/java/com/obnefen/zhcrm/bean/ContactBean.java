/*
 * Carries one contact as a serializable record: identity, up to three mobiles and three phones,
 * and display data such as the avatar and sort initial. Most members only get or set a field, but
 * three derive values. getNumber picks the number to dial from defaultPhoneType or else the first
 * number set. getInitial yields a letter A to Z or "#". getInfoMap lists the contact details under
 * display labels in a fixed order.
 */
package com.obnefen.zhcrm.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * A person of the company address book (or of the phone book, with contactId set).
 */
public class ContactBean implements Serializable {
	/**
	 * A fixed version id keeps serialized beans readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String userId;
	private String name;
	private Department department;
	private String groupId;
	private String companyFlag;
	private String mobile;
	private String mobile2;
	private String mobile3;
	private String phone;
	private String phone2;
	private String phone3;
	/**
	 * Values 10 to 15 pick mobile, mobile2, mobile3, phone, phone2 or phone3 in that order; any
	 * other value, 0 included, means no preference.
	 */
	private int defaultPhoneType;
	private String email;
	private String fax;
	private String qq;
	private String msn;
	private String birthday;
	private String companyName;
	private String office;
	private int officeId;
	private String position;
	private String initial;
	private String avatarUrl;
	private int sex;
	/**
	 * Raw image bytes travel with the bean when it is serialized.
	 */
	private byte[] iconData;
	private String iconPath;
	private String contactId;
	private int type;
	private int level;
	private int matchIndex;
	private String matchText;

	public ContactBean() {
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Department getDepartment() {
		return department;
	}

	public void setDepartment(Department department) {
		this.department = department;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getCompanyFlag() {
		return companyFlag;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobile2() {
		return mobile2;
	}

	public void setMobile2(String mobile2) {
		this.mobile2 = mobile2;
	}

	public String getMobile3() {
		return mobile3;
	}

	public void setMobile3(String mobile3) {
		this.mobile3 = mobile3;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone2() {
		return phone2;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public String getPhone3() {
		return phone3;
	}

	public void setPhone3(String phone3) {
		this.phone3 = phone3;
	}

	public int getDefaultPhoneType() {
		return defaultPhoneType;
	}

	/**
	 * The number to dial: the one of defaultPhoneType (10 to 15, as in CallRecord.create), else the
	 * first one set, mobiles before phones; null when there is none.
	 */
	public String getNumber() {
		String[] numbers = { mobile, mobile2, mobile3, phone, phone2, phone3 };
		// The range check keeps the index within the six-entry array. With defaultPhoneType 13,
		// phone (index 3) is returned when set; an empty one falls through to the search below.
		if (defaultPhoneType >= 10 && defaultPhoneType <= 15 && !TextUtils.isEmpty(numbers[defaultPhoneType - 10])) {
			return numbers[defaultPhoneType - 10];
		}
		// Returns the first non-empty number in array order, so mobiles win over phones; a contact
		// with only phone2 set returns phone2.
		for (String number : numbers) {
			if (!TextUtils.isEmpty(number)) {
				return number;
			}
		}
		return null;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getMsn() {
		return msn;
	}

	public void setMsn(String msn) {
		this.msn = msn;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getOffice() {
		return office;
	}

	public void setOffice(String office) {
		this.office = office;
	}

	public int getOfficeId() {
		return officeId;
	}

	public void setOfficeId(int officeId) {
		this.officeId = officeId;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	/** The stored initial, else the name's first letter in upper case, or "#". */
	public String getInitial() {
		// A stored initial is returned as it is, even if it is not a letter.
		if (initial != null) {
			return initial;
		}
		char c = name == null || name.length() == 0 ? '#' : Character.toUpperCase(name.charAt(0));
		// Only ASCII A to Z pass: "li" gives "L", while a name starting with a digit or a Chinese
		// character gives "#".
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}

	public void setInitial(String initial) {
		this.initial = initial;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public byte[] getIconData() {
		return iconData;
	}

	public void setIconData(byte[] iconData) {
		this.iconData = iconData;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMatchIndex(int matchIndex) {
		this.matchIndex = matchIndex;
	}

	public void setMatchText(String matchText) {
		this.matchText = matchText;
	}

	/** Detail rows, label to value, in display order. */
	public LinkedHashMap<String, String> getInfoMap() {
		// Insertion order is kept, so rows come out in this order. Unset fields stay in as null
		// values, so the map always has eleven entries.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("手机", mobile);
		map.put("手机2", mobile2);
		map.put("手机3", mobile3);
		map.put("工作电话", phone);
		map.put("休息电话", phone2);
		map.put("其他电话", phone3);
		map.put("传真", fax);
		map.put("电子邮箱", email);
		map.put("QQ", qq);
		map.put("MSN", msn);
		map.put("生日", birthday);
		return map;
	}
}

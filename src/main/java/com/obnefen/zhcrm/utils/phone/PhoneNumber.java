package com.obnefen.zhcrm.utils.phone;

/**
 * A mainland China phone number. Spaces and a leading +86/0086 are ignored; "-" and "#" may
 * separate the area code and an extension.
 */
public class PhoneNumber {
	private static final String MOBILE = "1[3-9]\\d{9}";
	// area code 0xx/0xxx and a 7-8 digit local number, or a local number alone (not starting with
	// 0 or 1); then an optional extension
	private static final String FIXED = "(0\\d{2,3}[#-]?\\d{7,8}|[2-9]\\d{6,7})([#-]\\d{1,6})?";
	// 400/800 service numbers
	private static final String SERVICE = "[48]00[#-]?\\d{3}[#-]?\\d{4}";

	private final String number;

	public PhoneNumber(String text) {
		String n = text == null ? "" : text.replace(" ", "");
		if (n.startsWith("+86"))
			n = n.substring(3);
		else if (n.startsWith("0086"))
			n = n.substring(4);
		number = n;
	}

	public boolean isMobile() {
		return number.matches(MOBILE);
	}

	public boolean isValid() {
		return isMobile() || number.matches(FIXED) || number.matches(SERVICE);
	}
}

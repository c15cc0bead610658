/*
 * Checks PhoneNumber's validity and mobile tests on three sets. The first is 11-digit mobiles,
 * with an optional +86 and spaces. The second is fixed lines with "#" or "-" separators and
 * extensions. The third is malformed input, including empty and null, which fails both checks.
 */
package com.obnefen.zhcrm.utils.phone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The number check that dialing, the phone menu and phone form fields rest on. */
public class PhoneNumberTest {

	@Test
	public void mobileNumbersAreValidAndMobile() {
		for (String n : new String[] { "13812345678", "+8618612345678", "138 1234 5678" }) {
			// Each number is passed as the assertion message, so a failure names it.
			assertTrue(n, new PhoneNumber(n).isValid());
			assertTrue(n, new PhoneNumber(n).isMobile());
		}
	}

	@Test
	public void fixedLinesAreValidButNotMobile() {
		// the dialer turns "-" into "#" before checking
		for (String n : new String[] { "010#12345678", "0755-8765432", "87654321", "010#12345678#801", "400#123#4567" }) {
			assertTrue(n, new PhoneNumber(n).isValid());
			assertFalse(n, new PhoneNumber(n).isMobile());
		}
	}

	@Test
	public void malformedNumbersAreInvalid() {
		for (String n : new String[] { "", null, "1381234567", "138123456789", "12012345678", "abc", "010#123", "12345" }) {
			// String.valueOf turns null into "null" for the message. Ten or twelve digits fail,
			// and so does an 11-digit number starting "120".
			assertFalse(String.valueOf(n), new PhoneNumber(n).isValid());
			assertFalse(String.valueOf(n), new PhoneNumber(n).isMobile());
		}
	}
}

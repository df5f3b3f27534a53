/*
 * Checks user-entered text: instance regex matchers for IDs, remarks, subjects and names, plus
 * static length-only checks for phone numbers and zip codes.
 */
package com.quaralio.mcf.utils;

public class InputValidation {

	/**
	 * Returns null when s is one or more ASCII letters or digits, otherwise an error message; an
	 * empty s fails.
	 */
	public static String InputID(CharSequence s, String fragment) {
		String validationText = null;

		if (!s.toString().matches("[a-zA-Z0-9]+")) {
			validationText = "Wrong Character Entered";
		}

		return validationText;
	}

	public boolean IdMatcher(String pStringToMatch, String pMatcherType) {
		Boolean PaternMatched = false;

		// The nested brackets form one class of letters, digits, '-', '_' and '+', which must
		// occur 3 to 10 times.
		if (pStringToMatch.matches("[[a-zA-Z][0-9][-_+]]{3,10}+"))
			PaternMatched = true;
		else
			PaternMatched = false;

		return PaternMatched;
	}

	// For Remarks Matcher
	public boolean RemarksMatcher(String pStringToMatch, String pMatcherType) {
		Boolean PaternMatched = false;

		// Like IdMatcher, but 1 to 2000 characters, with '.', whitespace, ',', '{' and '}' also allowed.
		if (pStringToMatch.matches("[[a-zA-Z]{2,}[0-9][-_+.]\\s]{1,2000}+"))
			PaternMatched = true;
		else
			PaternMatched = false;

		return PaternMatched;

	}

	public boolean SubjectMather(String pStringToMatch, String pMatcherType) {
		Boolean PaternMatched = false;
		// Same character set as RemarksMatcher minus '_' and '+', but only 1 to 45 characters.
		if (pStringToMatch.matches("[[a-zA-Z]{2,}[0-9][-.]\\s]{1,45}+"))
			PaternMatched = true;
		else
			PaternMatched = false;

		return PaternMatched;
	}

	public boolean ComplaintFullName(String pStringToMatch, String pMatcherType) {
		Boolean PaternMatched = false;

		if (pStringToMatch.matches("[a-zA-Z\\s]+"))
			PaternMatched = true;
		else
			PaternMatched = false;

		return PaternMatched;
	}

	/**
	 * Checks length only, 6 to 10 characters inclusive; digits are not enforced.
	 */
	public static boolean isValidMobile(String phone) {
        boolean check;
        if (phone.length() < 6 || phone.length() > 10) {
            check = false;
        } else {
            check = true;
        }
        return check;
    }

	/**
	 * Any 6 characters pass, letters included.
	 */
	public static boolean isValidZipcode(String zipcode) {
		boolean check;
		if (zipcode.length() != 6) {
			check = false;
		} else {
			check = true;
		}
		return check;
	}


}

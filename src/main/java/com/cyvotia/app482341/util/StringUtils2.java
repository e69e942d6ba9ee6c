/*
 * isEmpty is true for null or whitespace-only strings; isBlankOrNull also counts "null" in any
 * letter case.
 */
package com.cyvotia.app482341.util;

public final class StringUtils2 {
	
	public static final boolean isEmpty(String s) {
		return (s == null || s.trim().length() == 0);
	}

	public static final boolean isBlankOrNull(String s) {
		if (!isEmpty(s)) {
			if (s.trim().equalsIgnoreCase("null")) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}
}

// Stand-in for Socialize StringUtils (outside library); only the members this app calls.
package com.socialize.util;

public class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}

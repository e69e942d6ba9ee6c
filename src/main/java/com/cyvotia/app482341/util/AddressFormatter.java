/*
 * Joins the usable parts of an Android Address, in fixed order, into one space-separated line.
 */
package com.cyvotia.app482341.util;

import android.location.Address;

public final class AddressFormatter {
	/*
	 * Formats an Address object into the following String format:
	 * 
	 * featureName addressLine1 addressLine2 ... addressLineN? locality adminArea
	 * countryName
	 */
	public static final String formatAddress(Address addr) {
		StringBuilder text = new StringBuilder();
		
		if (!StringUtils2.isBlankOrNull(addr.getFeatureName())) {
			text.append(addr.getFeatureName()).append(" ");
		}
		
		// Indexes run from 0 through getMaxAddressLineIndex inclusive. With no lines that index is
		// -1, so the loop is skipped.
		for (int i = 0; i <= addr.getMaxAddressLineIndex(); i++) {
			if (!StringUtils2.isBlankOrNull(addr.getAddressLine(i))) {
				text.append(addr.getAddressLine(i)).append(" ");
			}
		}
				
		if (!StringUtils2.isBlankOrNull(addr.getLocality())) {
			text.append(addr.getLocality()).append(" ");
		}

		if (!StringUtils2.isBlankOrNull(addr.getAdminArea())) {
			text.append(addr.getAdminArea()).append(" ");
		}

		if (!StringUtils2.isBlankOrNull(addr.getCountryName())) {
			text.append(addr.getCountryName()).append(" ");
		}
		
		// Trim drops the trailing space. An address with no usable parts yields an empty string.
		return text.toString().trim();
	}

}

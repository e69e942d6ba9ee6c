/*
 * Returns the MD5 digest of a string as lowercase hex, or an empty string when MD5 is unavailable.
 */
package com.cyvotia.app482341.util;

import com.cyvotia.app482341.errors.ErrorLogger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Hashing {
	
	public static final String md5Hex(String value) {
		String hex = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			
			md.update(value.getBytes());
			byte[] digest = md.digest();

			StringBuilder sb = new StringBuilder();
			for (int i = 0 ; i < digest.length ; i++) {
				// Each byte is masked to 0-255 and padded to two digits, so 0x0A gives "0a" and
				// the result is 32 characters.
				String digestHex = Integer.toHexString(0xFF & digest[i]); 
				if ( digestHex.length() == 1 ) {
					sb.append("0");
				} 
				sb.append(digestHex);
			}
			hex = sb.toString();
			
		} catch (NoSuchAlgorithmException e) {
			ErrorLogger.log(e);
		}
		return hex;
	}
	
}

package com.cyvotia.app482341.util;

import com.cyvotia.app482341.errors.ErrorLogger;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class BigIntHasher {
	
	static MessageDigest messageDigest = null;
	
	static {
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			ErrorLogger.log(e);
		}
	}
	
	/*
	 * Returns the MD5 hash of the given string as 32 zero-padded hex digits,
	 * or the string itself if MD5 is unavailable.
	 */
	public static String md5Hash(String str) {
		String result = str;
		
		try {
			// Retries the lookup when the static initializer failed, and falls back to returning
			// str itself.
			if (messageDigest == null) {
				messageDigest = MessageDigest.getInstance("MD5");
			}
			byte[] digest = messageDigest.digest(str.getBytes());
			// Signum 1 keeps the value positive. toString(16) drops leading zeros, which the loop
			// pads back to 32 digits.
			BigInteger tmp = new BigInteger(1, digest);
			String hashedStr = tmp.toString(16);

			while (hashedStr.length() < 32) {
				hashedStr = "0" + hashedStr;
			}
			result = hashedStr;
			
		} catch(NoSuchAlgorithmException e) {
			ErrorLogger.log(e);
		}
		
		return result;
	}

}

package com.cyvotia.app482341.util;

/**
 * A simple class to hold a pair of integers.
 */
public final class IntPair {
	
	/**
	 * Public mutable fields. Both are 0 until assigned.
	 */
	public int first;
	public int second;

}

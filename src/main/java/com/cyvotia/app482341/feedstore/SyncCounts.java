package com.cyvotia.app482341.feedstore;

/**
 * Each of added, updated and deleted is the count returned by insert, update or delete, and stays
 * 0 when there is nothing to do.
 */
public final class SyncCounts {
	/**
	 * New items added total
	 */
	public int added;
	/**
	 * Existing items updated total
	 */
	public int updated;
	/**
	 * Items deleted total
	 */
	public int deleted;
	/**
	 * Total items processed
	 */
	public int processed;
}

package com.cyvotia.app482341.feedstore;

/**
 * Identifiers are compared by equals against those from FeedSyncer.findMatching.
 */
public interface Identifiable {
	/**
	 * Get the unique identifier
	 */
	public Object getIdentifier();
}

package com.cyvotia.app482341.m;

/**
 * Represents a target of a URL.
 */
public interface UrlSource {
	/**
	 * Gets the target of the URL.
	 * @return A URL.
	 */
	String getUrl();
}

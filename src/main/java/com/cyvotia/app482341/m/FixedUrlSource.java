package com.cyvotia.app482341.m;

/**
 * The URL target is fixed, can't be modified after instantation.
 */
public final class FixedUrlSource implements UrlSource {
	/**
	 * Assigned only in the constructor. It may be null; load passes it to the downloader
	 * unchanged.
	 */
	private String url;

	/**
	 * Creates a new instance with a fixed target.
	 *
	 * @param url  The URL target.
	 */
	public FixedUrlSource(final String url) {
		super();
		this.url = url;
	}

	@Override
	public final String getUrl() {
		return this.url;
	}
}

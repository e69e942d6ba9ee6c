/*
 * Carries a fetch's status code, content length and open stream.
 */
package com.cyvotia.app482341.download;

import java.io.InputStream;

public final class DownloadResult {
	public int status;
	public long contentLength = -1;
	public InputStream stream = null;
}

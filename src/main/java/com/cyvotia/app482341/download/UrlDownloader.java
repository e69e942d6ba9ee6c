/*
 * Opens a URL through java.net.URL and returns its stream for the inherited download method to
 * copy, mapping failures to the same status codes HttpDownloader uses. init and close have nothing
 * to set up or release.
 */
package com.cyvotia.app482341.download;

import android.content.Context;

import com.cyvotia.app482341.callbacks.StringCallback;
import com.cyvotia.app482341.errors.ErrorLogger;
import com.cyvotia.app482341.tracking.ManagerModule;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;

public final class UrlDownloader extends AbstractDownloader {
	private int connectTimeoutMs = 20000;
	private int readTimeoutMs = 20000;
	
	public UrlDownloader(Context ctx) {
		super(ctx);
	}

	/*
	 * Downloads a resource and provides back an InputStream
	 * @param respUrl URL of the resource to download
	 * @return the result, holding the stream on success
	 */
	@Override
	public DownloadResult fetch(String respUrl, StringCallback callback) {
		DownloadResult result = new DownloadResult();
		try {
			ManagerModule.getLogger().info("Opening URL ["+respUrl+"]");
			URL url = new URL(respUrl);
			// contentLength stays at its default of -1, so download reports progress in kilobytes
			// and can only enforce maxSize while reading.
			result.stream = url.openStream();
			// Set only after openStream returns, so any exception leaves a null stream and the
			// status from its catch.
			result.status = 16777217;
		} catch (MalformedURLException mfe) {
			ErrorLogger.logWarning("Invalid URL "+respUrl, mfe);
			result.status = 268439553;
		} catch (ConnectTimeoutException cte) {
			ErrorLogger.logWarning("Connection timeout "+respUrl, cte);
			result.status = 268439552;
		} catch (FileNotFoundException fnfe) {
			ErrorLogger.logWarning("Resource not found "+respUrl, fnfe);
			result.status = 268435457;
		} catch (IOException ioe) {
			ErrorLogger.logWarning("Connection failure "+respUrl, ioe);
			result.status = 268435473;
		}
		return result;
	}

	@Override
	public void init(Context ctx) {
		//nothing to do
	}

	@Override
	public void close(Context ctx) {
		//nothing to do
	}
}

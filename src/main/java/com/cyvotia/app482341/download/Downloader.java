package com.cyvotia.app482341.download;

import android.content.Context;

import com.cyvotia.app482341.callbacks.StringCallback;

import java.io.OutputStream;

/**
 * Implementations are initialized with init before use and released with close. Statuses are read
 * through the mask 0x11000000: 16777216 is the success type and 268435456 the failure type.
 */
public interface Downloader {
	/**
	 * Downloads a resource and writes it to an output stream
	 * @param respUrl URL of the resource to download
	 * @param output stream to write to
	 * @return status See {@link DownloadResult}
	 */
	public int download(String respUrl, OutputStream output, StringCallback callback);
	
	/**
	 * Downloads a resource and provides back an InputStream
	 * @param respUrl URL of the resource to download
	 * @return status See {@link DownloadResult}
	 */
	public DownloadResult fetch(String respUrl, StringCallback callback);
	
	/**
	 * Cleanup related to this Downloader instance
	 * @param ctx Context to use
	 */
	public void close(Context ctx);
	
	/**
	 * Initialize this Downloader
	 * @param ctx Context to use
	 */
	public void init(Context ctx);
}

package com.cyvotia.app482341.download;

import android.content.Context;

import com.cyvotia.app482341.errors.ErrorLogger;
import com.cyvotia.app482341.callbacks.StringCallback;
import com.cyvotia.app482341.tracking.ManagerModule;

import java.io.OutputStream;

/**
 * Tries the primary downloader and repeats the request on the fallback when the primary fails.
 */
public final class FallbackDownloader implements Downloader {
	private Downloader primary, fallback;
	
	public FallbackDownloader(Downloader primary, Downloader fallback) {
		this.primary = primary;
		this.fallback = fallback;
	}

	/**
	 * Downloads a resource and writes it to an output stream
	 * @param respUrl URL of the resource to download
	 * @param output stream to write to
	 * @return status See {@link DownloadResult}
	 */
	@Override
  public int download(String respUrl, OutputStream output, StringCallback callback) {
		int status;
		try {
			// Any exception from the primary is turned into a failure status so the fallback still
			// gets a chance.
			status = primary.download(respUrl, output, callback);
		}
		catch(Exception e) {
			ErrorLogger.log(e);
			// 268435712 has the failure type under the mask, so this always leads to the fallback.
			status = 268435712;
		}
		//fall back on any failure except max size (268439568) and out of memory (268435472)
		if((0x11000000&status) == 268435456 && status != 268439568 && status != 268435472) {
			ManagerModule.getLogger().warn("Primary downloader ["+primary.getClass().getSimpleName()+"] failed, falling back to ["+fallback.getClass().getSimpleName()+"]");
			status = fallback.download(respUrl, output, callback);
		}
		return status;
	}

	/*
	 * Downloads a resource and provides back an InputStream
	 * @param respUrl URL of the resource to download
	 * @return the result of the primary downloader, or of the fallback if the primary failed
	 */
	@Override
  public DownloadResult fetch(String respUrl, StringCallback callback) {
		DownloadResult result = new DownloadResult();
		// Kept if primary.fetch throws. Its failure type sends the request to the fallback.
		result.status = 268435712;
		try {
			result = primary.fetch(respUrl, callback);
		}
		catch(Exception e) {
			ErrorLogger.log(e);
		}
		//fall back on any failure except max size (268439568) and out of memory (268435472)
		if((result.status&0x11000000) == 268435456 && result.status != 268439568 && result.status != 268435472) {
			ManagerModule.getLogger().warn("Primary downloader ["+primary.getClass().getSimpleName()+"] failed, falling back to ["+fallback.getClass().getSimpleName()+"]");
			result = fallback.fetch(respUrl, callback);
		}
		return result;
	}

	@Override
	public void init(Context ctx) {
		// Both are initialized and closed, because either may serve a request.
		primary.init(ctx);
		fallback.init(ctx);
	}

	@Override
	public void close(Context ctx) {
		primary.close(ctx);
		fallback.close(ctx);
	}
}

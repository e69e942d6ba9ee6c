package com.cyvotia.app482341.download;

import android.content.Context;

import com.cyvotia.app482341.R;
import com.cyvotia.app482341.errors.ErrorLogger;
import com.cyvotia.app482341.callbacks.StringCallback;
import com.cyvotia.app482341.tracking.ManagerModule;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Turns the stream from fetch into a write to an output stream, with progress messages and a size
 * limit.
 */
public abstract class AbstractDownloader implements Downloader {
	protected Context context;
	/**
	 * 5242880 bytes is 5 x 1024 x 1024. A download of exactly this size still passes, because only
	 * bytesRead > maxSize fails.
	 */
	private long maxSize = 5242880; //5MB default max size
	private int bufferSize = 4096;
	private final NumberFormat byteFormat = new DecimalFormat("##0");
	private final NumberFormat kbFormat = new DecimalFormat("##,##0KB");
	public AbstractDownloader(Context ctx) {
		context = ctx;
	}

	/**
	 * Downloads a resource and writes it to an output stream
	 * @param respUrl URL of the resource to download
	 * @param output stream to write to
	 * @return status See {@link DownloadResult}
	 */
	@Override
  public final int download(String respUrl, OutputStream output, StringCallback callback) {
		DownloadResult result;
		InputStream stream = null;
		int status;
		try {
			result = fetch(respUrl, callback);
			//0x11000000 masks the result type, 16777216 is the success type
			if((result.status&0x11000000) == 16777216) {
				stream = result.stream;
				if (callback!=null) {
					callback.onMessage(context.getString(R.string.net_downloading));		
				}
				// Also of the success type under the 0x11000000 mask.
				status = 16777217;
				// Closing stream in the finally block also releases this wrapper's source.
				InputStream bis = new BufferedInputStream(stream, bufferSize);
				int len;
				long bytesRead = 0;
				byte[] buffer = new byte[bufferSize];
				long contentLength = result.contentLength;
				//a read of zero bytes keeps the loop going, only the end of the stream stops it
				while ((len = bis.read(buffer, 0, buffer.length)) >= 0) {
					if (len > 0) {
						ManagerModule.getLogger().debug("Read ["+len+"] bytes");
						bytesRead += len;
						if (callback!=null) {
							if (contentLength>0) {
								// For example, 2048 of 8192 bytes gives "25%".
								callback.onMessage(context.getString(R.string.net_downloading)+byteFormat.format(((float)bytesRead/contentLength)*100f)+"%");		
							}
							else {
								// Used when the length is unknown (-1) or zero. For example, 3072
								// bytes gives "3KB".
								callback.onMessage(context.getString(R.string.net_downloading)+kbFormat.format(((float)bytesRead)/1024));								
							}
						}
						// The check runs before the write, so the chunk that crosses the limit is
						// never written. Bytes already written stay in the output.
						if(maxSize>0 && bytesRead>maxSize) {
							//max size exceeded
							status = 268439568;
							break;
						}
						ManagerModule.getLogger().debug("Writing ["+len+"] bytes");
						output.write(buffer, 0, len);
					}
				}
				// The output is flushed but left open for the caller.
				output.flush();
			}
			else {
				if (callback!=null) {
					callback.onMessage(context.getString(R.string.net_error));					
				}
				status = result.status;
			}
		} catch (IOException ioe) {
			// Read and write failures both end here, as connection failures.
			ErrorLogger.log(ioe);
			//connection failure
			status = 268435473;
		}
		finally {
			// Set only when fetch succeeded, so a failed fetch has nothing to close.
			if(stream!=null) {
				try {
					stream.close();
				} catch (IOException ioe) {
					ErrorLogger.log(ioe);
				}
			}
		}
		return status;
	}
	
	/**
	 * Downloads a resource and provides back an InputStream
	 * @param respUrl URL of the resource to download
	 * @return status See {@link DownloadResult}
	 */
	@Override
  public abstract DownloadResult fetch(String respUrl, StringCallback callback);

	/**
	 * Get the max download size in bytes
	 * If the resource size exceeds the max, the download will fail.
	 * A value of 0 or less disables the check while reading the stream
	 */
	public final long getMaxSize() {
		return maxSize;
	}

	/**
	 * Sets the max download size in bytes.
	 * If the resource size exceeds the max, the download will fail.
	 * A value of 0 or less disables the check while reading the stream
	 */
	public final void setMaxSize(long maxSize) {
		this.maxSize = maxSize;
	}
}

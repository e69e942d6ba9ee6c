package com.cyvotia.app482341.m;

import com.cyvotia.app482341.callbacks.ItemCallback;
import com.cyvotia.app482341.download.Downloader;
import com.cyvotia.app482341.errors.ErrorLogger;
import com.cyvotia.app482341.tracking.ManagerModule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Subclasses supply the result object and the parser. load holds the whole download in memory
 * before parsing.
 */
public abstract class StreamLoader {
	private Downloader downloader;

	/**
	 * Instantiates a new {@code StreamLoader} that downloads through a {@link Downloader} instance.
	 * @param downloader  The downloader that fetches the data.
	 */
	public StreamLoader(final Downloader downloader) {
		super();
		this.downloader = downloader;
	}

	/**
	 * Downloads the data at the URL of the given source into memory and parses it.
	 *
	 * @param urlSource     The source of the URL to load.
	 * @param callback      The callback passed to the downloader.
	 * @return The result carrying the download and parse flags.
	 */
	public final Flagged load(final UrlSource urlSource, final ItemCallback callback) {
		final Flagged result = this.createResult();
		final String url = urlSource.getUrl();

		ByteArrayOutputStream buffer = new ByteArrayOutputStream();

		try {
			ManagerModule.getLogger().debug("Writing data to memory buffer");
			// Let the downloader write the data into the memory buffer
			result.setFlags(this.downloader.download(url, buffer, callback));
			ManagerModule.getLogger().debug("Data written to memory buffer");
		} finally {
			try {
				// Closing a ByteArrayOutputStream has no effect, so toByteArray below still
				// returns the data. If download throws, the exception propagates after this close
				// and nothing is parsed.
				buffer.close();
			} catch (IOException e) {
				ErrorLogger.log(e);
			}
		}

		// Parse the buffered data only when the download flags allow it.
		if ((result.getFlags() & 0x11000000) == 0x1000000) {
			// Example: the initial flags 268435456, masked with 0x11000000, give 0x10000000 rather
			// than 0x1000000, so they skip parsing.
			final InputStream dataInputStream = new ByteArrayInputStream(buffer.toByteArray());

			try {
				// Now we can read back the data and parse it
				this.parse(result, urlSource, dataInputStream);

			} catch (SAXException e) {
				// These codes overwrite any flags that parse set before failing.
				result.setFlags(268435729);
				ErrorLogger.log(e);
			} catch (DOMException e) {
				result.setFlags(268435729);
				ErrorLogger.log(e);
			} catch (ParserConfigurationException e) {
				result.setFlags(268439569);
				ErrorLogger.log(e);
			} catch (Exception e) {
				// The connection has failed
				ErrorLogger.logError("Connection failure " + urlSource.getUrl(), e);
				// This catch-all also receives runtime exceptions thrown by parse.
				result.setFlags(268435473);
			} finally {
				try {
					dataInputStream.close();
				} catch (IOException e) {
					ErrorLogger.log(e);
				}
			}
		}

		return result;
	}

	public abstract void parse(final Flagged flaggedObject, final UrlSource urlSource, final InputStream inputStream)
			throws SAXException, ParserConfigurationException;

	public abstract Flagged createResult();
}

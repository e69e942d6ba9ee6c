/*
 * Fetches a URL by HTTP GET with the Apache HttpClient library and maps the response, or any
 * exception, to a DownloadResult status code. init builds the shared connection manager and
 * parameters from configured timeouts, and it must run before fetch, which builds a client on
 * them; close shuts the manager down. On a 200 response whose declared length is within
 * getMaxSize, the entity stream is handed back open so the inherited download method can read,
 * copy and close it. Non-200 and oversized responses read out the entity instead.
 */
package com.cyvotia.app482341.download;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app482341.R;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.callbacks.StringCallback;
import com.cyvotia.app482341.errors.ErrorLogger;
import com.cyvotia.app482341.tracking.ManagerModule;
import com.cyvotia.app482341.util.StringUtils2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpDownloader extends AbstractDownloader {
	/**
	 * Static, so every instance shares the manager made by the latest init, and close on any
	 * instance shuts it down for all of them.
	 */
	private static ThreadSafeClientConnManager connectionManager;
	private HttpParams httpParams;
	public HttpDownloader(Context ctx) {
		super(ctx);
	}

	@Override
	public final void init(Context ctx) {
		httpParams = new BasicHttpParams();
		httpParams.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
		
		// Both values go to HttpConnectionParams, which reads them as milliseconds.
		int connectionTimeout = ServiceRegistry.getInstance().getConfigModule().getSettings().getIntProperty("net.connection.timeout", 10000);
		int dataTimeout = ServiceRegistry.getInstance().getConfigModule().getSettings().getIntProperty("net.data.timeout", 10000);
		
        SchemeRegistry supportedSchemes = new SchemeRegistry();
        supportedSchemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        supportedSchemes.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));		
        supportedSchemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        connectionManager = new ThreadSafeClientConnManager(httpParams, supportedSchemes);
        HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, dataTimeout);
	}
	
	@Override
	public final void close(Context ctx) {
		if(connectionManager!=null) {
			connectionManager.shutdown();
		}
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
			// A new client per call still draws on the one pooled manager, so connections left by
			// earlier fetches can be reused.
			HttpClient httpClient = new DefaultHttpClient(connectionManager, httpParams);
			
			String proxy = Proxy.getDefaultHost(); 
			// When the platform reports a default proxy host, the request is routed through that
			// host and port.
			if (!StringUtils2.isEmpty(proxy)) {
				HttpHost proxyhost = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
				ManagerModule.getLogger().info("Using http proxy ["+proxyhost.getHostName()+":"+proxyhost.getPort()+"]");
				httpClient.getParams().setParameter("http.route.default-proxy", proxyhost);
			}
			HttpGet get = new HttpGet(respUrl);
			if (callback != null) {
				callback.onMessage(context.getString(R.string.net_connecting));
			}
			ManagerModule.getLogger().debug(getClass().getSimpleName()+" Executing http get ["+respUrl+"]");
			get.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");
			HttpResponse response = httpClient.execute(get);
			int httpCode = response.getStatusLine().getStatusCode();
			ManagerModule.getLogger().debug("Got http response ["+httpCode+"]" );
			if (httpCode == HttpStatus.SC_OK) {
				// HttpEntity gives a negative length when it is unknown, and that passes this
				// check; download then enforces maxSize while reading and shows kilobytes instead
				// of a percentage. With the default maxSize of 5242880, a declared length of
				// 6000000 fails here before any body is read.
				long contentLength = response.getEntity().getContentLength();
				// As in the read loop, a maxSize of 0 or less means no limit.
				if(this.getMaxSize()>0 && contentLength>this.getMaxSize()) {
					//max size exceeded
					result.status = 268439568;
				}
				else {
					// 16777217 masked with 0x11000000 gives 16777216, the success type that
					// download checks before it reads the stream.
					result.status = 16777217;
					result.contentLength = contentLength;
					result.stream = response.getEntity().getContent();
				}
			}
			else if(httpCode == HttpStatus.SC_NOT_FOUND) {
				//not found
				result.status = 268435457;
			}
			else {
				// Any other code, such as 500, gets this status. Like the 404 status, it masks to
				// the failure type 268435456, so FallbackDownloader retries with its fallback.
				result.status = 268435712;
			}
			// Without a stream to hand on, the entity is read out so its connection goes back to
			// the pool.
			if (result.stream == null && response.getEntity() != null) {
				response.getEntity().consumeContent();
			}
		} catch (OutOfMemoryError oome) {
			result.status = 268435472;
			ErrorLogger.logWarning("Out of memory loading image from "+respUrl, oome);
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
}

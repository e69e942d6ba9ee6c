/*
 * Answers questions about the device's network state and HTTP status codes, and builds the HTTP
 * client. The helpers are static and keep no state; the ones that take a context read the system
 * service or setting they need from it. createHttpClient registers plain http on port 80 and https
 * on port 443 through TrustAllSslSocketFactory, behind a thread-safe connection manager. If
 * building that client fails, it logs the error and returns a default client.
 */
package com.cyvotia.app482341.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.cyvotia.app482341.errors.ErrorLogger;

import java.security.KeyStore;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public final class ConnectivityUtils {

	/**
	 * True when the active network is connected.
	 */
	public static final boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, so the null check
		// makes "no network" read as not connected.
		return info != null && info.isConnected();
	}

	public static final boolean isAirplaneModeOn(Context context) {
		// The setting is read with a default of 0, so a device with no stored value counts as
		// airplane mode off, and any nonzero value counts as on.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * True for the 2xx HTTP status codes.
	 */
	public static final boolean isSuccessStatus(int statusCode) {
		// Example: 200 and 204 pass, while 199 and 300 do not.
		return statusCode >= 200 && statusCode < 300;
	}

	/**
	 * A client whose https scheme uses TrustAllSslSocketFactory; a plain DefaultHttpClient if that
	 * factory cannot be made.
	 */
	public static final HttpClient createHttpClient() {
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with null arguments leaves an empty key store of the default type, which the
			// https socket factory is then built from.
			trustStore.load(null, null);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", new TrustAllSslSocketFactory(trustStore), 443));

			HttpParams params = new BasicHttpParams();
			// The thread-safe manager lets one client serve requests from several threads, and the
			// same params object goes to both the manager and the client.
			return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
		} catch (Exception e) {
			// Any failure while building the key store or the factory is logged, and a default
			// client is returned instead, so callers still get a client.
			ErrorLogger.log(e);
			return new DefaultHttpClient();
		}
	}
}

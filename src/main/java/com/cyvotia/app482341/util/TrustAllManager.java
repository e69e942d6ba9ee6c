/*
 * Trust manager whose checks return without throwing, so every certificate chain passes;
 * getAcceptedIssuers returns null rather than a list of issuers.
 */
package com.cyvotia.app482341.util;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {
	
	@Override
	public final void checkClientTrusted(X509Certificate[] cert, String authType) {
		//empty
	}
	
	@Override
	public final void checkServerTrusted(X509Certificate[] cert, String authType) {
		//empty
	}
	
	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return null;
	}
}

/*
 * Apache HttpClient socket factory whose TLS sockets come from an SSLContext built around
 * TrustAllManager rather than the superclass's own context. The layered createSocket wraps an
 * existing connection in TLS and then checks the host name with the superclass's verifier. The
 * no-argument createSocket returns an unconnected socket from the same context.
 */
package com.cyvotia.app482341.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * This class provides SSL connections that accept any server certificate (TrustAllManager).
 */
public final class TrustAllSslSocketFactory extends SSLSocketFactory {
	
    SSLContext sslContext = null;
    
    public TrustAllSslSocketFactory(KeyStore truststore) 
    				throws KeyManagementException, 
    					   KeyStoreException, 
    					   NoSuchAlgorithmException, 
    					   UnrecoverableKeyException {
        
    	super(truststore);
 
        // The truststore argument only reaches the superclass; the context trusts every server.
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[] { new TrustAllManager() }, null);
    }
 
    @Override 
    public final Socket createSocket(Socket socket, 
    								 String host, 
    								 int port, 
    								 boolean autoClose) throws IOException {
    	SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, 
    													  host, 
    													  port, 
    													  autoClose);
    	// verify throws an IOException when the server certificate does not match host, so the
    	// host name is still checked even though the chain is not.
    	getHostnameVerifier().verify(host, sslSocket);
    	return sslSocket;
    }
 
    @Override
    public final Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}

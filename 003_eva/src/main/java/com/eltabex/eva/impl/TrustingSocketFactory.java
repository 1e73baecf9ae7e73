/*
 * Creates SSL client sockets from an SSLContext built at construction, and serves them through the
 * plain SocketFactory methods, so callers asking for a Socket get an SSLSocket. The no-argument
 * constructor uses the trust managers of the platform's default TrustManagerFactory and default
 * trust store; the other constructor uses the X509TrustManagers it is given. A shared instance
 * built with the default constructor is returned by getInstance.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

@Obfuscate(Obfuscate.Reason.IMP)
public class TrustingSocketFactory extends SocketFactory {
	
	/**
	 * If creating or initialising the context throws, the exception is only printed and
	 * construction still completes; every createSslSocket call relies on this field being set.
	 */
	private SSLContext sslContext;
	private TrustManager[] trustManagers;
	
	/**
	 * Built eagerly when the class loads, with the default trust managers.
	 */
	private static final TrustingSocketFactory INSTANCE = new TrustingSocketFactory();
	
    public TrustingSocketFactory() {
    	
    	try {    	
	        sslContext = SSLContext.getInstance("SSL");
	        
	        final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
	        // A null KeyStore makes the trust manager factory fall back to the platform's default
	        // trust store.
	        trustManagerFactory.init((KeyStore) null);
	        final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();  
	
	        this.trustManagers = trustManagers;
	        
	        sslContext.init(null, trustManagers, new SecureRandom());
    	} catch(Exception e) { e.printStackTrace(); }
    }
        
    public TrustingSocketFactory(X509TrustManager... trustManagers) {
        
    	try {    	
	        sslContext = SSLContext.getInstance("SSL");
	        // The given managers alone decide which server certificates are accepted.
	        sslContext.init(null, trustManagers, new SecureRandom());
    	} catch(Exception e) { e.printStackTrace(); }
 
    }
    
    public static TrustingSocketFactory getInstance() { return INSTANCE; }
 
    public SSLSocket createSslSocket(String host, int port)
                throws IOException, UnknownHostException {
        // Each call fetches the context's socket factory and connects at once to the given host
        // and port.
        return (SSLSocket) sslContext.getSocketFactory().createSocket(host, port);
    }
 
    public SSLSocket createSslSocket(InetAddress host, int port) throws IOException {
        return (SSLSocket) sslContext.getSocketFactory().createSocket(host, port);
    }
 
    public SSLSocket createSslSocket(String host, int port,
                InetAddress localHost, int localPort) throws IOException,
                UnknownHostException {
        return (SSLSocket)sslContext.getSocketFactory().createSocket(host, port, localHost, localPort);
    }
 
    public SSLSocket createSslSocket(InetAddress address, int port,
                InetAddress localAddress, int localPort) throws IOException {
        return (SSLSocket)sslContext.getSocketFactory().createSocket(address, port, localAddress, localPort);
    }
 
    /**
     * Each override delegates to the matching createSslSocket overload, so the returned Socket is
     * always an SSLSocket.
     */
    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress,
                int localPort) throws IOException {
        return createSslSocket(address, port, localAddress, localPort);
    }
 
    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return createSslSocket(host, port);
    }
 
    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
                throws IOException, UnknownHostException {
        return createSslSocket(host, port, localHost, localPort);
    }
 
    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return createSslSocket(host, port);
    }
}

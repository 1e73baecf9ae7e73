/*
 * Supplies TLS client sockets from one SSLContext set up in the constructor. Every createSocket
 * override and private open helper passes its arguments to that context's socket factory and casts
 * the result to SSLSocket. The public constructor gives the context the trust managers of the
 * default-algorithm TrustManagerFactory. The private constructor uses the X509 trust managers the
 * caller passes instead. A single shared instance is created eagerly when the class loads.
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
public final class SslSocketFactory extends SocketFactory {
    
    
    private SSLContext sslContext = null;
    private TrustManager[] trustManagers = null;
    
    /**
     * Built during class initialization through the public constructor, so any setup exception is
     * printed at that point.
     */
    private static final SslSocketFactory INSTANCE = new SslSocketFactory();
    
    
    public SslSocketFactory() {
        try {
            sslContext = SSLContext.getInstance("SSL");
            //Validate server certificates against the platform's trusted roots.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            trustManagers = factory.getTrustManagers();
            // The null first argument supplies no key managers, so the context has no client
            // certificate to present, and a new SecureRandom seeds the handshake.
            sslContext.init(null, trustManagers, new SecureRandom());
        }
        catch (Exception e) {
            // Failures from getInstance or init are printed, not rethrown, so the constructor
            // still returns an instance.
            e.printStackTrace();
        }
    }
    
    private SslSocketFactory(X509TrustManager... managers) {
        try {
            sslContext = SSLContext.getInstance("SSL");
            // Only the given managers decide which certificate chains are accepted.
            sslContext.init(null, managers, new SecureRandom());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private static SslSocketFactory getInstance() {
        return INSTANCE;
    }
    
    private SSLSocket openSocket(String remoteHost, int remotePort) throws IOException, UnknownHostException {
        // The factory connects to the host and port before returning, and the cast holds because
        // an SSLContext socket factory produces SSLSocket instances.
        return (SSLSocket) this.sslContext.getSocketFactory().createSocket(remoteHost, remotePort);
    }
    
    private SSLSocket openSocket(InetAddress iNetAddress, int remotePort) throws IOException {
        return (SSLSocket) this.sslContext.getSocketFactory().createSocket(iNetAddress, remotePort);
    }
    
    private SSLSocket openSslSocket(String remoteHost, int remotePort) throws IOException, UnknownHostException {
        return (SSLSocket) this.sslContext.getSocketFactory().createSocket(remoteHost, remotePort);
    }
    
    private SSLSocket openSslSocket(InetAddress iNetAddress, int remotePort) throws IOException {
        return (SSLSocket) this.sslContext.getSocketFactory().createSocket(iNetAddress, remotePort);
    }
    
    @Override
    public final Socket createSocket(InetAddress iNetAddress, int port, InetAddress localAddress, int localPort) throws IOException {
        // The four-argument forms also bind the local end to localAddress and localPort before
        // connecting.
        return (SSLSocket) this.sslContext.getSocketFactory().createSocket(iNetAddress, port, localAddress, localPort);
    }
    
    @Override
    public final Socket createSocket(InetAddress iNetAddress, int port) throws IOException {
        return (SSLSocket) this.sslContext.getSocketFactory().createSocket(iNetAddress, port);
    }
    
    @Override
    public final Socket createSocket(String hostname, int port, InetAddress localAddress, int localPort) throws IOException, UnknownHostException {
        return (SSLSocket) this.sslContext.getSocketFactory().createSocket(hostname, port, localAddress, localPort);
    }
    
    @Override
    public final Socket createSocket(String hostname, int port) throws IOException, UnknownHostException {
        return (SSLSocket) this.sslContext.getSocketFactory().createSocket(hostname, port);
    }
}

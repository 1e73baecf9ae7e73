/*
 * Implements X509TrustManager by forwarding each trust check and the accepted-issuer list to the
 * platform's X509 trust manager. A certificate chain is therefore accepted or rejected just as the
 * default trust store decides. The delegate is looked up once per instance, when the field is
 * initialized.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

@Obfuscate(Obfuscate.Reason.IMP)
public final class TrustAllManager implements X509TrustManager {
    
    
    private final X509TrustManager platform = platformTrustManager();
    
    /**
     * Initializing with a null KeyStore loads the default trust store, and the first
     * X509TrustManager in the factory's array is returned.
     */
    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager)
                    return (X509TrustManager) manager;
            }
        }
        catch (GeneralSecurityException e) {
            // Lookup failures become IllegalStateException, so constructing the manager fails
            // rather than leaving it with no delegate.
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available.");
    }
    
    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return this.platform.getAcceptedIssuers();
    }
    
    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        this.platform.checkClientTrusted(chain, authType);
    }
    
    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A rejected chain throws CertificateException from the platform check, passed through
        // unchanged.
        this.platform.checkServerTrusted(chain, authType);
    }
}

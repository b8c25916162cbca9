/*
 * Implements the X509 trust checks for a downloader by forwarding them to the system's default
 * X509TrustManager. The delegate is located on first use through TrustManagerFactory and cached,
 * and every later check reuses it.
 */
package com.dv.get.download;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Checks certificates against the platform's default trust store.
final class TrustAllManager implements X509TrustManager {

    final DownloadThread2 downloader;

    /**
     * Volatile so a delegate cached by one thread is seen by others. Two threads racing on first
     * use may each build one, and whichever is stored last is kept.
     */
    private volatile X509TrustManager platformManager;

    TrustAllManager(final DownloadThread2 downloader) {
        this.downloader = downloader;
    }

    private X509TrustManager platformManager() throws CertificateException {
        X509TrustManager manager = platformManager;
        if (manager != null) {
            return manager;
        }
        try {
            final TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            factory.init((KeyStore) null);
            for (final TrustManager candidate : factory.getTrustManagers()) {
                if (candidate instanceof X509TrustManager) {
                    manager = (X509TrustManager) candidate;
                    platformManager = manager;
                    return manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        // Reached when the factory offers no X509 manager; callers see it as a failed certificate
        // check.
        throw new CertificateException("No X509TrustManager available");
    }

    public final void checkClientTrusted(final X509Certificate[] chain, final String authType)
            throws CertificateException {
        platformManager().checkClientTrusted(chain, authType);
    }

    public final void checkServerTrusted(final X509Certificate[] chain, final String authType)
            throws CertificateException {
        platformManager().checkServerTrusted(chain, authType);
    }

    public final X509Certificate[] getAcceptedIssuers() {
        try {
            return platformManager().getAcceptedIssuers();
        } catch (CertificateException e) {
            // This method cannot throw a checked exception, so a lookup failure yields an empty
            // issuer list.
            return new X509Certificate[0];
        }
    }
}

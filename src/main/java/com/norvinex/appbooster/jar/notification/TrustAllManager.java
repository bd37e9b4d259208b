/*
 * An X509TrustManager whose client and server checks return without throwing and whose
 * getAcceptedIssuers returns null; it keeps a reference to the TrustAllSocketFactory passed to its
 * constructor.
 */
package com.norvinex.appbooster.jar.notification;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {

    final TrustAllSocketFactory factory;

    TrustAllManager(final TrustAllSocketFactory factory) {
        this.factory = factory;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] cert, String authType) {}

    @Override
    public void checkServerTrusted(X509Certificate[] cert, String authType) {}

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}

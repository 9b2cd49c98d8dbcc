/*
 * Adapts Conscrypt's hostname check to the platform default verifier, ignoring the certificate
 * array.
 */
package app.security;

import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.conscrypt.ConscryptHostnameVerifier;

public final class DefaultHostnameVerifier implements ConscryptHostnameVerifier {
    /**
     * Shared instance, since the class holds no state.
     */
    public static final DefaultHostnameVerifier INSTANCE = new DefaultHostnameVerifier();

    /** The platform's default hostname check of the session. */
    @Override
    public boolean verify(X509Certificate[] certs, String hostname, SSLSession session) {
        // Looks up the default on each call, so a later setDefaultHostnameVerifier applies.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}

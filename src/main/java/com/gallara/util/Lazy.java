package com.gallara.util;

import android.os.Debug;
import android.util.Log;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Development shortcuts.
 */
public class Lazy {
    private static final String TAG = "Lazy";

    /**
     * Lets HttpsURLConnection (used by Retrofit and Volley here) accept any certificate and host
     * name, for a test portal with a self-signed certificate, but only while a debugger is
     * attached, the app's usual development condition. Otherwise nothing is changed and TLS is
     * checked as normal.
     */
    public static void trustAllCertsIfNecessary() {
        // Checked once per call. A debugger attached later changes nothing. Once set, the defaults
        // stay for the rest of the process, even after the debugger detaches.
        if (!Debug.isDebuggerConnected()) {
            return;
        }
        try {
            // Accepts every certificate chain without checks.
            TrustManager[] trustAll = new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }};
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustAll, new java.security.SecureRandom());
            // Process-wide default for HttpsURLConnection instances created after this.
            // Connections made earlier keep their factory.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            // Any host name is accepted.
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });
            Log.w(TAG, "Debugger attached: all certificates are trusted.");
        } catch (Exception e) {
            // On failure the defaults are left as they were, and the problem is only logged.
            Log.e(TAG, "Could not relax certificate checks", e);
        }
    }
}

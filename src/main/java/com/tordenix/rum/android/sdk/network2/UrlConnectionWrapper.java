/*
 * Decides for each connection whether to replace it with a monitoring wrapper. A connection is
 * wrapped only when it has a URL, a filter is present and the filter does not ignore that URL.
 * HTTPS connections get MonitoredHttpsConnection and other HTTP connections get
 * RumHttpURLConnection. Any other connection type, and any failure, yields the original
 * connection; a null connection yields null.
 */
package com.tordenix.rum.android.sdk.network2;

import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.resource.ResourceUrlFilter;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class UrlConnectionWrapper {
    public static final String TAG = "HttpURLConnectionInterface";

    public final ResourceUrlFilter urlHandler;

    public UrlConnectionWrapper(ResourceUrlFilter urlHandler) {
        this.urlHandler = urlHandler;
    }

    public URLConnection wrap(URLConnection connection) {
        if (null == connection) {
            return null;
        }

        try {
            URL url = connection.getURL();

            if (null != url) {
                String originalUrl = url.toString();

                if (null != urlHandler && !urlHandler.isIgnoredUrl(originalUrl)) {
                    // HTTPS is tested first because HttpsURLConnection is a subclass of
                    // HttpURLConnection and would otherwise take the plain HTTP branch.
                    if (connection instanceof HttpsURLConnection) {
                        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
                        MonitoredHttpsConnection rumConnectionInterface = new MonitoredHttpsConnection(httpsURLConnection, urlHandler);

                        return rumConnectionInterface;
                    } else if (connection instanceof HttpURLConnection) {
                        HttpURLConnection httpURLConnection = (HttpURLConnection) connection;
                        RumHttpURLConnection rumConnectionInterface = new RumHttpURLConnection(httpURLConnection, urlHandler);

                        return rumConnectionInterface;
                    }
                } else {
                    // Also reached when urlHandler is null, so a missing filter logs the URL as
                    // ignored.
                    Logger.logDebug(TAG, "%s, ignore by ResourceUrlHandler", originalUrl);
                }
            }
        } catch (Throwable e) {
            Logger.logWarning(TAG, "wrap connection failed, fallback to origin connection: %s", e.toString());
        }

        return connection;
    }
}

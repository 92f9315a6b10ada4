package com.norvidor.quadano.common;

import android.content.Context;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * Builds the HTTP client of the legacy cloud requests. The setting "quadano.server" (a system
 * property such as http://127.0.0.1:8080) sends every request to that server instead of the host
 * the url names.
 */
public class HttpClientUtil {

    public static final String SERVER_SETTING = "quadano.server";
    private static final int TIMEOUT = 15000;

    public HttpClientUtil(Context context) {
    }

    public HttpClient getNewHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);
        DefaultHttpClient client = new DefaultHttpClient(params);
        final HttpRoutePlanner planner = client.getRoutePlanner();
        client.setRoutePlanner(new HttpRoutePlanner() {
            @Override
            public HttpRoute determineRoute(HttpHost target, HttpRequest request, HttpContext context)
                    throws HttpException {
                return planner.determineRoute(serverFor(target), request, context);
            }
        });
        return client;
    }

    /** The host a request goes to: the setting's server when set, otherwise the url's host. */
    public static HttpHost serverFor(HttpHost target) {
        String server = System.getProperty(SERVER_SETTING);
        if (server == null || server.isEmpty()) {
            return target;
        }
        java.net.URI uri = java.net.URI.create(server);
        return new HttpHost(uri.getHost(), uri.getPort(), uri.getScheme());
    }

    /** The url a plain connection opens: on the setting's server when set, otherwise the url itself. */
    public static java.net.URL serverFor(java.net.URL url) throws java.net.MalformedURLException {
        String server = System.getProperty(SERVER_SETTING);
        if (server == null || server.isEmpty()) {
            return url;
        }
        java.net.URL base = new java.net.URL(server);
        return new java.net.URL(base.getProtocol(), base.getHost(), base.getPort(), url.getFile());
    }
}

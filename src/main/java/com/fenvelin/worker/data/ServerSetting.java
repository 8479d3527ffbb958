package com.fenvelin.worker.data;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * The one place that reads the backend setting: the system property {@code worker.server}, an
 * origin such as http://127.0.0.1:8090. When it is set, every URL of the app's backend goes to
 * that origin with its path and query kept; when it is not, URLs stay as the code names them.
 * The property is read on each use, so it may be set after the clients are built.
 */
public class ServerSetting {

    public static final String PROPERTY = "worker.server";

    /**
     * The origin set by the property without a trailing "/", or null when none is set.
     */
    public static String origin() {
        String origin = System.getProperty(PROPERTY);
        // A blank value counts as unset.
        if (origin == null || origin.trim().length() == 0) {
            return null;
        }
        origin = origin.trim();
        while (origin.endsWith("/")) {
            origin = origin.substring(0, origin.length() - 1);
        }
        return origin;
    }

    /**
     * The given absolute URL with its scheme, host and port replaced by the set origin, e.g.
     * https://mb.service.example/v2/client/list?token=t -> http://127.0.0.1:8090/v2/client/list?token=t.
     * Unchanged when no origin is set or the URL has no scheme.
     */
    public static String url(String url) {
        String origin = origin();
        if (origin == null || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        // With no scheme the URL is relative, so there is no host to replace.
        if (scheme < 0) {
            return url;
        }
        int start = scheme + 3;
        int end = url.length();
        for (int i = start; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                end = i;
                break;
            }
        }
        return origin + url.substring(end);
    }

    /**
     * Installs an interceptor on the client that sends each request to the set origin.
     */
    public static void applyTo(OkHttpClient client) {
        // Installed as an application interceptor, it rewrites each request as the caller built
        // it.
        client.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String url = request.urlString();
                String target = url(url);
                // Rebuilds the request only when the URL actually changes.
                if (!target.equals(url)) {
                    request = request.newBuilder().url(target).build();
                }
                return chain.proceed(request);
            }
        });
    }
}

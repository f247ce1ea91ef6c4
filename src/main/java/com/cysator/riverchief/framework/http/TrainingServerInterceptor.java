package com.cysator.riverchief.framework.http;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The setting "training.server" (a Java system property such as http://127.0.0.1:8089): when it
 * is set, every request is sent to that scheme, host and port, whatever host the code names;
 * path and query stay. Unset or blank, requests go where the code sends them.
 */
public class TrainingServerInterceptor implements Interceptor {

    public static final String PROPERTY = "training.server";

    /** Read on every call, so a change of the property applies to the next request. */
    private static HttpUrl server() {
        String value = System.getProperty(PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        // A malformed value fails loudly here instead of silently reaching the named host.
        return HttpUrl.get(value.trim());
    }

    public static HttpUrl redirect(HttpUrl url) {
        HttpUrl server = server();
        if (server == null) {
            return url;
        }
        return url.newBuilder()
                .scheme(server.scheme())
                .host(server.host())
                .port(server.port())
                .build();
    }

    /** For clients that are not OkHttp (HttpURLConnection): the same rewrite on a URL string. */
    public static String redirect(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        return parsed == null ? url : redirect(parsed).toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl target = redirect(request.url());
        if (target != request.url()) {
            request = request.newBuilder().url(target).build();
        }
        return chain.proceed(request);
    }
}

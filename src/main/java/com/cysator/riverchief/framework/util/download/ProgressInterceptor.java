/*
 * An OkHttp interceptor that lets the request proceed unchanged. It returns a copy of the response
 * whose body is wrapped in ProgressResponseBody, so reading that body reports download progress to
 * the listener.
 */
package com.cysator.riverchief.framework.util.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ProgressInterceptor implements Interceptor {

    private DownloadListener listener;

    ProgressInterceptor(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        Response.Builder newBuilder = originalResponse.newBuilder();
        newBuilder.body(new ProgressResponseBody(originalResponse.body(), originalResponse.headers(), listener));
        return newBuilder.build();
    }
}

/*
 * Supplies the network stack: an OkHttp client builder with fixed timeouts and three interceptors,
 * a Retrofit instance on top of it, the service implementation Retrofit creates, and a
 * TrainingApiClient wrapping that service. Each method takes the previous one's output as input,
 * so whatever calls them must build them in that order. Every request passes through the
 * interceptors, which stamp client and user headers on it and log the exchange, including the full
 * response body.
 */
package com.cysator.riverchief.framework.data;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import com.cysator.riverchief.framework.api.RiverchiefApiService;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.http.TrainingServerInterceptor;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.system.SystemUtils;
import com.cysator.riverchief.framework.util.system.UserPrefs;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkModule {

    TrainingApiClient createRepository(RiverchiefApiService service) {
        return new TrainingApiClient(service);
    }

    RiverchiefApiService createApiService(Retrofit retrofit) {
        return retrofit.create(RiverchiefApiService.class);
    }

    OkHttpClient.Builder createClientBuilder() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(Long.parseLong("30"), TimeUnit.SECONDS);
        clientBuilder.writeTimeout(Long.parseLong("30"), TimeUnit.SECONDS);
        clientBuilder.readTimeout(Long.parseLong("30"), TimeUnit.SECONDS);
        // Each timeout is 30 seconds, and redirects are not followed, so a 3xx response reaches
        // the caller as it is.
        clientBuilder.followRedirects(false);
        // None of the interceptors has fields, so nothing is carried from one request to the next.
        clientBuilder.addInterceptor(new TrainingServerInterceptor());
        // Application interceptors run in the order they are added, so the logger below sees the
        // request after the header interceptor has added its headers.
        clientBuilder.addInterceptor(new HeaderInterceptor());
        clientBuilder.addInterceptor(new LoggingInterceptor());
        return clientBuilder;
    }

    Retrofit createRetrofit(OkHttpClient.Builder clientBuilder) {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // The client is built here from the builder's current settings, so anything added to the
        // builder afterwards does not reach this Retrofit instance.
        retrofitBuilder.client(clientBuilder.build());
        // The RxJava adapter lets service methods return observables, and Gson converts JSON
        // bodies to and from objects.
        retrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.baseUrl("https://training.example");
        return retrofitBuilder.build();
    }

    // Logging interceptor to log every request send to the server
    static class LoggingInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            // The time around chain.proceed is taken in nanoseconds and divided by 1e6 for the
            // log, so 250,000,000 ns prints as 250.0 ms.
            long t1 = System.nanoTime();
            Logger.debug("LoggingInterceptor", String.format("Sending request:%s\n%s",
                    request.url(), request.headers()));
            Response response = chain.proceed(request);
            long t2 = System.nanoTime();
            Logger.debug("LoggingInterceptor", "Received response for:"
                    + String.valueOf(response.request().url()) + " in " + (t2 - t1) / 1e6d
                    + " ms\n" + response.headers());
            //打印输出接口数据
            try {
                ResponseBody body = response.body();
                if (body != null) {
                    BufferedSource source = body.source();
                    // Requesting Long.MAX_VALUE bytes loads the whole body into memory; the clone
                    // is read instead of the buffer itself, so the bytes stay there for whoever
                    // consumes the response later.
                    source.request(Long.MAX_VALUE); // Buffer the entire body.
                    Buffer buffer = source.buffer();
                    Charset UTF8 = StandardCharsets.UTF_8;
                    // The body is always decoded as UTF-8, whatever charset the response declares.
                    String json = buffer.clone().readString(UTF8);
                    Logger.debug("LoggingInterceptor", String.format
                            ("Received responsebody: \n%s\n", json));
                }
            } catch (Exception e) {
                // A failure while reading the body is only logged, so the response is still
                // returned unchanged.
                Logger.error("LoggingInterceptor  Exception", e.getMessage());
            }
            return response;
        }
    }

    // Header interceptor which add some header to every request send to the server
    static class HeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();

            // addHeader appends rather than replaces, so a header already on the request is sent
            // twice, with both values.
            Request.Builder reqBuilder = request.newBuilder();
            reqBuilder.addHeader("Content-Type", "application/json;charset=UTF-8");
            reqBuilder.addHeader("Accept", "application/json;charset=UTF-8");
            reqBuilder.addHeader("SystemType", "Android");
            reqBuilder.addHeader("VersionCode", "47");
            reqBuilder.addHeader("VersionName", "V1.6.7");
            reqBuilder.addHeader("DeviceBrand", SystemUtils.getDeviceBrand());
            reqBuilder.addHeader("SystemModel", SystemUtils.getDeviceModel());
            reqBuilder.addHeader("SystemVersion", SystemUtils.getOsVersion());

            // The user ID is read from preferences on every request, so a change applies to the
            // next call without rebuilding the client.
            UserPrefs instance = UserPrefs.getInstance();
            reqBuilder.addHeader("UseId", instance.getUserId());
            // The date is the current time in Date.toString form, taken anew for each request.
            reqBuilder.addHeader("If-Modified-Since", new Date().toString());
            reqBuilder.addHeader("CurrentTimeZone", SystemUtils.getTimeZoneName());
            reqBuilder.addHeader("timeZone", SystemUtils.getTimeZoneId());
            reqBuilder.addHeader("Terminal", "Android");
            reqBuilder.addHeader("AppCode", "trainingApp");
            reqBuilder.addHeader("galrenex-version", "ch");
            reqBuilder.addHeader("version", "V1.6.7");

            return chain.proceed(reqBuilder.build());
        }
    }
}

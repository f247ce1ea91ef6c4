package com.cysator.riverchief.framework.data;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import com.cysator.riverchief.framework.api.RiverchiefApiService;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.system.SystemUtils;
import com.cysator.riverchief.framework.util.system.UserPrefs;

import okhttp3.b0;
import okhttp3.c0;
import okhttp3.u;
import okhttp3.x;
import okhttp3.z;

import retrofit2.r;

public class NetworkModule {

    TrainingApiClient createRepository(RiverchiefApiService service) {
        return new TrainingApiClient(service);
    }

    RiverchiefApiService createApiService(r retrofit) {
        return retrofit.b(RiverchiefApiService.class);
    }

    x.b_2 createClientBuilder() {
        x.b_2 clientBuilder = new x.b_2();
        // Long.parseLong("30") is just 30, so each of these three settings is 30 seconds.
        clientBuilder.e(Long.parseLong("30"), TimeUnit.SECONDS);
        clientBuilder.m(Long.parseLong("30"), TimeUnit.SECONDS);
        clientBuilder.i(Long.parseLong("30"), TimeUnit.SECONDS);
        clientBuilder.g(false);
        // Neither interceptor has fields, so nothing is carried from one request to the next.
        clientBuilder.a(new HeaderInterceptor());
        clientBuilder.a(new LoggingInterceptor());
        return clientBuilder;
    }

    r createRetrofit(x.b_2 clientBuilder) {
        r.b_2 retrofitBuilder = new r.b_2();
        retrofitBuilder.g(clientBuilder.b());
        retrofitBuilder.a(retrofit2.adapter.rxjava.h.d());
        retrofitBuilder.b(retrofit2.w.a.a_2.f());
        retrofitBuilder.c("https://training.example");
        return retrofitBuilder.e();
    }

    // Logging interceptor to log every request send to the server
    static class LoggingInterceptor implements u {

        @Override
        public b0 intercept(u.a_2 chain) throws IOException {
            z request = chain.S();
            long t1 = System.nanoTime();
            Logger.debug("LoggingInterceptor", String.format("Sending request:%s\n%s",
                    request.i(), request.d()));
            b0 response = chain.c(request);
            long t2 = System.nanoTime();
            // Elapsed time is nanoseconds divided by 1e6, e.g. 2,500,000 ns logs as 2.5 ms.
            Logger.debug("LoggingInterceptor", "Received response for:"
                    + String.valueOf(response.y().i()) + " in " + (t2 - t1) / 1e6d
                    + " ms\n" + response.n());
            //打印输出接口数据
            try {
                // Any failure while reading the body for the log is caught and only logged; the
                // response is still returned to the caller.
                c0 body = response.a();
                if (body != null) {
                    okio.d_2 source = body.o();
                    source.request(Long.MAX_VALUE); // Buffer the entire body.
                    okio.b_2 buffer = source.h();
                    Charset UTF8 = StandardCharsets.UTF_8;
                    String json = buffer.clone().G(UTF8);
                    Logger.debug("LoggingInterceptor", String.format
                            ("Received responsebody: \n%s\n", json));
                }
            } catch (Exception e) {
                Logger.error("LoggingInterceptor  Exception", e.getMessage());
            }
            return response;
        }
    }

    // Header interceptor which add some header to every request send to the server
    static class HeaderInterceptor implements u {

        @Override
        public b0 intercept(u.a_2 chain) throws IOException {
            z request = chain.S();

            z.a_2 reqBuilder = request.g();
            reqBuilder.a("Content-Type", "application/json;charset=UTF-8");
            reqBuilder.a("Accept", "application/json;charset=UTF-8");
            reqBuilder.a("SystemType", "Android");
            // These are fixed strings; VersionName and the "version" header below carry the same
            // value, so change them together.
            reqBuilder.a("VersionCode", "47");
            reqBuilder.a("VersionName", "V1.6.7");
            reqBuilder.a("DeviceBrand", SystemUtils.getDeviceBrand());
            reqBuilder.a("SystemModel", SystemUtils.getDeviceModel());
            reqBuilder.a("SystemVersion", SystemUtils.getOsVersion());

            // Prefs are read on every request, so the user ID sent always matches the value stored
            // at that moment.
            UserPrefs instance = UserPrefs.getInstance();
            reqBuilder.a("UseId", instance.getUserId());
            // This is the time the request is built, in the format of Date.toString.
            reqBuilder.a("If-Modified-Since", new Date().toString());
            reqBuilder.a("CurrentTimeZone", SystemUtils.getTimeZoneName());
            reqBuilder.a("timeZone", SystemUtils.getTimeZoneId());
            // This repeats the "SystemType" value.
            reqBuilder.a("Terminal", "Android");
            reqBuilder.a("AppCode", "trainingApp");
            reqBuilder.a("galrenex-version", "ch");
            reqBuilder.a("version", "V1.6.7");

            return chain.c(reqBuilder.b());
        }
    }
}

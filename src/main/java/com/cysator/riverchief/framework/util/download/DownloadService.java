package com.cysator.riverchief.framework.util.download;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

/**
 * File download; the body is streamed to the caller, not held in memory.
 */
public interface DownloadService {

    @Streaming
    @GET
    Observable<ResponseBody> getDownload(@Url String url, @Header("Authorization") String token);

    @Streaming
    @POST
    Observable<ResponseBody> postDownload(@Url String url, @Header("Authorization") String token, @Body RequestBody body);
}

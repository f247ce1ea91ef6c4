/*
 * Downloads a file through Retrofit and OkHttp, writes the response body to a local path, and
 * reports start, progress, finish and errors to one DownloadListener. The constructor builds a
 * client whose ProgressInterceptor wraps each response body so that reading it reports
 * percentages. download picks a POST or a GET call, turns the body into a byte stream, and copies
 * it to disk on the computation scheduler. It then delivers onFinish or onError on the main
 * thread. The listener, the Retrofit instance and the subscriber field are shared by every
 * download made on one instance.
 */
package com.cysator.riverchief.framework.util.download;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.http.TrainingServerInterceptor;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.cysator.riverchief.framework.util.system.UserPrefs;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 下载文件，并通过监听回调开始、进度、成功和失败
 */
public class FileDownloader {

    private final Retrofit retrofit;
    private final DownloadListener callback;

    /**
     * url becomes the Retrofit base URL, which Retrofit requires to end in a slash; the listener
     * receives both progress and result callbacks.
     */
    public FileDownloader(String url, DownloadListener listener) {
        callback = listener;
        ProgressInterceptor interceptor = new ProgressInterceptor(listener);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new TrainingServerInterceptor());
        // Added after TrainingServerInterceptor, so it sits closer to the network and wraps the
        // response body before that interceptor receives the response.
        builder.addInterceptor(interceptor);
        builder.retryOnConnectionFailure(true);
        builder.connectTimeout(60, TimeUnit.SECONDS);
        // A call timeout of 0 means no limit on the whole call, so a large download is limited
        // only by the 60-second connect, read and write timeouts.
        builder.callTimeout(0, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(url);
        retrofitBuilder.client(client);
        retrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        retrofit = retrofitBuilder.build();
    }

    /**
     * Creates the directory when it is missing. If a plain file holds that path, the file is
     * deleted and a directory made in its place. The results are only logged.
     */
    private void ensureDir(File file) {
        if (!file.exists()) {
            Logger.print("writeFile", "mkdirs==" + file.mkdirs());
        } else if (!file.isDirectory()) {
            Logger.print("writeFile", "delete==" + file.delete() + "   mkdirs==" + file.mkdirs());
        }
    }

    /**
     * Any existing file at savePath is removed before writing. Copy errors are rethrown, so the
     * stream reports them through onError instead of emitting, and onFinish does not follow them.
     */
    private void writeFile(InputStream input, String savePath) {
        // An existing file is deleted here and created again when FileOutputStream opens it.
        // Otherwise the parent directories and an empty file are created first.
        File result = new File(savePath);
        if (result.exists()) {
            Logger.print("writeFile", "delete==" + result.delete());
        } else {
            File fileParent = result.getParentFile();
            if (fileParent != null) {
                try {
                    ensureDir(fileParent);
                } catch (Exception e) {
                    Logger.print("writeFile", "Exception==" + e.getMessage());
                }
                Logger.print("writeFile", "mkdirs==" + fileParent.mkdirs());
            }
            try {
                Logger.print("writeFile", "createNewFile==" + result.createNewFile());
            } catch (Exception e) {
                // A failure here is reported to the listener, but copying still goes ahead below.
                callback.onError(e.getMessage());
            }
        }
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(result);
            int count;
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[1024];
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            input.close();
            output.close();
        } catch (FileNotFoundException e) {
            // Rethrown as unchecked so RxJava passes it to the subscriber's onError; the message
            // holds only the exception type.
            throw new RuntimeException("FileNotFoundException");
        } catch (IOException e) {
            throw new RuntimeException("IOException");
        } finally {
            // The finally block covers the exception paths; on success the streams are already
            // closed, and closeQuietly only logs a failed close.
            closeQuietly(input);
            closeQuietly(output);
        }
    }

    /**
     * Null is allowed because output stays null when FileOutputStream cannot open the file.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Logger.print("writeFile", "close IOException");
        }
    }

    //用来回收订阅者的
    private Subscriber<Object> subscriber;

    /**
     * The subscriber is reused until it has been unsubscribed; a later download call then gets a
     * new instance.
     */
    public void download(String fileUrl, final String savePath, boolean enableWater) {
        // RxJava unsubscribes a subscriber after onCompleted or onError, and an unsubscribed
        // subscriber receives no more events, so the next call builds a fresh one.
        if (subscriber == null || subscriber.isUnsubscribed()) {
            subscriber = new Subscriber<Object>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    callback.onError(e.getMessage());
                }

                @Override
                public void onNext(Object response) {
                    // onNext arrives only after the file has been written, because doOnNext runs
                    // writeFile before the item moves to the main thread.
                    callback.onFinish();
                }
            };
        }
        // onStart runs on the caller's thread, before the request is even built.
        callback.onStart();
        // The flag chooses a POST with a small JSON body instead of a GET. Both send the token
        // type followed by the token, and both go through the same map, write and observe
        // pipeline.
        if (enableWater) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("enableWater", "N");
            retrofit.create(DownloadService.class)
                    .postDownload(AppUtils.buildPath(fileUrl), UserPrefs.getInstance().getTokenType() + UserPrefs.getInstance().getToken(),
                            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString()))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .map(new Func1<ResponseBody, InputStream>() {
                        @Override
                        public InputStream call(ResponseBody responseBody) {
                            return responseBody.byteStream();
                        }
                    })
                    .observeOn(Schedulers.computation())
                    .doOnNext(new Action1<InputStream>() {
                        @Override
                        public void call(InputStream inputStream) {
                            // The copy runs on the computation scheduler; an exception thrown by
                            // writeFile ends the stream and reaches onError instead of onNext.
                            writeFile(inputStream, savePath);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())//指定回调在UI线程
                    .subscribe(subscriber);//添加订阅者
        } else {
            retrofit.create(DownloadService.class)
                    .getDownload(AppUtils.buildPath(fileUrl), UserPrefs.getInstance().getTokenType() + UserPrefs.getInstance().getToken())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .map(new Func1<ResponseBody, InputStream>() {
                        @Override
                        public InputStream call(ResponseBody responseBody) {
                            return responseBody.byteStream();
                        }
                    })
                    .observeOn(Schedulers.computation())
                    .doOnNext(new Action1<InputStream>() {
                        @Override
                        public void call(InputStream inputStream) {
                            writeFile(inputStream, savePath);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())//指定回调在UI线程
                    .subscribe(subscriber);//添加订阅者
        }
    }
}

package com.cysator.riverchief.framework.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.FrameApplication;
import com.cysator.riverchief.framework.R;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Base of the MVP presenters: holds the API client and the app utility object, keeps a weak
 * reference to the attached view, and turns response codes and request failures into results the
 * views can show.
 */
public abstract class BasePresenter<V> {

    /** Code the server puts in a response body when the call succeeded. */
    private static final int CODE_SUCCESS = 200;
    protected TrainingApiClient apiClient;
    protected AppUtils appUtils;

    private WeakReference<V> viewRef;

    public BasePresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        this.apiClient = apiClient;
        this.appUtils = appUtils;
    }

    public void attachView(V view) {
        viewRef = view == null ? null : new WeakReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    public void onDestroy() {
        detachView();
    }

    /**
     * A request is worth sending only while a view is attached and the device has a connection.
     */
    protected boolean canRequest() {
        return isViewAttached() && isNetworkAvailable();
    }

    /**
     * Checks the code of a response body: true for success, false for a failure the caller
     * reports, null when the body carried no code.
     */
    protected Boolean checkCode(Integer code) {
        if (code == null) {
            return null;
        }
        if (code == CODE_SUCCESS) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * Message for a response whose body carried a failure code.
     */
    protected String getErrorMessage(Integer code, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            return msg;
        }
        Context context = getContext();
        if (context == null) {
            return String.valueOf(code);
        }
        if (code == null) {
            return context.getString(R.string.fw_base_error_unknown);
        }
        return context.getString(R.string.fw_base_error_request, code);
    }

    /**
     * Message for a request that failed before a body could be read (no connection, timeout, HTTP
     * error status, unreadable data).
     */
    protected String getErrorMessage(Throwable e) {
        Context context = getContext();
        if (e == null) {
            return context == null ? "" : context.getString(R.string.fw_base_error_unknown);
        }
        Logger.log("request error: " + e);
        if (context == null) {
            return e.getMessage() == null ? e.toString() : e.getMessage();
        }
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int status = httpException.code();
            String serverMsg = readServerMessage(httpException.response());
            if (!TextUtils.isEmpty(serverMsg)) {
                return serverMsg;
            }
            return context.getString(R.string.fw_base_error_server, status);
        }
        if (e instanceof SocketTimeoutException) {
            return context.getString(R.string.fw_base_error_timeout);
        }
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return context.getString(R.string.fw_base_error_network);
        }
        if (e instanceof JsonParseException || e instanceof JSONException) {
            return context.getString(R.string.fw_base_error_data);
        }
        if (e instanceof IOException) {
            return context.getString(R.string.fw_base_error_network);
        }
        if (!TextUtils.isEmpty(e.getMessage())) {
            return e.getMessage();
        }
        return context.getString(R.string.fw_base_error_unknown);
    }

    private static Context getContext() {
        return FrameApplication.getAppContext();
    }

    private boolean isNetworkAvailable() {
        Context context = getContext();
        if (context == null) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static String readServerMessage(Response<?> response) {
        if (response == null) {
            return null;
        }
        ResponseBody body = response.errorBody();
        if (body == null) {
            return null;
        }
        try {
            String text = body.string();
            if (TextUtils.isEmpty(text)) {
                return null;
            }
            JSONObject json = JSON.parseObject(text);
            if (json == null) {
                return null;
            }
            String msg = json.getString("msg");
            return TextUtils.isEmpty(msg) ? json.getString("message") : msg;
        } catch (IOException | RuntimeException ignored) {
            return null;
        }
    }
}

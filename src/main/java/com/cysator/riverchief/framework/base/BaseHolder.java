package com.cysator.riverchief.framework.base;

import android.os.Handler;
import android.os.Looper;

import com.cysator.riverchief.framework.http.HttpError;
import com.cysator.riverchief.framework.http.ResultCallback;
import com.cysator.riverchief.framework.util.AppUtils;

import java.util.List;

/**
 * Presenter for the web screens' file uploads. The result goes to the attached view when it is a
 * BaseView, on the main thread.
 */
public class BaseHolder<V> extends BasePresenter<V> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseHolder(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    /**
     * Uploads the files; isCaiwu picks the finance upload endpoint, isPicture compresses images
     * first, maxSize is the size limit in KB.
     */
    public void upload(boolean isCaiwu, boolean isPicture, int maxSize, List<String> filePaths) {
        if (!isViewAttached()) {
            return;
        }
        apiClient.uploadFiles(isCaiwu, isPicture, maxSize, filePaths, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                mainHandler.post(() -> {
                    V view = getView();
                    if (view instanceof BaseView) {
                        ((BaseView) view).onUploadSuccess(response);
                    }
                });
            }

            @Override
            public void onError(HttpError error) {
                mainHandler.post(() -> {
                    V view = getView();
                    if (view instanceof BaseView) {
                        ((BaseView) view).onUploadFailed(error == null ? null : error.getMessage());
                    }
                });
            }
        });
    }
}

/*
 * Asks the server whether a document can be previewed and hands the answer to the attached
 * PdfReadView. checkPreviewable releases any earlier request, runs the api call on the IO
 * scheduler and delivers the result on the Android main thread. A stream error goes to
 * showPreviewError with the base presenter's error message, while a normal reply is sorted by
 * checkCode into data or a server message. The subscription field is shared by checkPreviewable
 * and onDestroy, which cancels whatever check is still running when the presenter is destroyed.
 */
package com.galrenex.system.training.ui.web.pdf;

import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.PDFPreviewAbleBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;

import rx.Subscription;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PdfPreviewPresenter extends BasePresenter<PdfReadView> {

    /**
     * Holds the most recent check only. It stays null until the first request passes canRequest,
     * and each later request replaces it.
     */
    private Subscription subscription;

    public PdfPreviewPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a reply that arrives after destruction from reaching the view
        // callbacks.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public void checkPreviewable(String fileCode) {
        // When the base presenter refuses a request, the earlier subscription is left running
        // untouched.
        if (!canRequest()) {
            return;
        }
        // The field is overwritten just below, so this is the last point where the earlier check
        // can still be released.
        RxUtils.unsubscribe(subscription);
        // In RxJava 1, subscribeOn moves the upstream call to the IO pool wherever it sits in the
        // chain. observeOn returns every callback to the main thread, so the view methods run on
        // the UI thread.
        subscription = apiClient.checkPdfPreviewable(fileCode)
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .subscribeOn(Schedulers.io())
                                   .subscribe(new Subscriber<PDFPreviewAbleBean>() {
                                       @Override
                                       public void onCompleted() {

                                       }

                                       @Override
                                       public void onError(Throwable e) {
                                           Logger.log("getAbleToPreViewPdf  onError  error==:" + e.getMessage());
                                           // A view detached before the error arrives gets
                                           // nothing, but the error is still logged.
                                           if (getView() != null) {
                                               getView().showPreviewError(getErrorMessage(e));
                                           }
                                       }

                                       @Override
                                       public void onNext(PDFPreviewAbleBean pdfPreviewAbleBean) {
                                           if (getView() != null) {
                                               // The whole bean is serialised with Gson only for
                                               // this log line.
                                               Logger.log("getAbleToPreViewPdf  onSuccess==" + new Gson().toJson(pdfPreviewAbleBean));
                                               int code = pdfPreviewAbleBean.getCode();
                                               PDFPreviewAbleBean.DataBean data = pdfPreviewAbleBean.getData();
                                               // Nothing is delivered when checkCode returns null
                                               // or data is null. This includes a failure response
                                               // with a null data field, whose message is dropped.
                                               Boolean success = checkCode(code);
                                               if (success != null) {
                                                   if (getView() != null) {
                                                       if (data != null) {
                                                           if (success) {
                                                               getView().showPreviewData(data);
                                                           } else {
                                                               getView().showPreviewError(pdfPreviewAbleBean.getMsg());
                                                           }
                                                       }
                                                   }

                                               }
                                           }
                                       }
                                   });
    }
}

/*
 * Loads the signed-in user's exams page by page for a MyExamView and keeps the requested page in
 * pageNumber. loadExams resets or advances that number and cancels the request in flight. It then
 * sends pageNumber and PAGE_SIZE to queryMyExams. The answer goes to showExams with a last-page
 * flag, or to showExamError. A failed load-more steps the number back, so the same page is asked
 * for again.
 */
package com.galrenex.system.training.ui.main.myStudy.myExam;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.MyExamListBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Pages through the exams of the signed-in user, ten per page. A newer load cancels the previous
 * one.
 */
public class MyExamPresenter extends BasePresenter<MyExamView> {
    private static final int PAGE_SIZE = 10;

    private Subscription subscription;
    /**
     * The page last requested, not the last one received; it moves before the request is sent.
     */
    private int pageNumber = 1;

    public MyExamPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    /**
     * refresh loads page 1; otherwise the page after the last one requested.
     */
    public void loadExams(final boolean refresh) {
        // With no view there is nobody to show results to, and pageNumber stays as it was.
        if (!isViewAttached()) {
            return;
        }
        // Only one request runs at a time, so a late answer cannot land after a newer one.
        RxUtils.unsubscribe(subscription);
        if (refresh) {
            pageNumber = 1;
        } else {
            // For example, after pages 1 and 2 a load-more sends pageNumber 3.
            pageNumber++;
        }
        JSONObject params = new JSONObject();
        params.put("pageNumber", pageNumber);
        params.put("pageSize", PAGE_SIZE);
        Logger.log("queryMyExams jsonObject==" + params.toJSONString());
        // The call runs on the io scheduler and the callbacks on the main thread, where the view
        // may be touched.
        subscription = apiClient.queryMyExams(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyExamListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!refresh) {
                            // Undoes the advance: a failed request for page 3 sets pageNumber back
                            // to 2, so the next load-more asks for 3 again.
                            pageNumber--;
                        }
                        if (getView() != null) {
                            getView().showExamError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(MyExamListBean bean) {
                        if (getView() == null) {
                            return;
                        }
                        MyExamListBean.DataBean data = bean.getData();
                        if (Boolean.TRUE.equals(checkCode(bean.getCode())) && data != null && data.getRecords() != null) {
                            // A missing current falls back to the page that was asked for.
                            int current = data.getCurrent() == null ? pageNumber : data.getCurrent();
                            // A missing pages count becomes 0, which makes current >= pages true,
                            // so the list counts as complete. By contrast, current 2 of pages 5
                            // gives false.
                            int pages = data.getPages() == null ? 0 : data.getPages();
                            getView().showExams(current >= pages, data.getRecords());
                        } else {
                            if (!refresh) {
                                pageNumber--;
                            }
                            getView().showExamError(getErrorMessage(bean.getCode(), bean.getMsg()));
                        }
                    }
                });
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancels the request so its callbacks do not run after the view is gone.
        RxUtils.unsubscribe(subscription);
    }
}

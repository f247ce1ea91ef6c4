/*
 * Routes a link description to the screen it names. The description is a JSON object whose
 * linkJumpResult value is itself a JSON string. URL links open either in the system browser or in
 * the in-app web activity with session parameters appended. CODE links dispatch on appDetail to
 * native screens. Course-detail links are asynchronous: openLink stores the activity and presenter
 * in the shared instance, the presenter is attached with this object as its view, and
 * onCourseDetailLoaded or showCourseError later finishes the jump and detaches it. Descriptions
 * without a usable type, and unknown codes, end in a short toast.
 */
package com.galrenex.system.training.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.bean.ActivityBean;
import com.cysator.riverchief.framework.bean.CoureseDetailBean;
import com.cysator.riverchief.framework.bean.MessageContentBean;
import com.cysator.riverchief.framework.bean.ShareAcitityDetailBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.system.ScreenUtils;
import com.cysator.riverchief.framework.util.system.SystemUtils;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.galrenex.system.training.ui.course.CourseDetailActivity;
import com.galrenex.system.training.ui.login.LoginActivity;
import com.galrenex.system.training.ui.message.detail.MessageDetailPresenter;
import com.galrenex.system.training.ui.message.detail.MessageDetailView;
import com.galrenex.system.training.ui.search.SearchActivity;
import com.galrenex.system.training.ui.web.CommonWebActivity;
import com.galrenex.training.R;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;

import java.util.List;
import java.util.Set;

public class AppLinkHandler implements MessageDetailView {

    /**
     * Shared across calls through the single instance; each openLink call overwrites them, and the
     * course callback uses whatever the latest call stored.
     */
    private Activity activity;
    private MessageDetailPresenter presenter;
    /**
     * Saved from the link's param so the asynchronous course callback can pass it on.
     */
    private String courseType;
    private static AppLinkHandler instance;

    /**
     * 从Json串中取值
     */
    private String getJsonValue(String appParams, String key) {
        // Returns an empty string when parsing yields no object or the key is absent. For example,
        // {"id":"12"} gives 12 for id and an empty string for type. Malformed JSON throws instead,
        // and the surrounding try blocks catch it.
        String result = "";
        JSONObject jsonDetailObj = JSON.parseObject(appParams);
        if (jsonDetailObj != null) {
            Set keys = jsonDetailObj.keySet();
            if (keys.size() > 0) {
                if (keys.contains(key)) {
                    result = jsonDetailObj.getString(key);
                }
            }
        }
        return result;
    }

    /**
     * 链接添加固定参数
     */
    private String appendAuthParams(Context context, String url, Boolean bOrderApp) {
        // Decorates only app pages that carry no tk= yet, so a URL that already holds the token is
        // not given a second set of parameters.
        if (!url.contains("tk=") && CommonUtils.isAppPage(url)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Side effect on the caller: on KitKat and later, the context's status bar is made
                // translucent before its height is measured below.
                ScreenUtils.setTranslucentStatusBar(context);
            }
            // Appends tk (token type followed by token), lang (en when the saved language is 1,
            // otherwise cn), statusBarHeight, a millisecond timestamp and, when bOrderApp is set,
            // operate=N. The separator is & if the URL already has a query, so page?a=1 becomes
            // page?a=1&tk=..., while page becomes page?tk=....
            url = url + (url.contains("?") ? "&" : "?") + "tk=" + UserPrefs.getInstance().getTokenType() + UserPrefs.getInstance().getToken()
                    + "&lang=" + (UserPrefs.getInstance().getSaveLanguage() == 1 ? "en" : "cn") + "&statusBarHeight=" + ScreenUtils.getStatusBarHeight(context) + "&time=" + System.currentTimeMillis() + (bOrderApp ? "&operate=N" : "");
        }
        return url;
    }

    /**
     * 是否使用原生的头
     */
    public static boolean shouldUseNativeHeader(String url) {
        // True by default, including for null or empty URLs; only the marker useNativeHeader=false
        // turns it off.
        return TextUtils.isEmpty(url) || !url.contains("useNativeHeader=false");
    }

    /**
     * 是否使用web前端的loading
     */
    public static boolean isWebLoadingEnabled(String url) {
        // Opt-in: an empty URL, or one without useWebLoading=true, gives false.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains("useWebLoading=true");
    }

    /**
     * 是否使用安全页面
     */
    public static boolean isSecurePage(String url) {
        // Follows the same pattern as the header check: the page counts as secure unless
        // isSecure=false appears in the URL.
        return TextUtils.isEmpty(url) || !url.contains("isSecure=false");
    }

    /**
     * Lazily creates the one shared handler on first use.
     */
    public static synchronized AppLinkHandler getInstance() {
        if (instance == null) {
            synchronized (AppLinkHandler.class) {
                if (instance == null) {
                    instance = new AppLinkHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true when the code was acted on. Course and train ids must parse as integers;
     * otherwise the exception is logged and no screen opens.
     */
    private boolean handleCodeLink(Activity activity, String strAppDetail, String strParam) {
        boolean handleOK = false;
        switch (strAppDetail) {
            // Needs a presenter: without one it returns false before showing progress. With one,
            // it attaches this handler as the view, shows a progress dialog and leaves the
            // navigation to onCourseDetailLoaded.
            case "QUECTEAM_LEARN_COURSEDETAIL":
                try {
                    int id = Integer.parseInt(getJsonValue(strParam, "id"));
                    courseType = getJsonValue(strParam, "type");
                    if (presenter != null) {
                        if (!presenter.isViewAttached()) {
                            presenter.attachView(this);
                        }
                        MProgressDialog.showProgress(activity, "");
                        presenter.loadCourseBaseInfo(id, courseType);
                    } else {
                        return handleOK;
                    }
                    handleOK = true;
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
                break;
            // Opens the course detail screen directly with the parsed id and an empty name and
            // type. A missing or non-numeric id, such as an empty string, is logged and returns
            // false.
            case "QUECTEAM_LEARN_TRAINDETAIL":
                try {
                    String id = getJsonValue(strParam, "id");
                    activity.startActivity(CourseDetailActivity.newIntent(activity, "", 0, "", Integer.parseInt(id)));
                } catch (Exception e) {
                    Logger.log(e.getMessage());
                    return handleOK;
                }
                handleOK = true;
                break;
            // Opens search prefilled with searchKey, which is an empty string when the param lacks
            // it.
            case "QUECTEAM_LEARN_TRAIN_SEARCH":
                Intent intentSearch = new Intent(activity, SearchActivity.class);
                intentSearch.putExtra("isFromFeedBack", false);
                intentSearch.putExtra("searchKey", getJsonValue(strParam, "searchKey"));
                activity.startActivity(intentSearch);
                handleOK = true;
                break;
            // Passes the id as Folio to the login screen, together with a fromMessage flag.
            case "QUECTEAM_BPM_PROCESS":
                String folio = getJsonValue(strParam, "id");
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("Folio", folio);
                intent.putExtra("fromMessage", true);
                activity.startActivity(intent);
                break;
            // Unknown codes show the function_development string as a toast.
            default:
                MToast.makeTextShort(activity, activity.getString(R.string.function_development));
                break;
        }
        return handleOK;
    }

    /**
     * 打开链接
     */
    public void openLink(Activity activity, MessageDetailPresenter presenter, String linkInfo, boolean isPhoneDevice) {
        // Stored before parsing so the asynchronous course callback can reach them later.
        this.presenter = presenter;
        this.activity = activity;

        Logger.log("gotoNorthLearn  parameter==" + linkInfo);
        try {
            // Expected shape: {"linkJumpResult":"<JSON string holding appType, appDetail and an
            // optional param>"}. The inner value is a string and is parsed a second time below.
            JSONObject jsonObject = JSON.parseObject(linkInfo);

            if (null != jsonObject) {
                Set keys = jsonObject.keySet();
                if (keys.size() > 0) {
                    if (keys.contains("linkJumpResult")) {
                        String linkJumpResult = jsonObject.getString("linkJumpResult");
                        if (!TextUtils.isEmpty(linkJumpResult)) {
                            JSONObject jsonLinkResult = JSON.parseObject(linkJumpResult);
                            Set keysResult = jsonLinkResult.keySet();
                            if (keysResult.size() > 0) {
                                if (keysResult.contains("appType") && keysResult.contains("appDetail")) {
                                    String appDetail = jsonLinkResult.getString("appDetail");
                                    String appType = jsonLinkResult.getString("appType");
                                    // URL links need a non-empty appDetail. A URL containing
                                    // outer=Y goes to the browser; any other URL is decorated with
                                    // session parameters and shown in-app, with flags read from
                                    // markers in its own query.
                                    if (TextUtils.equals("URL", appType) && !TextUtils.isEmpty(appDetail)) {
                                        if (appDetail.contains("outer=Y")) {
                                            //外部链接
                                            SystemUtils.openUrlInBrowser(activity, appDetail);
                                        } else {
                                            activity.startActivity(CommonWebActivity.newIntent(activity, appendAuthParams(activity, appDetail, false),
                                                    "", true, shouldUseNativeHeader(appDetail), isSecurePage(appDetail), isWebLoadingEnabled(appDetail)));
                                        }
                                        // Each routed branch returns here, so the fallback toast
                                        // at the end is reached only for unrouted or failing
                                        // input.
                                        return;
                                    } else if (TextUtils.equals("CODE", appType)) {
                                        // param is optional and stays empty when it is absent.
                                        String strParam = "";
                                        if (keysResult.contains("param")) {
                                            strParam = jsonLinkResult.getString("param");
                                        }

                                        handleCodeLink(activity, appDetail, strParam);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

        // Reached when the JSON lacks the expected keys, carries another appType, or throws.
        // Phones get please_to_pc; other devices get function_development.
        MToast.makeTextShort(activity, activity.getString(isPhoneDevice ? R.string.please_to_pc : R.string.function_development));
    }


    /**
     * Left empty: link handling relies only on the course-detail and error callbacks of the view
     * interface.
     */
    @Override
    public void onActivityLoaded(ActivityBean bean) {

    }

    @Override
    public void onShareActivityLoaded(ShareAcitityDetailBean bean) {

    }

    public void onAttachComplete() {

    }

    /**
     * Does nothing unless a presenter is set. It closes the progress shown in handleCodeLink, then
     * picks between two CourseDetailActivity.newIntent overloads by whether addStatus is "1".
     * Last, it detaches the presenter so the next course link attaches it again.
     */
    @Override
    public void onCourseDetailLoaded(CoureseDetailBean bean) {
        if (presenter != null) {
            MProgressDialog.dismissProgress();
            CoureseDetailBean.DataBean data = bean.getData();
            if (data != null) {
                if (TextUtils.equals("1", data.getAddStatus())) {
                    activity.startActivity(CourseDetailActivity.newIntent(activity, data.getCourseName(), 1, courseType, Integer.parseInt(data.getId())));
                } else {
                    activity.startActivity(CourseDetailActivity.newIntent(activity, data.getCourseName(), false, courseType, Integer.parseInt(data.getId())));
                }
            }
            presenter.detachView();
        }
    }

    public void onDataCleared() {

    }

    @Override
    public void onMessageContentLoaded(MessageContentBean.DataBean data) {

    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> updateTypes) {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> saveTypes) {

    }

    /**
     * Only closes the progress dialog; unlike showCourseError, it leaves the presenter attached.
     */
    @Override
    public void showRequestError(String result) {
        MProgressDialog.dismissProgress();
    }

    /**
     * Ends a failed course load: it closes the progress dialog, shows the message and detaches the
     * presenter, just as the success path does.
     */
    @Override
    public void showCourseError(String message) {
        if (presenter != null) {
            MProgressDialog.dismissProgress();
            Logger.log(message);
            MToast.makeTextShort(activity, message);
            presenter.detachView();
        }
    }

    @Override
    public void showFailure(String msg) {

    }

    @Override
    public void showSuccessMessage(String message) {

    }
}

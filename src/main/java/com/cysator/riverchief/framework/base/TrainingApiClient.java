/*
 * Builds request URLs and bodies for a training platform's REST endpoints and passes each to one
 * RiverchiefApiService call, returned as an RxJava 1 Observable. Each Observable-returning method
 * starts from fetchToken, which reads the stored token type and token from the UserPrefs singleton
 * only on subscription. It then flatMaps into a single service call that also receives the
 * language code from currentLanguage. Paths begin with apiPref and are either left relative or
 * joined to a fixed host; JSON payloads go through toJsonBody, login fields through
 * toMultipartParts, and some calls take maps or lists directly. No service method is invoked until
 * a caller subscribes, except in uploadFiles, which reads the token at once and reports through a
 * ResultCallback.
 */
package com.cysator.riverchief.framework.base;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.api.RiverchiefApiService;
import com.cysator.riverchief.framework.bean.ActivityBean;
import com.cysator.riverchief.framework.bean.ActivityPageListBean;
import com.cysator.riverchief.framework.bean.BannerListBean;
import com.cysator.riverchief.framework.bean.CommonBean;
import com.cysator.riverchief.framework.bean.CountryAreaCodeBean;
import com.cysator.riverchief.framework.bean.CoureseDetailBean;
import com.cysator.riverchief.framework.bean.CoureseProblemAddSucceedBean;
import com.cysator.riverchief.framework.bean.CoureseProblemListBean;
import com.cysator.riverchief.framework.bean.CoureseProblemReplyAddSucceedBean;
import com.cysator.riverchief.framework.bean.CoureseProblemReplyListBean;
import com.cysator.riverchief.framework.bean.CourseDirectoryBean;
import com.cysator.riverchief.framework.bean.CourseDirectoryTreeBean;
import com.cysator.riverchief.framework.bean.CourseExamListBean;
import com.cysator.riverchief.framework.bean.CouseBrowseRecordsBean;
import com.cysator.riverchief.framework.bean.CreditsRecordBean;
import com.cysator.riverchief.framework.bean.CreditsToadayBean;
import com.cysator.riverchief.framework.bean.EvaluationListBean;
import com.cysator.riverchief.framework.bean.ExamExplanationBean;
import com.cysator.riverchief.framework.bean.FeedBackDetailBean;
import com.cysator.riverchief.framework.bean.FeedBackListBean;
import com.cysator.riverchief.framework.bean.FeedBackTypeListBean;
import com.cysator.riverchief.framework.bean.KnowledgeBaseListBean;
import com.cysator.riverchief.framework.bean.KnowledgeTypeListBean;
import com.cysator.riverchief.framework.bean.LastVccTokenBean;
import com.cysator.riverchief.framework.bean.LessonBean;
import com.cysator.riverchief.framework.bean.LessonListBean;
import com.cysator.riverchief.framework.bean.LessonStudyStatusBean;
import com.cysator.riverchief.framework.bean.LoginBean;
import com.cysator.riverchief.framework.bean.MessageContentBean;
import com.cysator.riverchief.framework.bean.MessageContentList;
import com.cysator.riverchief.framework.bean.MessageConversationBean;
import com.cysator.riverchief.framework.bean.MessageReceiveSettingBean;
import com.cysator.riverchief.framework.bean.MessageSubTypeByMsgType;
import com.cysator.riverchief.framework.bean.MessageTopStatusBean;
import com.cysator.riverchief.framework.bean.MessageUserReceiveByUserIdAndSubMsgType;
import com.cysator.riverchief.framework.bean.MssageCategoriesInfoListBean;
import com.cysator.riverchief.framework.bean.MyCalendaerActivityListBean;
import com.cysator.riverchief.framework.bean.MyCertificateDetailBean;
import com.cysator.riverchief.framework.bean.MyCertificateListBean;
import com.cysator.riverchief.framework.bean.MyDepartShareActivityListBean;
import com.cysator.riverchief.framework.bean.MyExamListBean;
import com.cysator.riverchief.framework.bean.NotesBean;
import com.cysator.riverchief.framework.bean.PDFPreviewAbleBean;
import com.cysator.riverchief.framework.bean.PortalMainMessageListDetailBean;
import com.cysator.riverchief.framework.bean.PortalMainMessagerTypeListBean;
import com.cysator.riverchief.framework.bean.PreTrainingBean;
import com.cysator.riverchief.framework.bean.SelectDirectoryListBean;
import com.cysator.riverchief.framework.bean.SelectPageByOwnerListBean;
import com.cysator.riverchief.framework.bean.SelectPagerCenterListBean;
import com.cysator.riverchief.framework.bean.SelectPagerCenterPeriodListBean;
import com.cysator.riverchief.framework.bean.ShareAcitityDetailBean;
import com.cysator.riverchief.framework.bean.ShareAcitityListBean;
import com.cysator.riverchief.framework.bean.ShareActivityAllListBean;
import com.cysator.riverchief.framework.bean.StudyBillBean;
import com.cysator.riverchief.framework.bean.StudyMapIntroBean;
import com.cysator.riverchief.framework.bean.StudyMapListBean;
import com.cysator.riverchief.framework.bean.StudyMapStageDetailBean;
import com.cysator.riverchief.framework.bean.ToDoCountBean;
import com.cysator.riverchief.framework.bean.UpmResourceTreeListBean;
import com.cysator.riverchief.framework.bean.UserInforBean;
import com.cysator.riverchief.framework.bean.VersionBean;
import com.cysator.riverchief.framework.http.HttpError;
import com.cysator.riverchief.framework.http.ResultCallback;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.cysator.riverchief.framework.util.upload.FileUploader;
import com.cysator.riverchief.framework.util.upload.UploadCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;
import rx.functions.Func1;

/**
 * Holds only the service reference and a fixed prefix. Language and token are read from UserPrefs
 * when each request is built, so one instance keeps working after the stored token or language
 * changes and does not need rebuilding.
 */
public class TrainingApiClient {

    /**
     * The target of every request built in this class; it is assigned once in the constructor and
     * never replaced.
     */
    private final RiverchiefApiService apiService;
    /**
     * The condition is the constant false, so the prefix is always "/api". It goes in front of
     * every path, both the relative paths and the ones placed after the host, so
     * "/training/lesson/getLessonList" becomes "/api/training/lesson/getLessonList".
     */
    private final String apiPref = false ? "" : "/api";

    /**
     * Stores the service; no request is made and no token is read at construction time.
     */
    public TrainingApiClient(RiverchiefApiService restRiverchiefApiService) {
        apiService = restRiverchiefApiService;
        UserPrefs.getInstance();
    }


    // Language code sent with every request
    private String  currentLanguage() {
        // Reads the saved setting on every call instead of caching it. Because the flatMap
        // functions call this only on subscription, a language change is seen by the next
        // subscribed request. A saved value of 2 selects "zh-cn"; every other value, 0 included,
        // selects "en-US".
        return UserPrefs.getInstance().getSaveLanguage() == 2 ? "zh-cn" : "en-US";
    }


    // Authorization value built from the stored user token
    private Observable<String> fetchToken() {
        // fromCallable runs the callable again for each subscription, so a token saved after the
        // Observable was built is still the one emitted. The type and the token are joined with no
        // separator added: a stored type "T " and token "x" give "T x". Every Observable method
        // below starts from this, so the service call happens only after this read.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return UserPrefs.getInstance().getTokenType() + UserPrefs.getInstance().getToken();
            }
        });
    }

    /**
     * The credentials go to the token endpoint at its absolute URL as multipart parts. The value
     * emitted by fetchToken is not forwarded, so only the language and the parts reach the
     * service. params is converted inside call(), so entries added to the map after login()
     * returns but before subscription are still sent.
     */
    public Observable<LoginBean> login(final Map<String, String> params) {
        return fetchToken()
                .flatMap(new Func1<String, Observable<LoginBean>>() {
                    @Override
                    public Observable<LoginBean> call(String token) {
                        return apiService.login(currentLanguage(), "https://training.example" + apiPref + "/uaa/oauth/token", toMultipartParts(params));
                    }
                });
    }

    /**
     * Unlike login, the path here has no host: "/api/uaa/oauth/remove_token". params is passed to
     * the service as a plain map, and the stored token is not given to the service as an argument.
     */
    public Observable<CommonBean> logout(final Map<String, Object> params) {
        return fetchToken()
                .flatMap(new Func1<String, Observable<CommonBean>>() {
                    @Override
                    public Observable<CommonBean> call(String token) {
                        return apiService.removeToken(currentLanguage(), apiPref + "/uaa/oauth/remove_token", params);
                    }
                });
    }

    /**
     * Turns each entry into a "multipart/form-data" RequestBody under the same key. A null map
     * throws NullPointerException at keySet(), and an empty map yields an empty result. The result
     * is a HashMap, so part order does not follow the input order.
     */
    public static Map<String, RequestBody> toMultipartParts(Map<String, String> params) {
        Map<String, RequestBody> map = new HashMap<>();
        for (String key : params.keySet()) {
            // A null value is sent as an empty string instead of failing:
            // {"username":"u","password":null} gives two parts, with the password part empty.
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), params.get(key) == null ? "" : params.get(key));
            map.put(key, body);
        }

        return map;
    }


    /**
     * The URL is built once, when the method is called, and captured by the inner function. The
     * request carries the language only and no token argument.
     */
    public Observable<CountryAreaCodeBean> getCountryAreaCodes() {
        String url = "https://training.example" + apiPref + "/uaa/index/area_code";
        return fetchToken()
                .flatMap(new Func1<String, Observable<CountryAreaCodeBean>>() {
                    @Override
                    public Observable<CountryAreaCodeBean> call(String token) {
                        return apiService.getCountryAreaCodes(currentLanguage(), url);
                    }
                });
    }

    /**
     * Here the emitted token is passed as an argument to the service, unlike the login and logout
     * calls above. The path is relative: "/api/org/app/employee/my_info".
     */
    public Observable<UserInforBean> getMyInfo() {
        return fetchToken()
                .flatMap(new Func1<String, Observable<UserInforBean>>() {
                    @Override
                    public Observable<UserInforBean> call(String token) {
                        return apiService.getUserInfo(currentLanguage(), apiPref + "/org/app/employee/my_info", token);
                    }
                });
    }


    /**
     * Both query values go through Uri.encode, so reserved characters cannot split the query: a
     * password "a&b" is sent as "a%26b" instead of starting a new parameter. The URL is fixed when
     * the method is called. The request uses no stored token, so it can be made before any token
     * exists.
     */
    public Observable<CommonBean> retrievePassword(String token, String password) {
        String url = "https://training.example" + apiPref + "/uc/app/user/retrieve_password?password=" + Uri.encode(password) + "&token=" + Uri.encode(token);
        return fetchToken()
                .flatMap(new Func1<String, Observable<CommonBean>>() {
                    @Override
                    public Observable<CommonBean> call(String toke) {
                        return apiService.postFormRequest(currentLanguage(), url);
                    }
                });
    }

    /**
     * Same encoding and form-post pattern as retrievePassword, but against the registration
     * endpoint. Both values are encoded and then joined in the order password, token.
     */
    public Observable<CommonBean> registrationUser(String token, String password) {
        String url = "https://training.example" + apiPref + "/uc/factory/user/init_registration_password?password=" + Uri.encode(password) + "&token=" + Uri.encode(token);
        return fetchToken()
                .flatMap(new Func1<String, Observable<CommonBean>>() {
                    @Override
                    public Observable<CommonBean> call(String toke) {
                        return apiService.postFormRequest(currentLanguage(), url);
                    }
                });
    }

    /**
     * The phone value is encoded before it goes into the query: "+1 555" becomes "%2B1%20555", so
     * a plus sign is not read as a space on the server side. The answer comes back as a CommonBean
     * through getCommonData, with no token argument.
     */
    public Observable<CommonBean> validateRegistrationPhone(String phone) {
        String url = "https://training.example" + apiPref + "/uc/factory/user/valid_registration_phone?phone=" + Uri.encode(phone);
        return fetchToken()
                .flatMap(new Func1<String, Observable<CommonBean>>() {
                    @Override
                    public Observable<CommonBean> call(String toke) {
                        return apiService.getCommonData(currentLanguage(), url);
                    }
                });
    }

    /**
     * Fetches the key through the same no-token getCommonData call used for validation; the URL
     * has no query string.
     */
    public Observable<CommonBean> getPublicKey() {
        String url = "https://training.example" + apiPref + "/uaa/public-key";
        return fetchToken()
                .flatMap(new Func1<String, Observable<CommonBean>>() {
                    @Override
                    public Observable<CommonBean> call(String token) {
                        return apiService.getCommonData(currentLanguage(), url);
                    }
                });
    }

    /**
     * The isRegister flag chooses the service method and whether the token goes along. Both
     * branches serialize the same JSON to the same URL.
     */
    public Observable<CommonBean> sendVcc(final JSONObject params, final boolean isRegister) {
        String url = "https://training.example" + apiPref + "/uc/app/user/send_vcc";
        return fetchToken()
                .flatMap(new Func1<String, Observable<CommonBean>>() {
                    @Override
                    public Observable<CommonBean> call(String token) {
                        // true uses postSubmission, which receives the emitted token; false uses
                        // submitPayload, which receives only the language, URL and body.
                        if (isRegister) {
                            return apiService.postSubmission(currentLanguage(), token, url, toJsonBody(params));
                        } else {
                            return apiService.submitPayload(currentLanguage(), url, toJsonBody(params));
                        }
                    }
                });
    }

    /**
     * Serializes with fastjson's toJSONString into a "application/json; charset=utf-8" body. The
     * method is called inside each flatMap function, so the JSON reflects the object's contents at
     * subscription time, not at the time the client method was called. A null params throws
     * NullPointerException then. An empty JSONObject is sent as "{}".
     */
    protected RequestBody toJsonBody(JSONObject params) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());
    }

    /**
     * Posts the JSON body to the "v2" common endpoint without a token argument and returns the
     * result as a LastVccTokenBean.
     */
    public Observable<LastVccTokenBean> getLastVccToken(final JSONObject params) {
        String url = "https://training.example" + apiPref + "/common/api/v2/vcc/last_token";
        return fetchToken()
                .flatMap(new Func1<String, Observable<LastVccTokenBean>>() {
                    @Override
                    public Observable<LastVccTokenBean> call(String token) {
                        return apiService.requestLastVccToken(currentLanguage(), url, toJsonBody(params));
                    }
                });
    }


    /**
     * All three values are encoded separately and then joined in the order token, code, subject.
     * For example, code "12 34" is sent as "12%2034". The validation is a getCommonData call
     * without the stored token.
     */
    public Observable<CommonBean> validateVcc(String token, String code, String subject) {
        String url = "https://training.example" + apiPref + "/common/api/v2/vcc/validate?token=" + Uri.encode(token) + "&code=" + Uri.encode(code) + "&subject=" + Uri.encode(subject);
        return fetchToken()
                .flatMap(new Func1<String, Observable<CommonBean>>() {
                    @Override
                    public Observable<CommonBean> call(String toke) {
                        return apiService.getCommonData(currentLanguage(), url);
                    }
                });
    }

    /**
     * The int id is appended as the last path segment: id 15 gives
     * ".../before_activity/get_status/15". The URL is logged as soon as the method is called, even
     * if nobody ever subscribes.
     */
    public Observable<PreTrainingBean> getPreTrainingStatus(int id) {
        String url = "https://training.example" + apiPref + "/training/activity/before_activity/get_status/" + id;
        Logger.debug("getActivityDetail  url  url==:" + url);
        return fetchToken()
                .flatMap(new Func1<String, Observable<PreTrainingBean>>() {
                    @Override
                    public Observable<PreTrainingBean> call(String token) {
                        return apiService.getPreTraining(currentLanguage(), url, token);
                    }
                });
    }

    /**
     * Same pattern as the pre-training status call, with the absolute "activity_app/get_detail/"
     * URL. The emitted token goes to getActivity together with the URL.
     */
    public Observable<ActivityBean> getActivityDetail(int id) {
        String url = "https://training.example" + apiPref + "/training/activity_app/get_detail/" + id;
        Logger.debug("getActivityDetail  url  url==:" + url);
        return fetchToken()
                .flatMap(new Func1<String, Observable<ActivityBean>>() {
                    @Override
                    public Observable<ActivityBean> call(String token) {
                        return apiService.getActivity(currentLanguage(), url, token);
                    }
                });
    }

    /**
     * The query "type=all" is fixed, so callers cannot narrow the result here. The relative path
     * and the token go to getCommonInfo.
     */
    public Observable<CommonBean> getOwnActivities() {
        String url = apiPref + "/training/activity_app/get_activity_own?type=all";
        return fetchToken()
                .flatMap(new Func1<String, Observable<CommonBean>>() {
                    @Override
                    public Observable<CommonBean> call(String token) {
                        return apiService.getCommonInfo(currentLanguage(), url, token);
                    }
                });
    }

    /**
     * The map goes to submitMapRequest unchanged, together with the token. The path is written
     * inline instead of in a local variable, but it is still fixed.
     */
    public Observable<CommonBean> cancelApply(HashMap<String, Object> map) {
        return fetchToken()
                .flatMap(new Func1<String, Observable<CommonBean>>() {
                    @Override
                    public Observable<CommonBean> call(String token) {
                        return apiService.submitMapRequest(currentLanguage(), apiPref + "/training/activity_app/cancel_apply", token, map);
                    }
                });
    }

    /**
     * The flag picks one of two endpoints; the same map and token are sent either way.
     */
    public Observable<CommonBean> applyActivity(HashMap<String, Object> map, boolean isWaitActivity) {
        return fetchToken()
                .flatMap(new Func1<String, Observable<CommonBean>>() {
                    @Override
                    public Observable<CommonBean> call(String token) {
                        // isWaitActivity true gives "/api/training/activity_app/wait_apply", false
                        // gives "/api/training/activity_app/apply".
                        return apiService.updateFormData(currentLanguage(), apiPref +
                                (isWaitActivity ? "/training/activity_app/wait_apply" : "/training/activity_app/apply"), token, map);
                    }
                });
    }

    /**
     * Two flags give four endpoints. isShare picks between the shared-activity paths, which put
     * the id in "shareId", and the activity_student paths, which put it in "id". isJoin picks join
     * or cancel. The id is appended to the query as a number, so no encoding is needed.
     */
    public Observable<CommonBean> updateActivityJoin(final boolean isShare, final int id, final boolean isJoin) {
        if (isShare) {
            if (isJoin) {
                // Example: isShare true, isJoin true, id 7 gives
                // "/api/training/trainingShare/user_client/shareUser/join?shareId=7".
                return fetchToken()
                        .flatMap(new Func1<String, Observable<CommonBean>>() {
                            @Override
                            public Observable<CommonBean> call(String token) {
                                return apiService.submitFormEncoded(currentLanguage(), token, apiPref + "/training/trainingShare/user_client/shareUser/join?shareId=" + id);
                            }
                        });
            } else {
                // This is the only one of the four branches that uses updateFormField instead of
                // submitFormEncoded. Keep that if the branches are merged.
                return fetchToken()
                        .flatMap(new Func1<String, Observable<CommonBean>>() {
                            @Override
                            public Observable<CommonBean> call(String token) {
                                return apiService.updateFormField(currentLanguage(), token, apiPref + "/training/trainingShare/user_client/shareUser/CancelSchedule?shareId=" + id);
                            }
                        });

            }

        } else {
            if (isJoin) {
                return fetchToken()
                        .flatMap(new Func1<String, Observable<CommonBean>>() {
                            @Override
                            public Observable<CommonBean> call(String token) {
                                return apiService.submitFormEncoded(currentLanguage(), token, apiPref + "/training/activity_student/join?id=" + id);
                            }
                        });
            } else {
                // Example: isShare false, isJoin false, id 7 gives
                // "/api/training/activity_student/rmJoin?id=7".
                return fetchToken()
                        .flatMap(new Func1<String, Observable<CommonBean>>() {
                            @Override
                            public Observable<CommonBean> call(String token) {
                                return apiService.submitFormEncoded(currentLanguage(), token, apiPref + "/training/activity_student/rmJoin?id=" + id);
                            }
                        });

            }
        }

    }

    /**
     * Returns the same bean type and uses the same service method as getActivityPageCount; only
     * the path differs ("my_page" against "page_count").
     */
    public Observable<ActivityPageListBean> getMyActivityPage(JSONObject params) {
        return fetchToken()
                .flatMap(new Func1<String, Observable<ActivityPageListBean>>() {
                    @Override
                    public Observable<ActivityPageListBean> call(String token) {
                        return apiService.getActivityPage(currentLanguage(), apiPref + "/training/activity_app/my_page", token, toJsonBody(params));
                    }
                });
    }

    /**
     * Shares getActivityPage with getMyActivityPage, so a change to that service signature affects
     * both calls.
     */
    public Observable<ActivityPageListBean> getActivityPageCount(JSONObject params) {
        return fetchToken()
                .flatMap(new Func1<String, Observable<ActivityPageListBean>>() {
                    @Override
                    public Observable<ActivityPageListBean> call(String token) {
                        return apiService.getActivityPage(currentLanguage(), apiPref + "/training/activity_app/page_count", token, toJsonBody(params));
                    }
                });
    }

    /**
     * Uses getActivityList on the fixed "/page" path. The JSON body is the only thing callers
     * vary.
     */
    public Observable<ActivityPageListBean> queryActivityPage(JSONObject params, boolean isMy) {
        return fetchToken()
                .flatMap(new Func1<String, Observable<ActivityPageListBean>>() {
                    @Override
                    public Observable<ActivityPageListBean> call(String token) {
                        return apiService.getActivityList(currentLanguage(), apiPref + "/training/activity_app/page", token, toJsonBody(params));
                    }
                });
    }

    /**
     * getShareActivityList takes the token before the path, while the activity calls above take
     * the path first. Each call must keep the argument order of its own service method.
     */
    public Observable<ShareActivityAllListBean> queryAllShareActivities(JSONObject params) {
        return fetchToken()
                .flatMap(new Func1<String, Observable<ShareActivityAllListBean>>() {
                    @Override
                    public Observable<ShareActivityAllListBean> call(String token) {
                        return apiService.getShareActivityList(currentLanguage(), token, apiPref + "/training/trainingShare/system_client/share/page_all", toJsonBody(params));
                    }
                });
    }

    /**
     * The id is appended unencoded as the last segment. Because Java string concatenation turns
     * null into "null", a null id requests ".../shareUser/null" instead of failing here.
     */
    public Observable<ShareAcitityDetailBean> getShareActivityDetail(String id) {
        String url = apiPref + "/training/trainingShare/user_client/shareUser/" + id;
        return fetchToken()
                .flatMap(new Func1<String, Observable<ShareAcitityDetailBean>>() {
                    @Override
                    public Observable<ShareAcitityDetailBean> call(String token) {
                        return apiService.getShareActivityDetail(currentLanguage(), token, url);
                    }
                });
    }

    /**
     * Posts the JSON filter to the calendar list of shared activities, with the token placed
     * before the path.
     */
    public Observable<ShareAcitityListBean> queryShareCalendarList(JSONObject params) {
        return fetchToken()
                .flatMap(new Func1<String, Observable<ShareAcitityListBean>>() {
                    @Override
                    public Observable<ShareAcitityListBean> call(String token) {
                        return apiService.getShareActivities(currentLanguage(), token, apiPref + "/training/trainingShare/user_client/shareUser/calendarList", toJsonBody(params));
                    }
                });
    }

    /**
     * Uses the path-before-token order of getDepartShareActivities and the "myPage" endpoint.
     */
    public Observable<MyDepartShareActivityListBean> queryMyDepartShareActivities(JSONObject params) {
        return fetchToken()
                .flatMap(new Func1<String, Observable<MyDepartShareActivityListBean>>() {
                    @Override
                    public Observable<MyDepartShareActivityListBean> call(String token) {
                        return apiService.getDepartShareActivities(currentLanguage(), apiPref + "/training/trainingShare/user_client/shareUser/myPage", token, toJsonBody(params));
                    }
                });
    }

    /**
     * Same share-user family as the two calls above, against "myCalendar", with the token before
     * the path.
     */
    public Observable<MyCalendaerActivityListBean> queryMyCalendarActivities(JSONObject params) {
        return fetchToken()
                .flatMap(new Func1<String, Observable<MyCalendaerActivityListBean>>() {
                    @Override
                    public Observable<MyCalendaerActivityListBean> call(String token) {
                        return apiService.getCalendarActivities(currentLanguage(), token, apiPref + "/training/trainingShare/user_client/shareUser/myCalendar", toJsonBody(params));
                    }
                });
    }


    /**
     * Counts items through the "/bpm" service instead of "/training". The JSON body is serialized
     * on subscription.
     */
    public Observable<ToDoCountBean> countTodo(JSONObject params) {
        return fetchToken()
                .flatMap(new Func1<String, Observable<ToDoCountBean>>() {
                    @Override
                    public Observable<ToDoCountBean> call(String token) {
                        return apiService.getToDoCount(currentLanguage(), token, apiPref + "/bpm/processInst/mix/count", toJsonBody(params));
                    }
                });
    }

    /**
     * A bodiless request to a fixed relative path. The result type is CreditsToadayBean.
     */
    public Observable<CreditsToadayBean> getMyCredit() {
        String url = apiPref + "/training/app/user_credit_earned_record/get_my_credit";
        return fetchToken()
                .flatMap(new Func1<String, Observable<CreditsToadayBean>>() {
                    @Override
                    public Observable<CreditsToadayBean> call(String token) {
                        return apiService.getTodayCredits(currentLanguage(), token, url);
                    }
                });
    }

    /**
     * Posts the paging JSON to the credit record endpoint and returns a CreditsRecordBean.
     */
    public Observable<CreditsRecordBean> queryCreditRecords(JSONObject params) {
        String url = apiPref + "/training/app/user_credit_earned_record/page";
        return fetchToken()
                .flatMap(new Func1<String, Observable<CreditsRecordBean>>() {
                    @Override
                    public Observable<CreditsRecordBean> call(String token) {
                        return apiService.getCreditsRecords(currentLanguage(), token, url, toJsonBody(params));
                    }
                });
    }

    /**
     * The absolute URL fixes the query "serviceId=trainingApp". The token goes with it to
     * getResourceTree.
     */
    public Observable<UpmResourceTreeListBean> getResourceTreeList() {
        String url = "https://training.example" + apiPref + "/upm/app/resource/server_code_list?serviceId=trainingApp";
        return fetchToken()
                .flatMap(new Func1<String, Observable<UpmResourceTreeListBean>>() {
                    @Override
                    public Observable<UpmResourceTreeListBean> call(String token) {
                        return apiService.getResourceTree(currentLanguage(), token, url);
                    }
                });
    }

    /**
     * Relative "/msg/content" paths are used here and by the other content calls. The
     * "/message/v1" calls below use absolute URLs instead.
     */
    public Observable<MssageCategoriesInfoListBean> queryMessageCategories(JSONObject params) {
        String url = apiPref + "/msg/content/qryCategoriesInfo";
        return fetchToken()
                .flatMap(new Func1<String, Observable<MssageCategoriesInfoListBean>>() {
                    @Override
                    public Observable<MssageCategoriesInfoListBean> call(String token) {
                        return apiService.getMessageCategories(currentLanguage(), url, token, toJsonBody(params));
                    }
                });
    }

    /**
     * Reads receive settings by posting the JSON filter to the absolute "findReceiveSettingClient"
     * URL.
     */
    public Observable<MessageReceiveSettingBean> getReceiveSetting(JSONObject params) {
        String url = "https://training.example" + apiPref + "/message/v1/msgConversation/qry/findReceiveSettingClient";
        return fetchToken()
                .flatMap(new Func1<String, Observable<MessageReceiveSettingBean>>() {
                    @Override
                    public Observable<MessageReceiveSettingBean> call(String token) {
                        return apiService.getMessageReceiveSettings(currentLanguage(), token, url, toJsonBody(params));
                    }
                });
    }

    /**
     * topConversation, saveReceiveSetting and clearConversation all go through postSubmission with
     * the token; only the URL and the JSON differ.
     */
    public Observable<CommonBean> topConversation(JSONObject params) {
        String url = "https://training.example" + apiPref + "/message/v1/msgConversation/top";
        return fetchToken()
                .flatMap(new Func1<String, Observable<CommonBean>>() {
                    @Override
                    public Observable<CommonBean> call(String token) {
                        return apiService.postSubmission(currentLanguage(), token, url, toJsonBody(params));
                    }
                });
    }

    /**
     * Stores the settings given in params through the same postSubmission call as topConversation.
     */
    public Observable<CommonBean> saveReceiveSetting(JSONObject params) {
        String url = "https://training.example" + apiPref + "/message/v1/msgConversation/saveReceiveSetting";
        return fetchToken()
                .flatMap(new Func1<String, Observable<CommonBean>>() {
                    @Override
                    public Observable<CommonBean> call(String token) {
                        return apiService.postSubmission(currentLanguage(), token, url, toJsonBody(params));
                    }
                });
    }

    /**
     * The id is appended to ".../msgConversation/qry/", and the response is read as a
     * MessageTopStatusBean.
     */
    public Observable<MessageTopStatusBean> getMessageConversation(String id) {
        String url = "https://training.example" + apiPref + "/message/v1/msgConversation/qry/" + id;
        return fetchToken()
                .flatMap(new Func1<String, Observable<MessageTopStatusBean>>() {
                    @Override
                    public Observable<MessageTopStatusBean> call(String token) {
                        return apiService.getMessageTopStatus(currentLanguage(), token, url);
                    }
                });
    }

    /**
     * Posts the JSON filter to the fixed "getMsgConversation" query URL and returns a
     * MessageConversationBean.
     */
    public Observable<MessageConversationBean> getMsgConversation(JSONObject params) {
        String url = "https://training.example" + apiPref + "/message/v1/msgConversation/qry/getMsgConversation";
        return fetchToken()
                .flatMap(new Func1<String, Observable<MessageConversationBean>>() {
                    @Override
                    public Observable<MessageConversationBean> call(String token) {
                        return apiService.getMessageConversation(currentLanguage(), token, url, toJsonBody(params));
                    }
                });
    }

    /**
     * The count comes back as a plain CommonBean through submitCourseAction, with the token placed
     * before the relative URL.
     */
    public Observable<CommonBean> countMessageContent(JSONObject params) {
        String url = apiPref + "/msg/content/qryContentCount";
        return fetchToken()
                .flatMap(new Func1<String, Observable<CommonBean>>() {
                    @Override
                    public Observable<CommonBean> call(String token) {
                        return apiService.submitCourseAction(currentLanguage(), token, url, toJsonBody(params));
                    }
                });
    }

    /**
     * The id becomes the last path segment of the absolute "/msg/content/get/" URL.
     */
    public Observable<MessageContentBean> getMessageContent(String id) {
        String url = "https://training.example" + apiPref + "/msg/content/get/" + id;
        return fetchToken()
                .flatMap(new Func1<String, Observable<MessageContentBean>>() {
                    @Override
                    public Observable<MessageContentBean> call(String token) {
                        return apiService.getMessageContent(currentLanguage(), token, url);
                    }
                });
    }

    /**
     * Clears through postSubmission; what is cleared is decided by the JSON in params.
     */
    public Observable<CommonBean> clearConversation(JSONObject params) {
        String url = "https://training.example" + apiPref + "/message/v1/msgConversation/clear";
        return fetchToken()
                .flatMap(new Func1<String, Observable<CommonBean>>() {
                    @Override
                    public Observable<CommonBean> call(String token) {
                        return apiService.postSubmission(currentLanguage(), token, url, toJsonBody(params));
                    }
                });
    }

    /**
     * Posts params to the model group tree endpoint and maps the response to
     * PortalMainMessagerTypeListBean.
     */
    public Observable<PortalMainMessagerTypeListBean> getMessageGroupTree(JSONObject params) {
        String url = "https://training.example" + apiPref + "/message/v1/model/qry/findModelGroupTreeClient";
        return fetchToken()
                .flatMap(new Func1<String, Observable<PortalMainMessagerTypeListBean>>() {
                    @Override
                    public Observable<PortalMainMessagerTypeListBean> call(String token) {
                        return apiService.getPortalMessageTypes(currentLanguage(), token, url, toJsonBody(params));
                    }
                });
    }

    /**
     * Pages conversation details by posting params to "pageDetail" and returns a
     * PortalMainMessageListDetailBean.
     */
    public Observable<PortalMainMessageListDetailBean> getPortalMessageDetail(JSONObject params) {
        String url = "https://training.example" + apiPref + "/message/v1/msgConversation/qry/pageDetail";
        return fetchToken()
                .flatMap(new Func1<String, Observable<PortalMainMessageListDetailBean>>() {
                    @Override
                    public Observable<PortalMainMessageListDetailBean> call(String token) {
                        return apiService.getPortalMessageDetails(currentLanguage(), token, url, toJsonBody(params));
                    }
                });
    }

    /**
     * Sends no body and no parameters; getCommonStatus gets the language, the token and the fixed
     * relative path.
     */
    public Observable<CommonBean> getAdvisorName() {
        return fetchToken()
                .flatMap(new Func1<String, Observable<CommonBean>>() {
                    @Override
                    public Observable<CommonBean> call(String token) {
                        return apiService.getCommonStatus(currentLanguage(), token, apiPref + "/training/advisor/getAdvisorName");
                    }
                });
    }

    /**
     * cateCode picks one of four absolute endpoints, and musId becomes the last path segment.
     * TextUtils.equals treats null as unequal to each code, so null and any unlisted value fall
     * through to the final branch.
     */
    public Observable<CoureseDetailBean> getCourseBaseInfo(int musId, String cateCode) {
        String url;
        // Example: cateCode "3" and musId 42 give ".../training/mooc_base/get_detail_door/42";
        // cateCode null and musId 42 give ".../training/course/getCourseBaseInfo/42".
        if (TextUtils.equals("1", cateCode)) {//微视频
            url = "https://training.example" + apiPref + "/training/microVideo/getMicroVideoBaseInfo/" + musId;
        } else if (TextUtils.equals("2", cateCode)) {//项目
            url = "https://training.example" + apiPref + "/training/studyPlan/getPlanBaseInfo/" + musId;
        } else if (TextUtils.equals("3", cateCode)) {//慕课
            url = "https://training.example" + apiPref + "/training/mooc_base/get_detail_door/" + musId;
        } else {//课程
            url = "https://training.example" + apiPref + "/training/course/getCourseBaseInfo/" + musId;
        }
        Logger.debug("getCourseBaseInfo    url==:" + url);
        return fetchToken()
                .flatMap(new Func1<String, Observable<CoureseDetailBean>>() {
                    @Override
                    public Observable<CoureseDetailBean> call(String token) {
                        return apiService.getCourseDetail(currentLanguage(), token, url);
                    }
                });
    }

    /**
     * Posts the JSON record to the browse record "add" endpoint through postCommonAction.
     */
    public Observable<CommonBean> addCourseBrowseRecord(JSONObject params) {
        return fetchToken()
                .flatMap(new Func1<String, Observable<CommonBean>>() {
                    @Override
                    public Observable<CommonBean> call(String token) {
                        return apiService.postCommonAction(currentLanguage(), token, apiPref + "/training/course_browse_record_app/add", toJsonBody(params));
                    }
                });
    }

    /**
     * path is appended directly after "/api", so it must start with "/": "/x/y" becomes
     * "/api/x/y", while "x/y" would become "/apix/y". The result is posted through postSubmission
     * with the token.
     */
    public Observable<CommonBean> postToPath(String path, JSONObject params) {
        return fetchToken()
                .flatMap(new Func1<String, Observable<CommonBean>>() {
                    @Override
                    public Observable<CommonBean> call(String token) {
                        return apiService.postSubmission(currentLanguage(), token, apiPref + path, toJsonBody(params));
                    }
                });
    }

    /**
     * Same path rule as postToPath, but the request goes through deleteCourseItem, so the two
     * methods differ only in the service method they call.
     */
    public Observable<CommonBean> postJsonToPath(String path, JSONObject params) {
        return fetchToken()
                .flatMap(new Func1<String, Observable<CommonBean>>() {
                    @Override
                    public Observable<CommonBean> call(String token) {
                        return apiService.deleteCourseItem(currentLanguage(), token, apiPref + path, toJsonBody(params));
                    }
                });
    }

    /**
     * fileId is placed before the fixed query: "abc" gives ".../able_to_preview/abc?type=PDF". A
     * fileId containing "?" or "/" would change the URL, because the value is not encoded.
     */
    public Observable<PDFPreviewAbleBean> checkPdfPreviewable(String fileId) {
        return fetchToken()
                .flatMap(new Func1<String, Observable<PDFPreviewAbleBean>>() {
                    @Override
                    public Observable<PDFPreviewAbleBean> call(String token) {
                        return apiService.getPdfPreview(currentLanguage(), token, apiPref + "/docconverter/doc/minio/able_to_preview/" + fileId + "?type=PDF");
                    }
                });
    }

    /**
     * The body is built here on every call, with the single field "source" set to "training".
     * Callers cannot add filters.
     */
    public Observable<KnowledgeTypeListBean> getKnowledgeTypes() {
        String url = apiPref + "/wiki/knowledge-type/list";
        JSONObject params = new JSONObject();
        params.put("source", "training");
        return fetchToken()
                .flatMap(new Func1<String, Observable<KnowledgeTypeListBean>>() {
                    @Override
                    public Observable<KnowledgeTypeListBean> call(String token) {
                        return apiService.getKnowledgeTypes(currentLanguage(), url, token, toJsonBody(params));
                    }
                });
    }

    /**
     * Posts the caller's query JSON to the relative user-knowledge endpoint.
     */
    public Observable<KnowledgeBaseListBean> queryKnowledgeBase(JSONObject params) {
        String url = apiPref + "/wiki/user-knowledge/query";
        return fetchToken()
                .flatMap(new Func1<String, Observable<KnowledgeBaseListBean>>() {
                    @Override
                    public Observable<KnowledgeBaseListBean> call(String token) {
                        return apiService.getKnowledgeBases(currentLanguage(), url, token, toJsonBody(params));
                    }
                });
    }

    /**
     * A bodiless request for the list of maps, with the token and the fixed path.
     */
    public Observable<StudyMapListBean> getStudyMapList() {
        String url = apiPref + "/training/map_student_app/list";
        return fetchToken()
                .flatMap(new Func1<String, Observable<StudyMapListBean>>() {
                    @Override
                    public Observable<StudyMapListBean> call(String token) {
                        return apiService.getStudyMaps(currentLanguage(), token, url);
                    }
                });
    }

    /**
     * mapId is appended to the query unencoded; a null mapId is sent as "mapId=null".
     */
    public Observable<StudyMapIntroBean> getStudyMapIntro(String mapId) {
        String url = apiPref + "/training/map_student_app/getDetailByMapId?mapId=" + mapId;
        return fetchToken()
                .flatMap(new Func1<String, Observable<StudyMapIntroBean>>() {
                    @Override
                    public Observable<StudyMapIntroBean> call(String token) {
                        return apiService.getStudyMapIntro(currentLanguage(), token, url);
                    }
                });
    }

    /**
     * Same query building as getStudyMapIntro, against "getStagesByMapIdNew".
     */
    public Observable<StudyMapStageDetailBean> getStudyMapStages(String mapId) {
        String url = apiPref + "/training/map_student_app/getStagesByMapIdNew?mapId=" + mapId;
        return fetchToken()
                .flatMap(new Func1<String, Observable<StudyMapStageDetailBean>>() {
                    @Override
                    public Observable<StudyMapStageDetailBean> call(String token) {
                        return apiService.getStudyMapStageDetail(currentLanguage(), token, url);
                    }
                });
    }

    /**
     * The JSON filter is posted with the path first and the token second, like the other
     * "/msg/content" queries.
     */
    public Observable<MessageSubTypeByMsgType> querySubTypeByMsgType(JSONObject params) {
        String url = apiPref + "/msg/content/qrySubTypeByMsgType";
        return fetchToken()
                .flatMap(new Func1<String, Observable<MessageSubTypeByMsgType>>() {
                    @Override
                    public Observable<MessageSubTypeByMsgType> call(String token) {
                        return apiService.getMessageSubTypes(currentLanguage(), url, token, toJsonBody(params));
                    }
                });
    }

    /**
     * Returns the content list for the filter in params through getMessageContents.
     */
    public Observable<MessageContentList> queryMessageContentList(JSONObject params) {
        String url = apiPref + "/msg/content/qryContentList";
        return fetchToken()
                .flatMap(new Func1<String, Observable<MessageContentList>>() {
                    @Override
                    public Observable<MessageContentList> call(String token) {
                        return apiService.getMessageContents(currentLanguage(), url, token, toJsonBody(params));
                    }
                });
    }

    /**
     * Looks up the receive settings for the user and sub-type given in params.
     */
    public Observable<MessageUserReceiveByUserIdAndSubMsgType> queryUserReceiveBySubMsgType(JSONObject params) {
        String url = apiPref + "/msg/userReceive/qryUserReceiveByUserIdAndSubMsgType";
        return fetchToken()
                .flatMap(new Func1<String, Observable<MessageUserReceiveByUserIdAndSubMsgType>>() {
                    @Override
                    public Observable<MessageUserReceiveByUserIdAndSubMsgType> call(String token) {
                        return apiService.getMessageUserReceive(currentLanguage(), url, token, toJsonBody(params));
                    }
                });
    }

    /**
     * Writes the update through updateBodyAction; which inbox rows change is decided by params.
     */
    public Observable<CommonBean> updateMessageByType(JSONObject params) {
        String url = apiPref + "/msg/contentInbox/updateByUserIdandSubMsgType";
        return fetchToken()
                .flatMap(new Func1<String, Observable<CommonBean>>() {
                    @Override
                    public Observable<CommonBean> call(String token) {
                        return apiService.updateBodyAction(currentLanguage(), url, token, toJsonBody(params));
                    }
                });
    }

    /**
     * Sends params to "refactUpdateOrInsert" through postAction, with the path placed before the
     * token.
     */
    public Observable<CommonBean> updateOrInsertUserReceive(JSONObject params) {
        String url = apiPref + "/msg/userReceive/refactUpdateOrInsert";
        return fetchToken()
                .flatMap(new Func1<String, Observable<CommonBean>>() {
                    @Override
                    public Observable<CommonBean> call(String token) {
                        return apiService.postAction(currentLanguage(), url, token, toJsonBody(params));
                    }
                });
    }

    /**
     * Posts the lesson filter and returns a LessonListBean.
     */
    public Observable<LessonListBean> queryLessons(JSONObject params) {
        String url = apiPref + "/training/lesson/getLessonList";
        return fetchToken()
                .flatMap(new Func1<String, Observable<LessonListBean>>() {
                    @Override
                    public Observable<LessonListBean> call(String token) {
                        return apiService.getLessons(currentLanguage(), url, token, toJsonBody(params));
                    }
                });
    }

    /**
     * The Long id is concatenated directly, so a null cursId gives ".../getLesson/null". The URL
     * is logged when the method is called.
     */
    public Observable<LessonBean> getLesson(Long cursId) {
        String url = "https://training.example" + apiPref + "/training/lesson/getLesson/" + cursId;
        Logger.debug("getLesson    url==:" + url);
        return fetchToken()
                .flatMap(new Func1<String, Observable<LessonBean>>() {
                    @Override
                    public Observable<LessonBean> call(String token) {
                        return apiService.getLesson(currentLanguage(), token, url);
                    }
                });
    }

    /**
     * An absolute POST with no body; the course id is the last path segment and the token goes to
     * postCommonNoBody.
     */
    public Observable<CommonBean> updateStudentCourseStatus(int courseId) {
        String url = "https://training.example" + apiPref + "/training/student_course_app/update_status/" + courseId;
        return fetchToken()
                .flatMap(new Func1<String, Observable<CommonBean>>() {
                    @Override
                    public Observable<CommonBean> call(String token) {
                        return apiService.postCommonNoBody(currentLanguage(), token, url);
                    }
                });
    }

    /**
     * The path ends in "create/" followed by the query, so lessonId 9 gives
     * ".../training/student/create/?lessonId=9".
     */
    public Observable<CommonBean> studentCreate(int lessonId) {
        String url = "https://training.example" + apiPref + "/training/student/create/?lessonId=" + lessonId;
        Logger.debug("studentCreate   url==" + url);
        return fetchToken()
                .flatMap(new Func1<String, Observable<CommonBean>>() {
                    @Override
                    public Observable<CommonBean> call(String token) {
                        return apiService.createStudent(currentLanguage(), token, url);
                    }
                });
    }

    /**
     * The String id is appended as a path segment on the relative URL.
     */
    public Observable<LessonStudyStatusBean> getLessonStudyStatus(String lessonId) {
        String url = apiPref + "/training/lesson/getLessonStudyStatus/" + lessonId;
        return fetchToken()
                .flatMap(new Func1<String, Observable<LessonStudyStatusBean>>() {
                    @Override
                    public Observable<LessonStudyStatusBean> call(String token) {
                        return apiService.getLessonStudyStatus(currentLanguage(), token, url);
                    }
                });
    }

    /**
     * A new empty HashMap is created on every subscription and sent as the parameter map, so no
     * state is shared between requests.
     */
    public Observable<SelectDirectoryListBean> getDirectoryList() {
        return fetchToken()
                .flatMap(new Func1<String, Observable<SelectDirectoryListBean>>() {
                    @Override
                    public Observable<SelectDirectoryListBean> call(String token) {
                        return apiService.getSelectDirectories(currentLanguage(), apiPref + "/training/stuDirectoryFocus/selectDirectoryList", token, new HashMap<>());
                    }
                });
    }

    /**
     * Posts params to "selectPageByOwner" with the path first and the token second.
     */
    public Observable<SelectPageByOwnerListBean> selectPageByOwner(JSONObject params) {
        return fetchToken()
                .flatMap(new Func1<String, Observable<SelectPageByOwnerListBean>>() {
                    @Override
                    public Observable<SelectPageByOwnerListBean> call(String token) {
                        return apiService.getPagesByOwner(currentLanguage(), apiPref + "/training/stuClient/selectPageByOwner", token, toJsonBody(params));
                    }
                });
    }

    /**
     * One endpoint handles both adding and editing a note. Which one happens is decided by the
     * JSON in params.
     */
    public Observable<CommonBean> saveCourseNote(JSONObject params) {
        String url = "https://training.example" + apiPref + "/training/course_note/app_client/add_edit";
        return fetchToken()
                .flatMap(new Func1<String, Observable<CommonBean>>() {
                    @Override
                    public Observable<CommonBean> call(String token) {
                        return apiService.postSubmission(currentLanguage(), token, url, toJsonBody(params));
                    }
                });
    }

    /**
     * Sends the progress JSON through updateResource to "/api/training/lesson/updateProcess".
     */
    public Observable<CommonBean> updateLessonProcess(JSONObject params) {

        return fetchToken()
                .flatMap(new Func1<String, Observable<CommonBean>>() {
                    @Override
                    public Observable<CommonBean> call(String token) {
                        return apiService.updateResource(currentLanguage(), apiPref + "/training/lesson/updateProcess", token, toJsonBody(params));
                    }
                });
    }

    /**
     * isSystem true queries "selectPageAllCenter", false queries "selectPageCenter"; the body and
     * the result type are the same either way.
     */
    public Observable<SelectPagerCenterListBean> selectPagerCenter(JSONObject params, boolean isSystem) {
        return fetchToken()
                .flatMap(new Func1<String, Observable<SelectPagerCenterListBean>>() {
                    @Override
                    public Observable<SelectPagerCenterListBean> call(String token) {
                        return apiService.getPagerCenters(currentLanguage(), apiPref + (isSystem ? "/training/stuClient/selectPageAllCenter" : "/training/stuClient/selectPageCenter"), token, toJsonBody(params));
                    }
                });
    }

    /**
     * Pages course lessons through the activity_app endpoint and returns
     * SelectPagerCenterPeriodListBean.
     */
    public Observable<SelectPagerCenterPeriodListBean> selectPagerCenterPeriod(JSONObject params) {
        return fetchToken()
                .flatMap(new Func1<String, Observable<SelectPagerCenterPeriodListBean>>() {
                    @Override
                    public Observable<SelectPagerCenterPeriodListBean> call(String token) {
                        return apiService.getPagerCenterPeriods(currentLanguage(), apiPref + "/training/activity_app/getCourseLessonPage", token, toJsonBody(params));
                    }
                });
    }

    /**
     * The body is an empty JSONObject created once per method call and serialized as "{}".
     */
    public Observable<CourseDirectoryBean> selectEnabledDirectoryList() {
        JSONObject params = new JSONObject();
        return fetchToken()
                .flatMap(new Func1<String, Observable<CourseDirectoryBean>>() {
                    @Override
                    public Observable<CourseDirectoryBean> call(String token) {
                        return apiService.getCourseDirectory(currentLanguage(), apiPref + "/training/courseBackground/selectEnabledDirectoryList", token, toJsonBody(params));
                    }
                });
    }

    /**
     * selectDirectoryTree and selectStudyPlanDirectoryTree share the service method and the result
     * type; only the path segment "directory" or "studyPlanLesson" differs.
     */
    public Observable<CourseDirectoryTreeBean> selectDirectoryTree(JSONObject params) {
        return fetchToken()
                .flatMap(new Func1<String, Observable<CourseDirectoryTreeBean>>() {
                    @Override
                    public Observable<CourseDirectoryTreeBean> call(String token) {
                        return apiService.getCourseDirectoryTree(currentLanguage(), apiPref + "/training/directory/selectDirectoryTree", token, toJsonBody(params));
                    }
                });
    }

    /**
     * Same request shape as selectDirectoryTree, with the study plan lesson path.
     */
    public Observable<CourseDirectoryTreeBean> selectStudyPlanDirectoryTree(JSONObject params) {
        return fetchToken()
                .flatMap(new Func1<String, Observable<CourseDirectoryTreeBean>>() {
                    @Override
                    public Observable<CourseDirectoryTreeBean> call(String token) {
                        return apiService.getCourseDirectoryTree(currentLanguage(), apiPref + "/training/studyPlanLesson/selectDirectoryTree", token, toJsonBody(params));
                    }
                });
    }

    /**
     * The list of ids is handed to submitIdList as it is. How it is serialized is up to that
     * service method.
     */
    public Observable<CommonBean> addDirectoryFocus(final List<Long> list) {
        return fetchToken()
                .flatMap(new Func1<String, Observable<CommonBean>>() {
                    @Override
                    public Observable<CommonBean> call(String token) {
                        return apiService.submitIdList(currentLanguage(), apiPref + "/training/stuDirectoryFocus/insertDirectoryList", token, list);
                    }
                });
    }

    /**
     * Pages course questions by posting params to the relative "course_questions/page" path.
     */
    public Observable<CoureseProblemListBean> queryCourseQuestions(JSONObject params) {
        String url = apiPref + "/training/app/course_questions/page";
        return fetchToken()
                .flatMap(new Func1<String, Observable<CoureseProblemListBean>>() {
                    @Override
                    public Observable<CoureseProblemListBean> call(String token) {
                        return apiService.getCourseProblems(currentLanguage(), token, url, toJsonBody(params));
                    }
                });
    }

    /**
     * Adds a question; the response type CoureseProblemAddSucceedBean differs from the CommonBean
     * used by most write calls.
     */
    public Observable<CoureseProblemAddSucceedBean> addCourseQuestion(JSONObject params) {
        String url = apiPref + "/training/app/course_questions/add";
        return fetchToken()
                .flatMap(new Func1<String, Observable<CoureseProblemAddSucceedBean>>() {
                    @Override
                    public Observable<CoureseProblemAddSucceedBean> call(String token) {
                        return apiService.addCourseProblem(currentLanguage(), token, url, toJsonBody(params));
                    }
                });
    }

    /**
     * Pages replies through the "course_questions_reply/page" endpoint.
     */
    public Observable<CoureseProblemReplyListBean> queryQuestionReplies(JSONObject params) {
        String url = apiPref + "/training/app/course_questions_reply/page";
        return fetchToken()
                .flatMap(new Func1<String, Observable<CoureseProblemReplyListBean>>() {
                    @Override
                    public Observable<CoureseProblemReplyListBean> call(String token) {
                        return apiService.getCourseProblemReplies(currentLanguage(), token, url, toJsonBody(params));
                    }
                });
    }

    /**
     * Adds a reply; the result is read as CoureseProblemReplyAddSucceedBean.
     */
    public Observable<CoureseProblemReplyAddSucceedBean> addQuestionReply(JSONObject params) {
        String url = apiPref + "/training/app/course_questions_reply/add";
        return fetchToken()
                .flatMap(new Func1<String, Observable<CoureseProblemReplyAddSucceedBean>>() {
                    @Override
                    public Observable<CoureseProblemReplyAddSucceedBean> call(String token) {
                        return apiService.addCourseProblemReply(currentLanguage(), token, url, toJsonBody(params));
                    }
                });
    }

    /**
     * isSolve true queries ".../feedback/list", false queries ".../feedback/listNotReplay". The
     * path is fixed when the method is called.
     */
    public Observable<FeedBackListBean> queryFeedbacks(JSONObject params, boolean isSolve) {
        String url = apiPref + (isSolve ? "/training/app/training/admin/feedback/list" : "/training/app/training/admin/feedback/listNotReplay");
        return fetchToken()
                .flatMap(new Func1<String, Observable<FeedBackListBean>>() {
                    @Override
                    public Observable<FeedBackListBean> call(String token) {
                        return apiService.getFeedbacks(currentLanguage(), url, token, toJsonBody(params));
                    }
                });
    }

    /**
     * Posts params to the feedback type list and returns FeedBackTypeListBean.
     */
    public Observable<FeedBackTypeListBean> queryFeedbackTypes(JSONObject params) {
        String url = apiPref + "/training/app/admin/fbType/list";
        return fetchToken()
                .flatMap(new Func1<String, Observable<FeedBackTypeListBean>>() {
                    @Override
                    public Observable<FeedBackTypeListBean> call(String token) {
                        return apiService.getFeedbackTypes(currentLanguage(), url, token, toJsonBody(params));
                    }
                });
    }

    /**
     * isEdit selects both the path and the service method: true sends to ".../reply/update"
     * through updateItem, false sends to ".../reply/add" through postSubmission. The two must stay
     * paired, or an edit would reach the add endpoint through the wrong method.
     */
    public Observable<CommonBean> saveReply(final boolean isEdit, final JSONObject params) {
        String url = apiPref + (isEdit ? "/training/app/training/admin/reply/update" : "/training/app/training/admin/reply/add");
        return fetchToken()
                .flatMap(new Func1<String, Observable<CommonBean>>() {
                    @Override
                    public Observable<CommonBean> call(String token) {
                        return isEdit ?
                                apiService.updateItem(currentLanguage(), token, url, toJsonBody(params)) :
                                apiService.postSubmission(currentLanguage(), token, url, toJsonBody(params));
                    }
                });
    }

    /**
     * The id becomes the last path segment of the feedback "get" endpoint.
     */
    public Observable<FeedBackDetailBean> getFeedbackDetail(String id) {
        String url = apiPref + "/training/app/training/admin/feedback/get/" + id;
        return fetchToken()
                .flatMap(new Func1<String, Observable<FeedBackDetailBean>>() {
                    @Override
                    public Observable<FeedBackDetailBean> call(String token) {
                        return apiService.getFeedbackDetail(currentLanguage(), token, url);
                    }
                });
    }

    /**
     * Pages evaluations with the path placed before the token.
     */
    public Observable<EvaluationListBean> queryEvaluations(JSONObject params) {
        String url = apiPref + "/training/activity_app/evaluation_page";
        return fetchToken()
                .flatMap(new Func1<String, Observable<EvaluationListBean>>() {
                    @Override
                    public Observable<EvaluationListBean> call(String token) {
                        return apiService.getEvaluations(currentLanguage(), url, token, toJsonBody(params));
                    }
                });
    }

    /**
     * Adds an evaluation through updateCourseState, which takes the path first, then the token.
     */
    public Observable<CommonBean> addEvaluation(JSONObject params) {
        String url = apiPref + "/training/activity_app/add_evaluation";
        return fetchToken()
                .flatMap(new Func1<String, Observable<CommonBean>>() {
                    @Override
                    public Observable<CommonBean> call(String token) {
                        return apiService.updateCourseState(currentLanguage(), url, token, toJsonBody(params));
                    }
                });
    }

    /**
     * Pages browse records, the same records that addCourseBrowseRecord adds.
     */
    public Observable<CouseBrowseRecordsBean> queryCourseBrowseRecords(JSONObject params) {
        String url = apiPref + "/training/course_browse_record_app/page";
        return fetchToken()
                .flatMap(new Func1<String, Observable<CouseBrowseRecordsBean>>() {
                    @Override
                    public Observable<CouseBrowseRecordsBean> call(String token) {
                        return apiService.getBrowseRecords(currentLanguage(), token, url, toJsonBody(params));
                    }
                });
    }

    /**
     * Deletes through deleteRecord. What is removed is decided by the JSON in params.
     */
    public Observable<CommonBean> deleteStudyData(JSONObject params) {
        String url = apiPref + "/training/stuClient/deleteStudyData";
        return fetchToken()
                .flatMap(new Func1<String, Observable<CommonBean>>() {
                    @Override
                    public Observable<CommonBean> call(String token) {
                        return apiService.deleteRecord(currentLanguage(), url, token, toJsonBody(params));
                    }
                });
    }

    /**
     * The absolute URL is logged when the method is called; the body goes through updateCommonItem
     * with the path before the token.
     */
    public Observable<CommonBean> joinInStudy(JSONObject params) {
        String url = "https://training.example" + apiPref + "/training/student_course_app/add_try_study";
        Logger.debug("joinInStudy URL==" + url);
        return fetchToken()
                .flatMap(new Func1<String, Observable<CommonBean>>() {
                    @Override
                    public Observable<CommonBean> call(String token) {
                        return apiService.updateCommonItem(currentLanguage(), url, token, toJsonBody(params));
                    }
                });
    }

    /**
     * The params map is passed straight to getVersion without a token argument, so the check does
     * not depend on a stored login.
     */
    public Observable<VersionBean> getVersion(Map<String, Object> params) {
        String url = "https://training.example" + apiPref + "/upm/app/version";
        Logger.debug("getVersion   jsonObject==" + url);
        return fetchToken()
                .flatMap(new Func1<String, Observable<VersionBean>>() {
                    @Override
                    public Observable<VersionBean> call(String token) {
                        return apiService.getVersion(currentLanguage(), url, params);
                    }
                });
    }

    /**
     * Posts the device and version JSON through updateMessageSettings with the token before the
     * path.
     */
    public Observable<CommonBean> updateVersionByDeviceType(JSONObject params) {
        String url = apiPref + "/training/phoneVersion/updateVersionByDeviceType";
        return fetchToken()
                .flatMap(new Func1<String, Observable<CommonBean>>() {
                    @Override
                    public Observable<CommonBean> call(String token) {
                        return apiService.updateMessageSettings(currentLanguage(), token, url, toJsonBody(params));
                    }
                });
    }

    /**
     * Pages the user's certificates by posting params to the relative endpoint.
     */
    public Observable<MyCertificateListBean> queryMyCertificates(JSONObject params) {
        String url = apiPref + "/training/user_certificate_app/page";
        return fetchToken()
                .flatMap(new Func1<String, Observable<MyCertificateListBean>>() {
                    @Override
                    public Observable<MyCertificateListBean> call(String token) {
                        return apiService.getCertificates(currentLanguage(), token, url, toJsonBody(params));
                    }
                });
    }

    /**
     * The id is appended to "get_my_detail/" with no encoding.
     */
    public Observable<MyCertificateDetailBean> getMyCertificateDetail(String id) {
        String url = apiPref + "/training/user_certificate_app/get_my_detail/" + id;
        return fetchToken()
                .flatMap(new Func1<String, Observable<MyCertificateDetailBean>>() {
                    @Override
                    public Observable<MyCertificateDetailBean> call(String token) {
                        return apiService.getCertificateDetail(currentLanguage(), token, url);
                    }
                });
    }

    /**
     * isShare picks how the id travels. Shared activities put it in the "shareId" query through
     * submitFormEncoded. Plain activities put it in a form map through submitFormMap.
     */
    public Observable<CommonBean> signIn(final boolean isShare, final int id) {
        if (isShare) {
            return fetchToken()
                    .flatMap(new Func1<String, Observable<CommonBean>>() {
                        @Override
                        public Observable<CommonBean> call(String token) {
                            return apiService.submitFormEncoded(currentLanguage(), token, apiPref + "/training/trainingShare/user_client/shareUser/sign?shareId=" + id);
                        }
                    });
        } else {
            // The raw HashMap holds a single entry, "id" mapped to the autoboxed int, so id 7 is
            // sent as id=7.
            HashMap map = new HashMap();
            map.put("id", id);
            return fetchToken()
                    .flatMap(new Func1<String, Observable<CommonBean>>() {
                        @Override
                        public Observable<CommonBean> call(String token) {
                            return apiService.submitFormMap(currentLanguage(), apiPref + "/training/activity_app/sign_in", token, map);
                        }
                    });
        }
    }

    /**
     * Pages the user's exams through the "/eval" service.
     */
    public Observable<MyExamListBean> queryMyExams(JSONObject params) {
        String url = apiPref + "/eval/exam/user_client/page_my_exam";
        return fetchToken()
                .flatMap(new Func1<String, Observable<MyExamListBean>>() {
                    @Override
                    public Observable<MyExamListBean> call(String token) {
                        return apiService.getMyExams(currentLanguage(), token, url, toJsonBody(params));
                    }
                });
    }


    /**
     * The int planId becomes the last path segment.
     */
    public Observable<ExamExplanationBean> getExamExplanation(int planId) {
        String url = apiPref + "/eval/exam/user_client/get_current_user_exam_explanation/" + planId;
        return fetchToken()
                .flatMap(new Func1<String, Observable<ExamExplanationBean>>() {
                    @Override
                    public Observable<ExamExplanationBean> call(String token) {
                        return apiService.getExamExplanation(currentLanguage(), token, url);
                    }
                });
    }

    /**
     * Uses an absolute URL with courseID appended as it is, and returns the course's exams as a
     * CourseExamListBean.
     */
    public Observable<CourseExamListBean> listMyExams(String courseID) {
        String url = "https://training.example" + apiPref + "/eval/exam/user_client/list_my_exam/" + courseID;
        return fetchToken()
                .flatMap(new Func1<String, Observable<CourseExamListBean>>() {
                    @Override
                    public Observable<CourseExamListBean> call(String token) {
                        return apiService.getCourseExams(currentLanguage(), token, url);
                    }
                });
    }

    /**
     * Unlike the rest of the class, this starts the upload at once instead of returning an
     * Observable, and it reports through the callback. isCaiwu picks the endpoint; isPicture,
     * maxSize and filePaths are passed to FileUploader unchanged.
     */
    public void uploadFiles(boolean isCaiwu, final boolean isPicture, int maxSize, List<String> filePaths, final ResultCallback<String> callback) {
        String uploadUrl = "";
        // The token is read at call time, not on subscription, so the upload uses whatever token
        // is stored when this method runs.
        String access_token = UserPrefs.getInstance().getTokenType() + UserPrefs.getInstance().getToken();
        // true sends to ".../qos/oss/multiple-upload", false to
        // ".../zuul/common/file/batch_upload"; both get the "/api" prefix after the host.
        if (isCaiwu) {
            uploadUrl = "https://training.example" + apiPref + "/qos/oss/multiple-upload";
        } else {
            uploadUrl = "https://training.example" + apiPref + "/zuul/common/file/batch_upload";
        }
        Logger.debug("upLoadFiles isCaiwu==" + isCaiwu + "   isPicture==" + isPicture + "   maxSizeKB==" + maxSize + "   uploadUrl==" + uploadUrl);
        // The UploadCallback adapter passes the raw response string to onSuccess, and wraps the
        // failure message in an HttpError for onError.
        FileUploader.getInstance().uploadFiles(isPicture, maxSize, filePaths, access_token, uploadUrl, new UploadCallback() {
            @Override
            public void onSuccess(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(String errorMsg) {
                // Only the message text is kept; any other failure detail from the uploader does
                // not reach the caller.
                callback.onError(new HttpError(errorMsg));
            }
        });

    }

    /**
     * noteId is appended to the absolute note detail URL, and the result is read as a NotesBean.
     */
    public Observable<NotesBean> getNoteDetail(String noteId) {
        String url = "https://training.example" + apiPref + "/training/course_note/app_client/detail/" + noteId;
        return fetchToken()
                .flatMap(new Func1<String, Observable<NotesBean>>() {
                    @Override
                    public Observable<NotesBean> call(String token) {
                        return apiService.getNotes(currentLanguage(), token, url);
                    }
                });
    }

    /**
     * Sends lessonId in the query string and params as the JSON body at the same time; both go to
     * postSubmission with the token.
     */
    public Observable<CommonBean> updateIsMapByLessonId(JSONObject params, int lessonId) {
        String url = "https://training.example" + apiPref + "/training/map_student_app/updateIsMapByLessonId?lessonId=" + lessonId;
        return fetchToken()
                .flatMap(new Func1<String, Observable<CommonBean>>() {
                    @Override
                    public Observable<CommonBean> call(String token) {
                        return apiService.postSubmission(currentLanguage(), token, url, toJsonBody(params));
                    }
                });
    }

    /**
     * The query "flag=1" is part of the fixed path; the JSON in params is posted as the body.
     */
    public Observable<BannerListBean> getBannerList(JSONObject params) {
        String url = apiPref + "/training/activity_app/banner_list?flag=1";
        return fetchToken()
                .flatMap(new Func1<String, Observable<BannerListBean>>() {
                    @Override
                    public Observable<BannerListBean> call(String token) {
                        return apiService.getBanners(currentLanguage(), url, token, toJsonBody(params));
                    }
                });
    }

    /**
     * A bodiless absolute request for the annual account, returned as a StudyBillBean.
     */
    public Observable<StudyBillBean> getStudyAccount() {
        String url = "https://training.example" + apiPref + "/training/annual_account/get_account";
        return fetchToken()
                .flatMap(new Func1<String, Observable<StudyBillBean>>() {
                    @Override
                    public Observable<StudyBillBean> call(String token) {
                        return apiService.getStudyBill(currentLanguage(), token, url);
                    }
                });
    }

}

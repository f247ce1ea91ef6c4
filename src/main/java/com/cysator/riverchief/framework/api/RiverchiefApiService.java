/*
 * Declares the Retrofit service for the training backend. Retrofit builds the implementation, and
 * each method describes one HTTP request whose response body is decoded into the named bean and
 * emitted by an RxJava 1 Observable, which sends the request when it is subscribed. Methods are
 * grouped by the order of their String arguments and by how the request body is supplied: a
 * multipart part map, a Map or List turned into JSON by the converter, a ready RequestBody, or no
 * body at all. Only the annotations decide where each argument goes, so a caller must follow the
 * argument order of the method it calls.
 */
package com.cysator.riverchief.framework.api;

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

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;
import rx.Observable;

/**
 * Training endpoints. Every URL is passed whole (absolute, or "/api/..." resolved against the
 * base URL), so no method names a path; query strings arrive already encoded in the URL.
 * The first argument is the language code ("zh-cn" / "en-US"); Authorization is token type and
 * access token joined with no separator.
 */
public interface RiverchiefApiService {

    /**
     * Header name for the language code passed first to every method. Retrofit writes the argument
     * as this header's value, and a null argument leaves the header out rather than sending it
     * empty.
     */
    String LANGUAGE = "Accept-Language";
    /**
     * Header name for the credential. Each method sends exactly the string it is given, so any
     * prefix must already be part of it. A null token makes Retrofit omit the header, and the
     * request then goes out without credentials.
     */
    String AUTHORIZATION = "Authorization";

    // ---- sign-in, account, public data (no Authorization)

    @Multipart
    @POST
    Observable<LoginBean> login(@Header(LANGUAGE) String language, @Url String url, @PartMap Map<String, RequestBody> parts);

    @POST
    Observable<CommonBean> removeToken(@Header(LANGUAGE) String language, @Url String url, @Body Map<String, Object> params);

    @GET
    Observable<CountryAreaCodeBean> getCountryAreaCodes(@Header(LANGUAGE) String language, @Url String url);

    /**
     * Shares the CommonBean response type with most of the write endpoints below, so a change to
     * that class changes how every one of them is decoded.
     */
    @GET
    Observable<CommonBean> getCommonData(@Header(LANGUAGE) String language, @Url String url);

    @POST
    Observable<CommonBean> postFormRequest(@Header(LANGUAGE) String language, @Url String url);

    /**
     * The ready RequestBody is sent unchanged with its own content type and does not pass through
     * the converter. The caller chooses the media type when it creates the body.
     */
    @POST
    Observable<CommonBean> submitPayload(@Header(LANGUAGE) String language, @Url String url, @Body RequestBody body);

    /**
     * Uses the same raw-body form as submitPayload and, like it, sends no Authorization header.
     * The response decodes into LastVccTokenBean instead of CommonBean.
     */
    @POST
    Observable<LastVccTokenBean> requestLastVccToken(@Header(LANGUAGE) String language, @Url String url, @Body RequestBody body);

    /**
     * Posts a map that the converter serializes, with no token. A version check can therefore run
     * whether or not the user is signed in.
     */
    @POST
    Observable<VersionBean> getVersion(@Header(LANGUAGE) String language, @Url String url, @Body Map<String, Object> params);

    // ---- GET, language + url + token

    @GET
    Observable<UserInforBean> getUserInfo(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token);

    /**
     * In this group the URL comes before the token. Both are Strings, so swapping them still
     * compiles, but the token would then be sent as the URL and the URL as the header value.
     */
    @GET
    Observable<PreTrainingBean> getPreTraining(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token);

    @GET
    Observable<ActivityBean> getActivity(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token);

    @GET
    Observable<CommonBean> getCommonInfo(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token);

    // ---- GET, language + token + url

    @GET
    Observable<ShareAcitityDetailBean> getShareActivityDetail(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url);

    /**
     * In this group the token comes second and the URL third, the reverse of the group above.
     * Retrofit binds arguments by annotation, so the request on the wire is the same either way,
     * but callers must follow each method's own order.
     */
    @GET
    Observable<CreditsToadayBean> getTodayCredits(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url);

    @GET
    Observable<UpmResourceTreeListBean> getResourceTree(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url);

    @GET
    Observable<MessageTopStatusBean> getMessageTopStatus(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url);

    @GET
    Observable<MessageContentBean> getMessageContent(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url);

    @GET
    Observable<CommonBean> getCommonStatus(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url);

    /**
     * For every Observable here, a response with a non-2xx status reaches subscribers as an
     * HttpException through onError, not as a decoded bean.
     */
    @GET
    Observable<CoureseDetailBean> getCourseDetail(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url);

    @GET
    Observable<PDFPreviewAbleBean> getPdfPreview(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url);

    @GET
    Observable<StudyMapListBean> getStudyMaps(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url);

    @GET
    Observable<StudyMapIntroBean> getStudyMapIntro(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url);

    @GET
    Observable<StudyMapStageDetailBean> getStudyMapStageDetail(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url);

    @GET
    Observable<LessonBean> getLesson(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url);

    @GET
    Observable<LessonStudyStatusBean> getLessonStudyStatus(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url);

    @GET
    Observable<FeedBackDetailBean> getFeedbackDetail(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url);

    @GET
    Observable<MyCertificateDetailBean> getCertificateDetail(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url);

    @GET
    Observable<ExamExplanationBean> getExamExplanation(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url);

    @GET
    Observable<CourseExamListBean> getCourseExams(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url);

    @GET
    Observable<NotesBean> getNotes(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url);

    @GET
    Observable<StudyBillBean> getStudyBill(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url);

    // ---- POST without body (inputs in the query string), language + token + url

    @POST
    Observable<CommonBean> submitFormEncoded(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url);

    /**
     * Has the same signature and return type as the other three methods in this group. Which
     * endpoint is hit therefore depends on the URL alone.
     */
    @POST
    Observable<CommonBean> updateFormField(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url);

    @POST
    Observable<CommonBean> postCommonNoBody(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url);

    @POST
    Observable<CommonBean> createStudent(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url);

    // ---- POST with a map or list body (JSON through the converter), language + url + token

    @POST
    Observable<CommonBean> submitMapRequest(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token, @Body Map<String, Object> params);

    /**
     * updateFormData and submitFormMap share this exact signature, so the URL alone decides the
     * endpoint. Nothing here checks the map's keys; they must match the field names the server
     * reads.
     */
    @POST
    Observable<CommonBean> updateFormData(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token, @Body Map<String, Object> params);

    @POST
    Observable<CommonBean> submitFormMap(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token, @Body Map<String, Object> params);

    /**
     * A map-body POST used as a query. The map carries the filter fields, and the response decodes
     * into a list bean rather than CommonBean.
     */
    @POST
    Observable<SelectDirectoryListBean> getSelectDirectories(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token, @Body Map<String, Object> params);

    /**
     * The body is a list of ids rather than a map. It is serialized by the same converter as the
     * map bodies.
     */
    @POST
    Observable<CommonBean> submitIdList(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token, @Body List<Long> ids);

    // ---- POST with a JSON body, language + url + token

    @POST
    Observable<ActivityPageListBean> getActivityPage(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token, @Body RequestBody body);

    /**
     * Decodes into the same ActivityPageListBean as getActivityPage and has the same signature, so
     * only the URL tells the two apart.
     */
    @POST
    Observable<ActivityPageListBean> getActivityList(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token, @Body RequestBody body);

    @POST
    Observable<MyDepartShareActivityListBean> getDepartShareActivities(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token, @Body RequestBody body);

    @POST
    Observable<MssageCategoriesInfoListBean> getMessageCategories(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token, @Body RequestBody body);

    @POST
    Observable<KnowledgeTypeListBean> getKnowledgeTypes(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token, @Body RequestBody body);

    @POST
    Observable<KnowledgeBaseListBean> getKnowledgeBases(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token, @Body RequestBody body);

    @POST
    Observable<MessageSubTypeByMsgType> getMessageSubTypes(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token, @Body RequestBody body);

    @POST
    Observable<MessageContentList> getMessageContents(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token, @Body RequestBody body);

    @POST
    Observable<MessageUserReceiveByUserIdAndSubMsgType> getMessageUserReceive(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token, @Body RequestBody body);

    /**
     * updateBodyAction, postAction, updateResource, updateCourseState and updateCommonItem all
     * share this signature and return CommonBean. A caller moving between them only changes the
     * URL.
     */
    @POST
    Observable<CommonBean> updateBodyAction(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token, @Body RequestBody body);

    @POST
    Observable<CommonBean> postAction(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token, @Body RequestBody body);

    @POST
    Observable<LessonListBean> getLessons(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token, @Body RequestBody body);

    @POST
    Observable<SelectPageByOwnerListBean> getPagesByOwner(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token, @Body RequestBody body);

    @POST
    Observable<CommonBean> updateResource(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token, @Body RequestBody body);

    @POST
    Observable<SelectPagerCenterListBean> getPagerCenters(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token, @Body RequestBody body);

    @POST
    Observable<SelectPagerCenterPeriodListBean> getPagerCenterPeriods(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token, @Body RequestBody body);

    /**
     * Returns a flat CourseDirectoryBean, while getCourseDirectoryTree below returns a tree bean
     * with the same inputs. The body and URL decide which shape the server sends.
     */
    @POST
    Observable<CourseDirectoryBean> getCourseDirectory(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token, @Body RequestBody body);

    @POST
    Observable<CourseDirectoryTreeBean> getCourseDirectoryTree(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token, @Body RequestBody body);

    @POST
    Observable<FeedBackListBean> getFeedbacks(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token, @Body RequestBody body);

    @POST
    Observable<FeedBackTypeListBean> getFeedbackTypes(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token, @Body RequestBody body);

    @POST
    Observable<EvaluationListBean> getEvaluations(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token, @Body RequestBody body);

    @POST
    Observable<CommonBean> updateCourseState(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token, @Body RequestBody body);

    @POST
    Observable<CommonBean> updateCommonItem(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token, @Body RequestBody body);

    @POST
    Observable<BannerListBean> getBanners(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token, @Body RequestBody body);

    @HTTP(method = "DELETE", hasBody = true)
    Observable<CommonBean> deleteRecord(@Header(LANGUAGE) String language, @Url String url, @Header(AUTHORIZATION) String token, @Body RequestBody body);

    // ---- POST with a JSON body, language + token + url

    @POST
    Observable<CommonBean> postSubmission(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url, @Body RequestBody body);

    /**
     * Token before URL again, now with a RequestBody last. The two String arguments are easy to
     * swap when a call is moved between this group and the one above, and the compiler will not
     * catch it.
     */
    @POST
    Observable<ShareActivityAllListBean> getShareActivityList(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url, @Body RequestBody body);

    @POST
    Observable<ShareAcitityListBean> getShareActivities(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url, @Body RequestBody body);

    @POST
    Observable<MyCalendaerActivityListBean> getCalendarActivities(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url, @Body RequestBody body);

    @POST
    Observable<ToDoCountBean> getToDoCount(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url, @Body RequestBody body);

    @POST
    Observable<CreditsRecordBean> getCreditsRecords(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url, @Body RequestBody body);

    @POST
    Observable<MessageReceiveSettingBean> getMessageReceiveSettings(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url, @Body RequestBody body);

    @POST
    Observable<MessageConversationBean> getMessageConversation(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url, @Body RequestBody body);

    @POST
    Observable<CommonBean> submitCourseAction(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url, @Body RequestBody body);

    @POST
    Observable<PortalMainMessagerTypeListBean> getPortalMessageTypes(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url, @Body RequestBody body);

    @POST
    Observable<PortalMainMessageListDetailBean> getPortalMessageDetails(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url, @Body RequestBody body);

    @POST
    Observable<CommonBean> postCommonAction(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url, @Body RequestBody body);

    @POST
    Observable<CoureseProblemListBean> getCourseProblems(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url, @Body RequestBody body);

    /**
     * Creating a course question returns its own success bean rather than CommonBean. The same
     * applies to addCourseProblemReply below.
     */
    @POST
    Observable<CoureseProblemAddSucceedBean> addCourseProblem(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url, @Body RequestBody body);

    @POST
    Observable<CoureseProblemReplyListBean> getCourseProblemReplies(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url, @Body RequestBody body);

    @POST
    Observable<CoureseProblemReplyAddSucceedBean> addCourseProblemReply(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url, @Body RequestBody body);

    /**
     * updateItem, updateMessageSettings, postCommonAction, postSubmission and submitCourseAction
     * all have this signature and return CommonBean, so only the URL separates them.
     */
    @POST
    Observable<CommonBean> updateItem(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url, @Body RequestBody body);

    @POST
    Observable<CouseBrowseRecordsBean> getBrowseRecords(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url, @Body RequestBody body);

    @POST
    Observable<CommonBean> updateMessageSettings(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url, @Body RequestBody body);

    @POST
    Observable<MyCertificateListBean> getCertificates(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url, @Body RequestBody body);

    @POST
    Observable<MyExamListBean> getMyExams(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url, @Body RequestBody body);

    /**
     * Uses the same DELETE-with-body form as deleteRecord, but takes the token before the URL,
     * like the rest of this group.
     */
    @HTTP(method = "DELETE", hasBody = true)
    Observable<CommonBean> deleteCourseItem(@Header(LANGUAGE) String language, @Header(AUTHORIZATION) String token, @Url String url, @Body RequestBody body);
}

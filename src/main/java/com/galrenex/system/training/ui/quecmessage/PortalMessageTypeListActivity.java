/*
 * Shows one message conversation as a scrollable list. Pull-to-refresh adds a page in front of the
 * existing messages, and load-more adds one after them; a type filter and taps that open course,
 * web exam or questionnaire screens sit on top of that. Start-up fetches the conversation first,
 * and showConversation stores its ids and last-read marker, then triggers the first page load.
 * Every page arrives in showMessages, which merges it into the shared messages list, recomputes
 * firstId and lastId as paging anchors, collapses time headers and finds the first unread message
 * before scrolling. Item taps parse the message params, ask MessageDetailPresenter for details,
 * and open the target screen from its callbacks.
 */
package com.galrenex.system.training.ui.quecmessage;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.bean.ActivityBean;
import com.cysator.riverchief.framework.bean.CoureseDetailBean;
import com.cysator.riverchief.framework.bean.MessageContentBean;
import com.cysator.riverchief.framework.bean.MessageConversationBean;
import com.cysator.riverchief.framework.bean.PortalMainMessageListDetailBean;
import com.cysator.riverchief.framework.bean.PortalMainMessagerTypeListBean;
import com.cysator.riverchief.framework.bean.ShareAcitityDetailBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.selectSheet.SelectSheetPopup;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.cysator.tianchang.threefullcoverage.binding.PortalMessageDetailListBinding;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.system.training.common.AppLinkHandler;
import com.galrenex.system.training.ui.course.CourseDetailActivity;
import com.galrenex.system.training.ui.message.TimeTextFormatter;
import com.galrenex.system.training.ui.message.detail.MessageDetailPresenter;
import com.galrenex.system.training.ui.message.detail.MessageDetailView;
import com.galrenex.system.training.ui.quecmessage.setting.PortalAppMessageSettingActivity;
import com.galrenex.system.training.ui.web.TrainingWebActivity;
import com.galrenex.training.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view for four presenters at once, so the callbacks below answer different requests;
 * apart from showLoadError, each error callback dismisses the shared progress dialog that a
 * request showed.
 */
public class PortalMessageTypeListActivity
    extends
        BaseActivity
    implements
        View.OnClickListener,
        PortalMessageTypeView,
        MessageListView,
        MessageDetailView,
        MessageConversationView {
    private PortalMessageDetailListBinding binding;
    /**
     * Conversation details filled in by showConversation and passed on to the settings screen.
     */
    private String appId = "";
    private String conversationName = "";
    private String logo = "";
    /**
     * Sent with every message request alongside filterCode; a non-empty value also turns off the
     * read-position start in loadMessages.
     */
    private String typeId = "";
    private String firstId = "";  // 当前列表中第一条消息的ID，用于分页加载更早的消息
    private String lastId = "";   // 当前列表中最后一条消息的ID，用于分页加载更新的消息
    private PortalMessageDetailAdapter adapter;
    /**
     * One list instance shared with the adapter via setNewData, so showMessages edits it in place
     * with clear and addAll and then notifies the adapter.
     */
    private List<PortalMainMessageListDetailBean.DataBean> messages;
    private String messageType; // 会话类型
    private String conversationId; // 会话ID，用于查询历史消息
    /**
     * 置顶
     */
    private boolean isTop;

    /**
     * Flips on each settings result whose pin state differs from the current one, so pinning and
     * then unpinning cancels out; finish posts its event only while this is true.
     */
    private boolean topChanged;

    /**
     * Filter categories cached after the first type request; the filter button fetches them only
     * while this is empty.
     */
    private List<PortalMainMessagerTypeListBean.DataBean.ChildrenBean> childTypes = new ArrayList<>();
    /**
     * Built on first use from the childTypes present at that moment.
     */
    private SelectSheetPopup selectSheet;
    private String filterCode = "";  // 消息筛选条件，空字符串表示全部消息
    //加载消息分类，用于筛选
    private PortalMessageTypePresenter listPresenter;
    //课程、考试、问卷详情查询
    private MessageDetailPresenter businessPresenter;
    //加载消息列表
    private PortalMainMessageDetailPresenter messagePresenter;
    //获取会话信息
    private MessageConversationPresenter typePresenter;

    private boolean firstLoad = true;   // 是否首次加载消息列表
    private boolean needRefresh = true; // 是否需要刷新消息列表（清空旧数据）

    private boolean scrollToTarget = false; // 是否需要滚动到目标消息位置
    private String selectedMessageId;     // 待选中并滚动的消息 ID
    private String lastReadMsgId = "";   // 最后已读消息 ID，用于未读标识
    /**
     * Kept as a field so showMessages can scroll to a position with a pixel offset.
     */
    private final LinearLayoutManager layoutManager = new LinearLayoutManager(this);

    //考试业务处理
    private boolean isExamMode = false;
    /**
     * Set by onItemClicked before a course request and read again when the course screen is
     * opened.
     */
    private String businessType;
    /**
     * Saved by openBusinessDetail because the activity-detail callbacks need it again to build the
     * web screen intent.
     */
    private int businessId = 0;

    //消息时间显示处理
    private String lastSendTime = "";  // 上一条消息的发送时间，用于判断是否显示时间
    /**
     * Keyed by object identity rather than equals, so each bean keeps its own original time even
     * after computeTimeHeaders blanks its displayed send time.
     */
    private final Map<PortalMainMessageListDetailBean.DataBean, String> originalSendTimes = new IdentityHashMap<>();  // 消息原始发送时间
    private boolean findingUnread = false;  // 是否正在寻找首条未读消息
    private int firstUnreadIndex = -1;  // 首条未读消息的索引位置
    private int unreadCount = 0;  // 未读消息总数

    private int targetPosition = -1;     // 滚动目标位置

    /**
     * Set after the first conversation result so that later results do not load the list again.
     */
    private boolean conversationLoaded = false;

    @Override
    protected View createContentView() {
        binding = PortalMessageDetailListBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_portal_message_detail_list;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        // Starts the conversation request before any view setup; its callback, showConversation,
        // is what triggers the first page load.
        initPresenters();

        // A known message id to jump to becomes the load-more anchor, and the pending jump flag is
        // sent with the next regular load.
        if (!TextUtils.isEmpty(selectedMessageId)) {
            scrollToTarget = true;
            lastId = selectedMessageId;
        }

        if (TextUtils.isEmpty(lastReadMsgId)) {
        }

        StatusBarPadding.apply(binding.titleGuider, this);

        binding.titleText.setText(conversationName);
        listPresenter = new PortalMessageTypePresenter(apiClient, appUtils);
        listPresenter.attachView(this);
        binding.titleBackIcon.setOnClickListener(v -> onBackClick(v));
        binding.titleMoreActionIcon.setOnClickListener(this);
        binding.titleFilterIcon.setOnClickListener(this);

        // Creates the messages list and the adapter that showMessages fills.
        initRecyclerView();
    }

    @Override
    protected void onEventReceived(EventCenter eventCenter) {
        super.onEventReceived(eventCenter);
        // An event with code 24051501 closes this screen.
        if (eventCenter.getEventCode() == 24051501) {
            finish();
        }
    }

    public void onRequestSuccess() {
    }


    private void onBackClick(View v) {
        if (ClickUtils.canClick()) {
            finish();
        }
    }


    @Override
    public void onSaveTypes(List<BusEvent.SaveType> data) {

    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> data) {

    }

    public void onCompleted() {

    }

    @Override
    public void showConversation(MessageConversationBean.DataDTO data) {
        // Closes the progress dialog shown in initPresenters, then copies the conversation's ids,
        // name, logo and last-read message id into the fields used by later requests.
        MProgressDialog.dismissProgress();
        appId = data.getAppId();
        messageType = data.getType();
        conversationId = data.getId();
        conversationName = data.getName();
        logo = data.getLogo();
        lastReadMsgId = data.getMsgIdLastRead();
        runOnUiThread(() -> showConversationName(data));
        // Only the exact string "Y" counts as pinned.
        isTop = TextUtils.equals(data.getTop(), "Y");
        // Runs before conversationLoaded is set, so the first result loads the list and any later
        // result skips loading.
        refreshIfNeeded();
        conversationLoaded = true;
    }

    /**
     * If no pull-to-refresh is running, the failure is reported to load-more instead.
     */
    @Override
    public void showLoadError(String errMsg) {
        // 停止加载动画并显示错误提示
        if (binding.refreshLayout.isRefreshing()) {
            binding.refreshLayout.finishRefresh(false);
        } else {
            binding.refreshLayout.finishLoadMore(false);
        }
        MToast.makeTextShort(this, errMsg);
    }


    @Override
    public void showFailure(String errorMsg) {
        MProgressDialog.dismissProgress();
        Logger.error(errorMsg);
        MToast.makeTextShort(this, errorMsg);
    }

    @Override
    public void showError(String errMsg) {
        MProgressDialog.dismissProgress();
        MToast.makeTextShort(this, errMsg);
    }

    @Override
    public void showRequestError(String errMsg) {
        MProgressDialog.dismissProgress();
        MToast.makeTextShort(this, errMsg);
    }

    public void showConversationError(String errMsg) {
        MProgressDialog.dismissProgress();
        MToast.makeTextShort(this, errMsg);
    }

    @Override
    public void showCourseError(String errMsg) {
        MProgressDialog.dismissProgress();
        MToast.makeTextShort(this, errMsg);
    }

    @Override
    public void showMessageTypeError(String errMsg) {
        MProgressDialog.dismissProgress();
        MToast.makeTextShort(this, errMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.portal_message_detail_list_title_moreaction:
                if (ClickUtils.canClick()) {
                    PortalAppMessageSettingActivity.start(this, conversationId, appId, isTop, messageType, conversationName, logo);
                }
                break;
            case R.id.portal_message_detail_list_title_filter:
                if (ClickUtils.canClick()) {
                    // Categories are requested only while none are cached; showPortalMessageTypes
                    // stores them and opens the sheet.
                    if (childTypes.size() > 0) {
                        showFilterSheet();
                    } else {
                        MProgressDialog.showProgress(this, "");
                        listPresenter.loadPortalMessageTypes(appId);
                    }
                }
                break;
        }
    }

    private void clearSelection() {
        // Clears the highlight that restoreSelection set, then redraws the whole list.
        for (int i = 0; i < messages.size(); i++) {
            PortalMainMessageListDetailBean.DataBean b = messages.get(i);
            if (b.getShowSelect()) {
                b.setShowSelect(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载消息列表
     * 分为两种场景：
     * 1. 首次加载且存在已读标识且不是筛选模式：从已读位置加载消息
     * 2. 其他情况：根据最后一条消息ID和筛选条件加载消息
     */
    private void loadMessages() {
        // Read-position start: only on the very first load, with a known last-read id and no type
        // or filter. It uses the same form as pull-to-refresh, anchored on firstId and
        // lastReadMsgId, and leaves firstLoad true for showMessages.
        if (firstLoad && !TextUtils.isEmpty(lastReadMsgId)
            && TextUtils.isEmpty(typeId)
            && TextUtils.isEmpty(filterCode)) {
            messagePresenter.loadPortalMessageDetails(
                true, conversationId, firstId, typeId, filterCode,
                false, false, lastReadMsgId
            );
        } else {
            // Clearing firstLoad here means showMessages will neither jump to the unread marker
            // nor show the unread banner for this page.
            firstLoad = false;
            // Regular load anchored on lastId, forwarding the pending jump flag.
            messagePresenter.loadPortalMessageDetails(
                false, conversationId, lastId, typeId, filterCode,
                false, scrollToTarget, ""
            );
        }
    }

    /**
     * isExamMode, set by onItemClicked, chooses between the exam and questionnaire fields. A
     * "need_" status opens the paper or questionnaire with the fourth intent flag true, and a
     * "see_" status opens the answer id with it false. The third flag is true only on exam
     * branches; any other status or a null id opens nothing, and exceptions are only logged.
     */
    private void openExamOrQuestionnaire(ActivityBean.DataBean data) {
        try {
            if (isExamMode) {
                String status = data.getExamType();
                if (TextUtils.equals("need_exam", status)) {
                    Integer id = data.getExamPaperId();
                    if (id != null) {
                        startActivity(
                            TrainingWebActivity.newActivityIntent(
                                this, false, false, true, true, id, businessId, false, false, false
                            )
                        );
                    }
                } else if (TextUtils.equals("see_exam", status)) {
                    Integer id = data.getExamPaperAnswerId();
                    if (id != null) {
                        startActivity(
                            TrainingWebActivity.newActivityIntent(
                                this, false, false, true, false, id, businessId, false, false, false
                            )
                        );
                    }
                }
            } else {
                String status = data.getQuestionnaireType();
                if (TextUtils.equals("need_questionnaire", status)) {
                    Integer id = data.getQuestionnaireId();
                    if (id != null) {
                        startActivity(
                            TrainingWebActivity.newActivityIntent(
                                this, false, false, false, true, id, businessId, false, false, false
                            )
                        );
                    }
                } else if (TextUtils.equals("see_questionnaire", status)) {
                    Integer id = data.getQuestionnaireAnswerId();
                    if (id != null) {
                        startActivity(
                            TrainingWebActivity.newActivityIntent(
                                this, false, false, false, false, id, businessId, false, false, false
                            )
                        );
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(e.getMessage());
        }
    }

    /**
     * Expects params as a JSON object holding a businessId string and a courseName or
     * trainingName. Courses go through loadCourseBaseInfo so onCourseDetailLoaded can pick the
     * screen by join status, while trainings open CourseDetailActivity directly. Every path that
     * does not reach the return ends in the please_to_pc toast: empty params, no businessId,
     * unparsable JSON or a non-numeric id.
     */
    private void openCourseOrTraining(boolean isCourse, String params) {
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject jsonObject = JSON.parseObject(params);
                String name = jsonObject.getString(isCourse ? "courseName" : "trainingName");
                String businessIdStr = jsonObject.getString("businessId");
                if (!TextUtils.isEmpty(businessIdStr)) {
                    int id = Integer.valueOf(businessIdStr);
                    if (isCourse) {
                        // The detail presenter is attached lazily on first use, which is why
                        // onDestroy checks isViewAttached before detaching it.
                        if (!businessPresenter.isViewAttached()) {
                            businessPresenter.attachView(this);
                        }
                        MProgressDialog.showProgress(this, "");
                        businessPresenter.loadCourseBaseInfo(id, businessType);
                    } else {
                        startActivity(CourseDetailActivity.newIntent(this, name, 0, businessType, id));
                    }
                    return;
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        MToast.makeTextShort(this, getString(R.string.please_to_pc));
    }

    @Override
    public void showSuccessMessage(String msg) {
    }

    @Override
    public void onMessageContentLoaded(MessageContentBean.DataBean data) {
    }

    @Override
    public void onCourseDetailLoaded(CoureseDetailBean data) {
        MProgressDialog.dismissProgress();
        if (data != null) {
            CoureseDetailBean.DataBean b = data.getData();
            if (b != null) {
                String status = b.getAddStatus();
                // 已加入和未加入进入的界面不一样
                try {
                    // Status "1" selects the newIntent overload that takes an int, and any other
                    // status selects the one that takes boolean false; a non-numeric course id is
                    // logged and nothing opens.
                    if (TextUtils.equals(status, "1")) {
                        //已加入
                        startActivity(CourseDetailActivity.newIntent(this, b.getCourseName(), 1, businessType, Integer.valueOf(b.getId())));
                    } else {
                        //未加入
                        startActivity(CourseDetailActivity.newIntent(this, b.getCourseName(), false, businessType, Integer.valueOf(b.getId())));
                    }
                } catch (Exception e) {
                    Logger.debug(e.getMessage());
                }
            }
        }
    }

    @Override
    public void onActivityLoaded(ActivityBean data) {
        // A null result or null data only closes the progress dialog.
        MProgressDialog.dismissProgress();
        if (data != null) {
            ActivityBean.DataBean b = data.getData();
            if (b != null) {
                openExamOrQuestionnaire(b);
            }
        }
    }

    @Override
    public void onShareActivityLoaded(ShareAcitityDetailBean data) {
        MProgressDialog.dismissProgress();
        openShareDetail(data);
    }

    /**
     * Same branching as openExamOrQuestionnaire, applied to the share-detail bean; the only
     * difference is that the ninth intent flag is true here.
     */
    private void openShareDetail(ShareAcitityDetailBean data) {
        ShareAcitityDetailBean.DataBean b = data.getData();
        if (b != null) {
            if (isExamMode) {
                String status = b.getExamType();
                if (TextUtils.equals("need_exam", status)) {
                    Integer id = b.getExamPaperId();
                    if (id != null) {
                        startActivity(
                            TrainingWebActivity.newActivityIntent(
                                this, false, false, true, true, id, businessId, false, true, false
                            )
                        );
                    }
                } else if (TextUtils.equals("see_exam", status)) {
                    Integer id = b.getExamPaperAnswerId();
                    if (id != null) {
                        startActivity(
                            TrainingWebActivity.newActivityIntent(
                                this, false, false, true, false, id, businessId, false, true, false
                            )
                        );
                    }
                }
            } else {
                String status = b.getQuestionnaireType();
                if (TextUtils.equals("need_questionnaire", status)) {
                    Integer id = b.getQuestionnaireId();
                    if (id != null) {
                        startActivity(
                            TrainingWebActivity.newActivityIntent(
                                this, false, false, false, true, id, businessId, false, true, false
                            )
                        );
                    }
                } else if (TextUtils.equals("see_questionnaire", status)) {
                    Integer id = b.getQuestionnaireAnswerId();
                    if (id != null) {
                        startActivity(
                            TrainingWebActivity.newActivityIntent(
                                this, false, false, false, false, id, businessId, false, true, false
                            )
                        );
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 10901, RESULT_OK and a non-null intent are read.
        if (requestCode == 10901) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    boolean b = data.getBooleanExtra("isTop", false);
                    // Toggling instead of assigning makes two opposite changes cancel: starting
                    // unpinned, a pin result sets topChanged true and a later unpin result sets it
                    // back to false.
                    if (b != isTop) {
                        topChanged = !topChanged;
                    }
                    isTop = b;

                    boolean clearAllMessage = data.getBooleanExtra("clearAllMessage", false);
                    // Clearing history reloads from scratch: needRefresh makes showMessages empty
                    // the list, and load-more is re-enabled because an earlier empty page may have
                    // switched it off.
                    if (clearAllMessage) {
                        needRefresh = true;
                        binding.refreshLayout.setEnableLoadMore(true);
                        binding.refreshLayout.autoLoadMore();
                    }
                }
            }
        }
    }

    @Override
    public void finish() {
        // Posts event 22010901 on the way out only when the pin state ended up changed.
        if (topChanged) {
            EventBus.getDefault().post(new EventCenter(22010901));
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messagePresenter != null) {
            messagePresenter.detachView();
        }
        if (listPresenter != null) {
            listPresenter.detachView();
        }
        if (typePresenter != null) {
            typePresenter.detachView();
        }
        // businessPresenter is attached only when an item needs it, so it is detached only if
        // attached.
        if (businessPresenter != null && businessPresenter.isViewAttached()) {
            businessPresenter.detachView();
        }
    }

    @Override
    public void showMessages(List<PortalMainMessageListDetailBean.DataBean> data) {
        // marginTop picks the scroll offset used at the end: 0 puts the target at the top, and 1
        // offsets it by the footer's height.
        int marginTop = 0;
        boolean scrollToItem = false;

        // Pull-to-refresh path: the new page goes in front of the existing messages.
        // targetPosition = data.size() points at the message that was first before, so the view
        // stays on it; for example 10 new before 5 old gives 15 items and scrolls to index 10.
        if (binding.refreshLayout.isRefreshing()) {
            binding.refreshLayout.finishRefresh(true);
            if (data.size() > 0) {
                targetPosition = data.size();
                scrollToTarget = true;
                List<PortalMainMessageListDetailBean.DataBean> temp = new ArrayList<>();
                temp.addAll(data);
                temp.addAll(messages);
                messages.clear();
                messages.addAll(temp);
                scrollToItem = true;
            } else {
                // Nothing came back, so there is no scroll.
                scrollToItem = false;
                marginTop = 1;
            }
        } else {
            // Load-more path: needRefresh empties the list first and requests a scroll. It starts
            // true and is set again by a filter change, by clearing history and by the unread
            // banner.
            if (needRefresh) {
                messages.clear();
                needRefresh = false;
                scrollToItem = true;
            }

            if (data.size() > 0) {
                messages.addAll(data);
                binding.refreshLayout.setEnableLoadMore(true);
            } else {
                // An empty page ends paging: the unread banner is hidden and load-more is switched
                // off until something re-enables it.
                if (binding.havenewGroup.getVisibility() == View.VISIBLE) {
                    binding.havenewGroup.setVisibility(View.GONE);
                }
                binding.refreshLayout.setEnableLoadMore(false);
            }

            // Highlights the message being jumped to and moves targetPosition to its index.
            if (scrollToTarget) {
                restoreSelection(messages);
            }
            binding.refreshLayout.finishLoadMore(true);
            marginTop = 1;
        }

        // Anchors and headers are recomputed over the whole merged list, so the next refresh or
        // load-more uses the new first and last ids.
        updateFirstLastIds();
        computeTimeHeaders();

        // Unread handling applies only to the page answering the first request, since firstLoad is
        // cleared at the end of this method.
        if (firstLoad) {
            if (firstUnreadIndex >= 0) {
                targetPosition = firstUnreadIndex;
                scrollToTarget = true;
                scrollToItem = true;
            }
            // unreadCount includes the first unread message and each one after it, so three or
            // more unread messages show the banner.
            if (unreadCount >= 3) {
                binding.havenewGroup.setVisibility(View.VISIBLE);
                binding.havenewGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ClickUtils.canClick()) {
                            // A banner tap clears lastId and sets needRefresh, so the load-more it
                            // starts replaces the list.
                            lastId = "";
                            binding.havenewGroup.setClickable(false);
                            needRefresh = true;
                            binding.refreshLayout.autoLoadMore();
                            binding.havenewGroup.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        adapter.notifyDataSetChanged();

        // Lists of two or fewer messages and plain appended pages do not scroll. A targeted scroll
        // takes priority over jumping to the last message, and scrollToTarget is reset so it fires
        // only once.
        if (scrollToItem && messages.size() > 2) {
            if (scrollToTarget) {
                scrollToTarget = false;
                try {
                    int marginTopPx = binding.footer.getHeight();
                    // The offset is 0 after a non-empty refresh prepend and the footer's height
                    // otherwise.
                    layoutManager.scrollToPositionWithOffset(targetPosition, marginTop == 0 ? 0 : marginTopPx);
                } catch (Exception e) {
                    Logger.debug(e.getMessage());
                }
            } else {
                binding.messageList.scrollToPosition(messages.size() - 1);
            }
        }

        updateEmptyView();

        firstLoad = false;
    }

    /**
     * Loads only while the first conversation result is being handled.
     */
    private void refreshIfNeeded() {
        if (!conversationLoaded) {
            loadMessages();
        }
    }

    private void updateEmptyView() {
        if (messages.size() > 0) {
            binding.messageList.setVisibility(View.VISIBLE);
            binding.emptyView.rootView.setVisibility(View.GONE);
        } else {
            binding.messageList.setVisibility(View.GONE);
            binding.emptyView.rootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPortalMessageTypes(PortalMainMessagerTypeListBean.DataBean data) {
        MProgressDialog.dismissProgress();
        // A type list without children closes the dialog and shows no sheet, so the next filter
        // tap requests the types again.
        List<PortalMainMessagerTypeListBean.DataBean.ChildrenBean> children = data.getChildren();
        if (children != null && children.size() > 0) {
            childTypes.addAll(children);
            showFilterSheet();
        }
    }

    private void initRecyclerView() {
        // Stacking from the end fills the list from the bottom of the view when there are few
        // messages.
        layoutManager.setStackFromEnd(true);
        messages = new ArrayList<>();
        binding.messageList.setLayoutManager(layoutManager);
        adapter = new PortalMessageDetailAdapter();
        // The adapter holds this same list object, which is why later code only mutates messages
        // in place.
        adapter.setNewData(messages);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        binding.messageList.setAdapter(adapter);
        binding.refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Pull-to-refresh requests a page anchored on firstId; showMessages' refreshing
                // branch puts the result in front.
                messagePresenter.loadPortalMessageDetails(
                    true, conversationId, firstId, typeId, filterCode,
                    false, false, ""
                );
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Load-more goes through loadMessages, so the read-position start and the filter
                // rules apply.
                loadMessages();
            }
        });
    }

    private void initPresenters() {
        // The null and attach checks let this run more than once without creating presenters
        // twice; each call still starts a new conversation request.
        if (messagePresenter == null) {
            messagePresenter = new PortalMainMessageDetailPresenter(apiClient, appUtils);
        }
        if (!messagePresenter.isViewAttached()) {
            messagePresenter.attachView(this);
        }
        if (businessPresenter == null) {
            businessPresenter = new MessageDetailPresenter(apiClient, appUtils);
        }
        if (typePresenter == null) {
            typePresenter = new MessageConversationPresenter(apiClient, appUtils);
            typePresenter.attachView(this);
        }
        // The progress dialog stays up until a conversation callback dismisses it.
        MProgressDialog.showProgress(this, "");
        typePresenter.loadMsgConversation();
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
        onItemClicked(position);
    }

    private void onItemClicked(int position) {
        // Positions past the end of the list are ignored.
        if (messages.size() > position) {
            PortalMainMessageListDetailBean.DataBean bean = messages.get(position);
            String type = bean.getModelId();
            String params = bean.getParams();

            // The message's model id selects the handler. Course cases set businessType first
            // because loadCourseBaseInfo and CourseDetailActivity read it, and the two activity
            // cases set isExamMode for the detail callbacks.
            switch (type) {
                case "1642810241435246799":
                    businessType = "0";
                    openCourseOrTraining(true, params);
                    break;
                case "1642801365931466794":
                case "1642801365931466798":
                    businessType = "2";
                    openCourseOrTraining(true, params);
                    break;
                case "1642801365931466807":
                    openCourseOrTraining(false, params);
                    break;
                case "1642801365931466810":
                    isExamMode = false;
                    openBusinessDetail(params);
                    break;
                case "1642801365931466809":
                    isExamMode = true;
                    openBusinessDetail(params);
                    break;
                default:
                    // Any other model is serialized whole to JSON and handed to AppLinkHandler
                    // together with a new MessageDetailPresenter.
                    String s = JSON.toJSONString(bean);
                    AppLinkHandler.getInstance().openLink(this, new MessageDetailPresenter(apiClient, appUtils), s, true);
                    break;
            }
        }
    }


    private void showConversationName(MessageConversationBean.DataDTO data) {
        binding.titleText.setText(data.getName());
    }

    /**
     * Stores businessId and loads the activity detail, after which onActivityLoaded opens the exam
     * or questionnaire; bad params are only logged, with no toast.
     */
    private void openBusinessDetail(String params) {
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject jsonObject = JSON.parseObject(params);
                String id = jsonObject.getString("businessId");
                if (!TextUtils.isEmpty(id)) {
                    businessId = Integer.valueOf(id);
                    if (!businessPresenter.isViewAttached()) {
                        businessPresenter.attachView(this);
                    }
                    MProgressDialog.showProgress(this, "");
                    businessPresenter.loadActivityDetail(businessId);
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * 显示消息筛选弹窗
     * 弹窗包含"全部消息"选项和各个分类的消息选项
     */
    private void showFilterSheet() {
        // Items are captured once from childTypes; the first entry is "all messages" with the
        // empty code and is preselected.
        if (selectSheet == null) {
            List<SelectSheetPopup.SheetItem> items = new ArrayList<>();
            items.add(new SelectSheetPopup.SheetItem(getString(R.string.all_message), "", true));
            for (int i = 0; i < childTypes.size(); i++) {
                PortalMainMessagerTypeListBean.DataBean.ChildrenBean type = childTypes.get(i);
                items.add(new SelectSheetPopup.SheetItem(type.getName(), type.getCode(), false));
            }

            selectSheet = new SelectSheetPopup(this, items, getString(R.string.screen_message));
            selectSheet.setOnSelectCodeListener(new SelectSheetPopup.OnSelectCodeListener() {
                @Override
                public void onCodeSelected(String code, String title) {
                    // Reselecting the current code does nothing. A new code drops the jump target
                    // and both anchors, and needRefresh makes the load started by autoLoadMore
                    // replace the list.
                    if (!TextUtils.equals(code, filterCode)) {
                        selectedMessageId = "";
                        filterCode = code;
                        firstId = "";
                        lastId = "";
                        binding.refreshLayout.setEnableLoadMore(true);
                        needRefresh = true;
                        binding.refreshLayout.autoLoadMore();
                    }
                }
            });
        }

        // Each filter tap toggles the sheet.
        if (selectSheet.isShowing()) {
            selectSheet.dismiss();
        } else {
            selectSheet.showAtBottom(binding.container);
        }
    }

    private void clearSelectionOnUi() {
        runOnUiThread(() -> clearSelection());
    }

    private void scheduleClearSelection() {
        // new Handler() uses the calling thread's looper; after 1500 ms the highlight set by
        // restoreSelection is cleared on the UI thread.
        new Handler().postDelayed(() -> clearSelectionDeferred(), 1500);
    }

    private void restoreSelection(List<PortalMainMessageListDetailBean.DataBean> data) {
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                PortalMainMessageListDetailBean.DataBean bean = data.get(i);
                // Every match is highlighted and targetPosition ends at the last matching index;
                // with no match, targetPosition keeps its previous value.
                if (TextUtils.equals(selectedMessageId, bean.getId())) {
                    bean.setShowSelect(true);
                    targetPosition = i;
                    scheduleClearSelection();
                }
            }
        }
    }

    /**
     * Runs over the whole list on each page and resets the unread state first. Original times come
     * from originalSendTimes because earlier passes blank sendTime on collapsed rows. A time is
     * shown when it is empty or not in the same minute as the last shown time, and blanked
     * otherwise. For example, with 10:00:05, 10:00:40 and 10:01:10, only the first and third are
     * shown if isSameMinute groups the first two.
     */
    private void computeTimeHeaders() {
        lastSendTime = "";
        findingUnread = false;
        firstUnreadIndex = -1;
        unreadCount = 0;
        for (int index = 0; index < messages.size(); index++) {
            PortalMainMessageListDetailBean.DataBean bean = messages.get(index);
            if (!originalSendTimes.containsKey(bean)) {
                originalSendTimes.put(bean, bean.getSendTime());
            }
            String sendTime = originalSendTimes.get(bean);
            if (TextUtils.isEmpty(sendTime)
                || !TimeTextFormatter.getInstance().isSameMinute(lastSendTime, sendTime)) {
                lastSendTime = sendTime;
                bean.setSendTime(sendTime);
            } else {
                bean.setSendTime("");
            }
            // Counts each message after the first unread one.
            if (unreadCount > 0) {
                unreadCount++;
            }
            // The message right after lastReadMsgId is the first unread one: for A, B, C, D with A
            // last read, B is marked at index 1 and unreadCount ends at 3.
            if (findingUnread) {
                bean.setFirstUnread(true);
                firstUnreadIndex = index;
                unreadCount++;
                findingUnread = false;
            } else if (!TextUtils.isEmpty(lastReadMsgId)
                && TextUtils.equals(lastReadMsgId, bean.getId())) {
                findingUnread = true;
            }
        }
    }

    private void updateFirstLastIds() {
        // Paging anchors: firstId for refresh and lastId for load-more; an empty list resets both
        // to empty strings.
        if (messages.size() > 0) {
            firstId = messages.get(0).getId();
            lastId = messages.get(messages.size() - 1).getId();
        } else {
            firstId = "";
            lastId = "";
        }
    }

    private void clearSelectionDeferred() {
        clearSelectionOnUi();
    }
}

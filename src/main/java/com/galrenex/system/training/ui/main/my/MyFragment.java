package com.galrenex.system.training.ui.main.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysator.riverchief.framework.base.BaseFragment;
import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.CouseBrowseRecordsBean;
import com.cysator.riverchief.framework.bean.MessageConversationBean;
import com.cysator.riverchief.framework.bean.MyCertificateDetailBean;
import com.cysator.riverchief.framework.bean.MyCertificateListBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.download.GlideImageLoader;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.google.gson.Gson;
import com.galrenex.system.training.common.CommonUtils;
import com.galrenex.system.training.common.TrackEventIds;
import com.galrenex.system.training.ui.certificate.CertificatePresenter;
import com.galrenex.system.training.ui.certificate.CertificateView;
import com.galrenex.system.training.ui.certificate.MyCertificateActivity;
import com.galrenex.system.training.ui.course.CourseDetailActivity;
import com.galrenex.system.training.ui.feedback.FeedBackListActivity;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.main.MainPresenter;
import com.galrenex.system.training.ui.mystudycourses.MyStudyCoursesActivity;
import com.galrenex.system.training.ui.quecmessage.MessageConversationPresenter;
import com.galrenex.system.training.ui.quecmessage.MessageConversationView;
import com.galrenex.system.training.ui.quecmessage.PortalMessageTypeListActivity;
import com.galrenex.system.training.ui.settings.SettingActivity;
import com.galrenex.system.training.ui.web.CommonWebActivity;
import com.galrenex.training.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的
 */

public class MyFragment extends BaseFragment implements ProfessorView, CertificateView, BrowseRecordsView, BaseView, MessageConversationView {

    @BindView(R.id.native_title_bar_guider)
    TextView mNativeTitleBarGuider;
    @BindView(R.id.my_message_group)
    RelativeLayout mMyMessageGroup;
    @BindView(R.id.myfragment_my_head)
    CircleImageView mMyfragmentMyHead;
    @BindView(R.id.myfragment_my_name)
    TextView mMyfragmentMyName;
    @BindView(R.id.myfragment_my_department)
    TextView mMyfragmentMyDepartment;
    @BindView(R.id.myfragment_my_recently_list)
    RecyclerView mMyfragmentMyRecentlyList;
    @BindView(R.id.myfragment_my_recently_list_empt)
    TextView mMyfragmentMyRecentlyListEmpt;
    @BindView(R.id.myfragment_my_teacher)
    TextView mMyfragmentMyTeacher;
    @BindView(R.id.myfragment_my_certificate)
    TextView mMyfragmentMyCertificate;
    @BindView(R.id.myfragment_my_certificate_more)
    TextView mMyfragmentMyCertificateMore;
    @BindView(R.id.myfragment_my_certificate_list)
    RecyclerView mMyfragmentMyCertificateList;
    @BindView(R.id.myfragment_my_certificate_list_empt)
    TextView mMyfragmentMyCertificateListEmpt;
    @BindView(R.id.my_message)
    ImageView mMyMessage;
    @BindView(R.id.my_message_redpoint)
    ImageView mMyMessageRedpoint;
    @BindView(R.id.myfragment_my_feedback_group)
    View mMyFeedbackLayout;
    @BindView(R.id.myfragment_my_feedback_group_line)
    FrameLayout mMyFeedbackLayoutLine;
    @BindView(R.id.my_recently_layout)
    View mMyRecentlyLayout;
    @BindView(R.id.my_certificate_layout)
    View mMyCertificateLayout;
    @BindView(R.id.myfragment_my_setting_approval)
    RelativeLayout mSettingApproval;
    @BindView(R.id.myfragment_my_setting_group_line)
    FrameLayout mSettingApprovalLine;

    private MainActivity mActivity;
    private ProfessorPresenter mMyPresenter;
    private CertificatePresenter mCertificatePresenter;
    private BrowseRecordsPresenter mBrowseRecordsPresenter;
    private MainPresenter mTrackPresenter;
    private MessageConversationPresenter mMessagePresenter;
    private boolean mHasUnread;
    /**
     * 全部证书
     */
    private List<MyCertificateListBean.DataBean.RecordsBean> mCertificates;
    private MyCertificateAdapter mCertificateAdapter;
    //最近课程
    private List<CouseBrowseRecordsBean.DataBean.RecordsBean> mRecentCourses = new ArrayList<>();
    private MyCourseAdapter mCourseAdapter;
    /**
     * True from a resume-triggered reload until that reload reports back. While it is set,
     * recent-course clicks are ignored, because positions may no longer match the list being
     * replaced.
     */
    private boolean mSuppressClick = false;
    private boolean mMessageEnabled = false;
    /**
     * Set by the event codes in onEventReceived and consumed in onResume. The reload is deferred
     * until the screen is visible again.
     */
    private boolean mNeedRefresh = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Both the loaded and error callbacks end here, so this is what clears mSuppressClick after a
     * reload. An empty list shows the placeholder text instead of the list.
     */
    private void refreshRecentCoursesVisibility() {
        mSuppressClick = false;
        if (mRecentCourses.size() > 0) {
            mMyfragmentMyRecentlyListEmpt.setVisibility(View.GONE);
            mMyfragmentMyRecentlyList.setVisibility(View.VISIBLE);
        } else {
            mMyfragmentMyRecentlyList.setVisibility(View.GONE);
            mMyfragmentMyRecentlyListEmpt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With totalCount 12 the title reads as the label followed by "（12）". With 0 it is the bare
     * label. Only the passed records are listed, not totalCount of them.
     */
    private void showCertificates(int totalCount, List<MyCertificateListBean.DataBean.RecordsBean> certificates) {
        if (totalCount > 0) {
            String title = getString(R.string.my_certificate) + "（" + totalCount + "）";
            mMyfragmentMyCertificate.setText(title);
        } else {
            mMyfragmentMyCertificate.setText(getString(R.string.my_certificate));
        }
        // The adapter is created on the first non-empty result and rebound each time. On an empty
        // or null result it is left alone, and the list is only hidden by
        // updateCertificateVisibility.
        if (mCertificates == null) {
            mCertificates = new ArrayList<>();
        }
        mCertificates.clear();
        if (certificates != null && certificates.size() > 0) {
            mCertificates.addAll(certificates);

            if (mCertificateAdapter == null) {
                mCertificateAdapter = new MyCertificateAdapter(mActivity);
            }
            mCertificateAdapter.setOnItemClickListener((adapter, view, position) -> onCertificateItemClick(adapter, view, position));
            mCertificateAdapter.setNewData(mCertificates);
            mMyfragmentMyCertificateList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            mMyfragmentMyCertificateList.setAdapter(mCertificateAdapter);
        }
        updateCertificateVisibility();
    }

    private void updateCertificateVisibility() {
        if (mCertificates != null && mCertificates.size() > 0) {
            mMyfragmentMyCertificateList.setVisibility(View.VISIBLE);
            mMyfragmentMyCertificateListEmpt.setVisibility(View.GONE);
        } else {
            mMyfragmentMyCertificateList.setVisibility(View.GONE);
            mMyfragmentMyCertificateListEmpt.setVisibility(View.VISIBLE);
        }
    }

    private void showUserInfo() {
        mMyfragmentMyName.setText(UserPrefs.getInstance().getName());
        // Gender "FEMALE" selects the female placeholder. Any other value, including null, selects
        // the male one.
        if (mActivity != null) {
            new GlideImageLoader().displayImage(mActivity,
                    UserPrefs.getInstance().getHeadUrl(),
                    mMyfragmentMyHead,
                    TextUtils.equals("FEMALE", UserPrefs.getInstance().getGender()) ? R.mipmap.my_head_female : R.mipmap.my_head_male);
            String deptName = UserPrefs.getInstance().getDeptName();
            String postName = UserPrefs.getInstance().getPostName();
            // The separator is added only when both parts are non-empty. "Dept" and "Post" give
            // "Dept  |  Post", while an empty post gives just "Dept".
            String p = (!TextUtils.isEmpty(deptName) && !TextUtils.isEmpty(postName)) ?
                    "  |  " : "";
            String content = deptName + p + postName;
            mMyfragmentMyDepartment.setText(content);
        }
    }

    private void updateMessageRedPoint() {
        mMyMessageRedpoint.setVisibility(mHasUnread ? View.VISIBLE : View.GONE);
    }

    private void openCertificatePreview(MyCertificateDetailBean.DataBean data) {
        // The certificate detail goes to the web page as a JSON string, alongside the page address
        // with auth parameters appended.
        String settings = new Gson().toJson(data);
        startActivity(CommonWebActivity.newCertificateIntent(mActivity,
                settings,
                CommonUtils.appendAuthParams(mActivity, "https://training.example/train-certificate-h5", false),
                getString(R.string.preview_certificate),
                false,
                true));
    }

    private void onRecentCourseChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap is dropped while a reload is pending, on a repeated fast click, or before the
        // activity is known.
        if (mSuppressClick || !ClickUtils.isNotFastClick() || mActivity == null) {
            return;
        }
        openCourseDetail(position);
    }

    private void onCertificateItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (mActivity == null || !ClickUtils.isNotFastClick()) {
            return;
        }
        MyCertificateListBean.DataBean.RecordsBean item = mCertificateAdapter.getItem(position);
        if (item != null) {
            openCertificateDetail(item.getId());
        }
    }

    private void loadRecentCourses() {
        // The presenter is created lazily and attached only when not already subscribed. This lets
        // onResume call this repeatedly without attaching the view twice.
        if (mBrowseRecordsPresenter == null) {
            mBrowseRecordsPresenter = new BrowseRecordsPresenter(apiClient, appUtils);
        }
        if (!mBrowseRecordsPresenter.isViewAttached()) {
            mBrowseRecordsPresenter.attachView(this);
        }
        mBrowseRecordsPresenter.loadBrowseRecords("", true, true);
    }

    private void loadMessageConversations() {
        // Runs only when the message entry was enabled by config in initData. Otherwise no
        // presenter is created.
        if (mActivity == null || mActivity.isFinishing()
                || !mMessageEnabled) {
            return;
        }
        if (mMessagePresenter == null) {
            mMessagePresenter = new com.galrenex.system.training.ui.quecmessage.MessageConversationPresenter(apiClient, appUtils);
            mMessagePresenter.attachView(this);
        }
        mMessagePresenter.loadMsgConversation();
    }

    private void openCertificateDetail(String certificateId) {
        com.maning.mndialoglibrary.MProgressDialog.showProgress(mActivity);
        // This is created here when the certificate section was off in initData, so it may not
        // exist yet. The reply arrives in showCertificateDetail or showDetailError.
        if (mCertificatePresenter == null) {
            mCertificatePresenter = new CertificatePresenter(apiClient, appUtils);
            mCertificatePresenter.attachView(this);
        }
        mCertificatePresenter.getMyCertificateDetail(certificateId);
    }

    private void openCourseDetail(int position) {
        CouseBrowseRecordsBean.DataBean.RecordsBean item = mCourseAdapter.getItem(position);
        if (item == null) {
            return;
        }
        String type = item.getType();
        String id = item.getCourseId();
        // The course id must parse as an int. A non-numeric or null id throws, is logged, and no
        // screen opens. isStudy "Y" opens the joined detail; any other value opens the not-joined
        // screen.
        try {

            String jonStatus = item.getIsStudy();
            int courseId = Integer.parseInt(id);
            if (TextUtils.equals("Y", jonStatus)) { //已经报名
                startActivity(CourseDetailActivity.newIntent(mActivity, item.getName(), 1, type, courseId));
            } else {//未报名
                startActivity(CourseDetailActivity.newIntent(mActivity, item.getName(), false, type, courseId));
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    /**
     * The adapter is bound to the mRecentCourses instance itself, so later loads refill that same
     * list and call notifyDataSetChanged. This must run before loadRecentCourses, since the loaded
     * callback uses mCourseAdapter.
     */
    private void initRecentCourseList() {
        mCourseAdapter = new MyCourseAdapter(mActivity);
        mCourseAdapter.setOnItemChildClickListener((adapter, view, position)-> onRecentCourseChildClick(adapter, view, position));
        mCourseAdapter.setNewData(mRecentCourses);
        mMyfragmentMyRecentlyList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mMyfragmentMyRecentlyList.setAdapter(mCourseAdapter);
    }

    /**
     * 导师信息
     *
     * @param professorName
     */
    public void showTeacher(String professorName) {
        // A null or empty name hides the row entirely.
        if (TextUtils.isEmpty(professorName)) {
            mMyfragmentMyTeacher.setVisibility(View.GONE);
        } else {
            mMyfragmentMyTeacher.setVisibility(View.VISIBLE);
            String content = getString(R.string.my_teacher) + professorName;
            mMyfragmentMyTeacher.setText(content);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        StatusBarPadding.apply(mNativeTitleBarGuider, getActivity());
        // Nothing below runs without MainActivity. Each section is shown only when its id is in the config list.
        mActivity = (MainActivity) getActivity();
        if (mActivity != null) {
            if (CommonUtils.isInConfigList(TrackEventIds.myRecentLearning)) {
                mMyRecentlyLayout.setVisibility(View.VISIBLE);
                initRecentCourseList();
                loadRecentCourses();
            }
            if (CommonUtils.isInConfigList(TrackEventIds.myCertificate)) {
                mMyCertificateLayout.setVisibility(View.VISIBLE);
                mCertificatePresenter = new CertificatePresenter(apiClient, appUtils);
                mCertificatePresenter.attachView(this);
                mCertificatePresenter.loadCertificateList(true, 6, "");
            }
            if(CommonUtils.isInConfigList(TrackEventIds.myProblemFeedback)){
                mMyFeedbackLayout.setVisibility(View.VISIBLE);
                mMyFeedbackLayoutLine.setVisibility(View.VISIBLE);
            }

            if (CommonUtils.isInConfigList(TrackEventIds.myApprove)) {
                mSettingApproval.setVisibility(View.VISIBLE);
                mSettingApprovalLine.setVisibility(View.VISIBLE);
            }

            // mMessageEnabled mirrors this visibility and gates every later conversation load.
            if (CommonUtils.isInConfigList(TrackEventIds.myMessage)) {
                mMyMessageGroup.setVisibility(View.VISIBLE);
                mMessageEnabled = true;
            } else{
                mMyMessageGroup.setVisibility(View.GONE);
                mMessageEnabled = false;
            }

            //显示用户基本信息
            showUserInfo();

            //查找导师名称
            mMyPresenter = new ProfessorPresenter(apiClient, appUtils);
            mMyPresenter.attachView(this);
            mMyPresenter.loadProfessor();

            // Records resource views for the entries tapped in onViewClicked.
            mTrackPresenter = new com.galrenex.system.training.ui.main.MainPresenter(apiClient, appUtils);
            mTrackPresenter.attachView(this);
        }
    }

    @Override
    public void showError3(String error) {
        // A null presenter means the recent section never started loading, so the callback is
        // ignored.
        if (mBrowseRecordsPresenter == null) {
            return;
        }
        Logger.log("getCoureBrowseRecords  error==" + error);
        refreshRecentCoursesVisibility();
    }

    @Override
    public void showProfessorName(String name) {
        showTeacher(name);
    }

    @Override
    public void showBrowseRecords(boolean refresh, List<CouseBrowseRecordsBean.DataBean.RecordsBean> datas) {
        if (mBrowseRecordsPresenter == null) {
            return;
        }
        // Clearing and refilling keeps the instance the adapter holds. Replacing the list would
        // leave the adapter showing the old one.
        mRecentCourses.clear();
        mRecentCourses.addAll(datas);
        mCourseAdapter.notifyDataSetChanged();
        if (mRecentCourses.size() > 0) {
            mMyfragmentMyRecentlyListEmpt.setVisibility(View.GONE);
            mMyfragmentMyRecentlyList.setVisibility(View.VISIBLE);
        } else {
            mMyfragmentMyRecentlyList.setVisibility(View.GONE);
            mMyfragmentMyRecentlyListEmpt.setVisibility(View.VISIBLE);
        }
        // This also clears mSuppressClick, re-enabling course clicks after the refresh.
        refreshRecentCoursesVisibility();
    }

    @Override
    public void showCertificateList(int total, boolean refresh, List<MyCertificateListBean.DataBean.RecordsBean> datas) {
        if (mActivity == null) return;
        showCertificates(total, datas);
    }

    @Override
    public void showListError(String error) {
        if (mActivity == null) {
            return;
        }
        updateCertificateVisibility();
    }

    @Override
    public void showCertificateDetail(MyCertificateDetailBean.DataBean data) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // Opening the preview is posted through runOnUiThread, so the activity starts on the main
        // thread whichever thread delivers this callback.
        com.maning.mndialoglibrary.MProgressDialog.dismissProgress();
        mActivity.runOnUiThread(() -> openCertificatePreview(data));
    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> types) {

    }

    @Override
    public void showError4(String error) {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> types) {

    }

    public void onNoData() {

    }

    public void onComplete() {

    }

    @Override
    public void showDetailError(String message) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        com.maning.mndialoglibrary.MProgressDialog.dismissProgress();
        com.maning.mndialoglibrary.MToast.makeTextLong(mActivity, message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMyPresenter != null) {
            mMyPresenter.onDestroy();
        }

        if (mCertificatePresenter != null) {
            mCertificatePresenter.onDestroy();
        }

        if (mBrowseRecordsPresenter != null) {
            mBrowseRecordsPresenter.onDestroy();
        }

        if (mTrackPresenter != null) {
            mTrackPresenter.onDestroy();
        }

        if (mMessagePresenter != null) {
            mMessagePresenter.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // reload recent courses after a refresh event was received
        if (mNeedRefresh && mCourseAdapter != null) {
            mSuppressClick = true;
            loadRecentCourses();
            mNeedRefresh = false;
        }
        loadMessageConversations();
    }

    @Override
    public void showError(String error) {

    }

    @OnClick({R.id.myfragment_my_setting_group,R.id.my_message_group, R.id.myfragment_my_certificate_more, R.id.myfragment_my_more, R.id.myfragment_my_feedback_group, R.id.myfragment_my_setting_approval})
    public void onViewClicked(View view) {
        // Every entry first passes the fast-click check, so a double tap cannot open two screens.
        switch (view.getId()) {
            case R.id.myfragment_my_more://最新的  更多
                if (!ClickUtils.isNotFastClick()) {
                    return;
                }
                mTrackPresenter.recordResourceView(TrackEventIds.myRecentLearning);
                openActivity(MyStudyCoursesActivity.class);
                break;
            case R.id.myfragment_my_certificate_more: //证书
                if (!ClickUtils.isNotFastClick()) {
                    return;
                }
                mTrackPresenter.recordResourceView(TrackEventIds.myCertificate);
                startActivity(MyCertificateActivity.createIntent(mActivity, false));
                break;
            case R.id.my_message_group: //通知消息
                if (!ClickUtils.isNotFastClick()) {
                    return;
                }
                openActivity(PortalMessageTypeListActivity.class);
                break;
            case R.id.myfragment_my_setting_group://设置
                if (!ClickUtils.isNotFastClick()) {
                    return;
                }
                openActivity(SettingActivity.class);
                break;
            case R.id.myfragment_my_feedback_group: //反馈
                if (!ClickUtils.isNotFastClick()) return;
                mTrackPresenter.recordResourceView(TrackEventIds.myProblemFeedback);
                openActivity(FeedBackListActivity.class);
                break;
            case R.id.myfragment_my_setting_approval:
                if (!ClickUtils.isNotFastClick()) {
                    return;
                }
                startActivity(CommonWebActivity.newWebIntent(mActivity, CommonUtils.appendAuthParams(mActivity, getString(R.string.approvalH5Url), false), "", false, false));

                break;
            default:
                break;

        }
    }

    @Override
    protected void onEventReceived(EventCenter eventCenter) {
        super.onEventReceived(eventCenter);
        // Events arriving before initData are dropped. Each listed code only marks the recent
        // list as stale.
        if (mActivity == null) {
            return;
        }
        switch (eventCenter.getEventCode()) {
            case 20110501:
                mNeedRefresh = true;
                break;
            case 22041201:
                mNeedRefresh = true;
                break;
            case 22070501:
                mNeedRefresh = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void showConversation(MessageConversationBean.DataDTO data) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // 根据未读数量判断是否显示红点（unreadCount 为 null 时按 0 处理）
        mHasUnread = false;
        if (data != null) {
            Integer unread = data.getUnreadCount();
            if (unread != null && unread > 0) {
                mHasUnread = true;
            }
        }
        // The red point is updated through runOnUiThread, so the view changes on the main thread.
        // mHasUnread is reset first, so a null payload clears the point.
        mActivity.runOnUiThread(this::updateMessageRedPoint);
    }
}

/*
 * Shows one course question with its replies and lets the user reply (optionally with images),
 * like, delete and page through replies. The question header comes from the intent extras and a
 * bean held in DataCache. Three presenters do the network work: one loads reply pages, one uploads
 * images and posts replies, and one sends likes and deletes; each answers through the view
 * interfaces this activity implements. Replies live in replyList, which the adapter displays
 * directly, so each callback edits that list in place and then refreshes the adapter, the empty
 * state and the count. Actions on one reply store its adapter position in selectedReplyIndex
 * before sending, and any successful change makes finish post an EventBus event.
 */
package com.galrenex.system.training.ui.course.coureProblemDetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.bean.CoureseProblemListBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.image.GlideImageEngine;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.cache.DataCache;
import com.cysator.riverchief.framework.util.dialog.SelfDialog;
import com.cysator.riverchief.framework.util.download.GlideImageLoader;
import com.cysator.riverchief.framework.util.permission.PermissionUtils;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.cysator.riverchief.framework.util.system.ImmersiveHelper;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.system.training.common.dialog.ConditionsDialog;
import com.galrenex.system.training.common.popup.MediaPickerDialog;
import com.galrenex.system.training.ui.course.fragment.problem.ProbleReplymListAdapter;
import com.galrenex.system.training.ui.course.fragment.problem.ProblemImgAdapter;
import com.galrenex.system.training.ui.course.fragment.problem.ProblemPresenter;
import com.galrenex.system.training.ui.course.fragment.problem.ProblemReplyPresenter;
import com.galrenex.system.training.ui.course.fragment.problem.ProblemUploadView;
import com.galrenex.system.training.ui.course.fragment.problem.ProblemView;
import com.galrenex.system.training.ui.feedback.creat.FeedBackCreatPickImgAdapter;
import com.galrenex.system.training.util.imgBrow.ViewPagerActivity;
import com.galrenex.system.training.view.popup.ProblemRankPopup;
import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements three callback interfaces so the three presenters created in initView and submitReply
 * can all report back to this one screen.
 */
public class CoureProblemDetailActivity extends BaseActivity implements ProblemDetailView
        , ProblemUploadView
        , ProblemView {
    @BindView(R.id.item_course_problem_delect)
    TextView mItemCourseProblemDelect;
    @BindView(R.id.course_problem_detail_reply_list)
    RecyclerView mCourseProblemDetailReplyList;
    @BindView(R.id.course_problem_detail_top)
    ImageView mCourseProblemDetailTop;
    @BindView(R.id.course_problem_detail_head)
    ImageView mCourseProblemDetailHead;
    @BindView(R.id.course_problem_detail_name)
    TextView mCourseProblemDetailName;
    @BindView(R.id.course_problem_detail_like)
    ImageView mCourseProblemDetailLike;
    @BindView(R.id.course_problem_detail_number)
    TextView mCourseProblemDetailNumber;
    @BindView(R.id.course_problem_detail_status)
    TextView mCourseProblemDetailStatus;
    @BindView(R.id.course_problem_detail_content_tv)
    TextView mCourseProblemDetailContentTv;
    @BindView(R.id.course_problem_detail_content_open)
    TextView mCourseProblemDetailContentOpen;
    @BindView(R.id.course_problem_detail_content_imgs)
    RecyclerView mCourseProblemDetailContentImgs;
    @BindView(R.id.course_problem_detail_time)
    TextView mCourseProblemDetailTime;
    @BindView(R.id.course_problem_detail_reply_number)
    TextView mCourseProblemDetailReplyNumber;
    @BindView(R.id.native_title_bar_back)
    ImageView mNativeTitleBarBack;
    @BindView(R.id.native_title_bar_text)
    TextView mNativeTitleBarText;
    @BindView(R.id.native_title_bar_guider)
    TextView mNativeTitleBarGuider;
    @BindView(R.id.course_problem_detail_bottom_input_tv)
    TextView mCourseProblemDetailbottomInputTv;
    @BindView(R.id.course_problem_detail_reply_rank_type)
    TextView mCourseProblemDetailReplyRankType;
    @BindView(R.id.course_problem_detail_reply_empt)
    LinearLayout mCourseProblemDetailReplyEmpt;
    @BindView(R.id.course_problem_detail_parent)
    LinearLayout mCourseProblemDetailParent;
    @BindView(R.id.course_problem_detail_islecturer)
    TextView mCourseProblemDetailIslecturer;
    @BindView(R.id.course_problem_detail_reply_smartview)
    SmartRefreshLayout mCourseProblemDetailReplySmartview;
    @BindView(R.id.course_problem_detail_nestscroll)
    NestedScrollView mCourseProblemDetailNestScroll;
    /**
     * Loads the reply pages for this question, first page and further pages alike; it must exist
     * before loadReplies runs.
     */
    private ProblemDetailPresenter detailPresenter;
    /**
     * Created lazily on the first submit and serves both the image upload and the reply post that
     * follows it.
     */
    private ProblemReplyPresenter replyPostPresenter;
    /**
     * Sends like toggles and reply deletes, and reports their results to onZanSet and
     * onDeleteSuccess.
     */
    private ProblemPresenter replyActionPresenter;

    /**
     * The same list instance is handed to the adapter in initReplyList, so every change here must
     * be followed by a notify call to show up.
     */
    private List<CoureseProblemListBean.DataBean.RecordsBean.ReplyVosBean> replyList = new ArrayList<>();

    private MediaPickerDialog replyInputDialog;
    /**
     * Adapter items for the reply dialog's thumbnail strip, rebuilt from selectedMedia by
     * refreshPickedImages.
     */
    private final List<FeedBackCreatPickImgAdapter.PickImgItem> pickedImages = new ArrayList<>();
    private ProblemRankPopup rankPopup;
    private ProbleReplymListAdapter replyAdapter;

    /**
     * Set from the server's flag in onReplyListLoaded, not by the user; it picks the label and the
     * highlighted popup row.
     */
    private boolean isLecturerFilter = false;
    /**
     * Sent with every page request; onRankSelected sets it.
     */
    private boolean isSortByLike = false;

    /**
     * Images chosen for the reply being written; also passed back to the picker so earlier picks
     * stay selected.
     */
    private final List<LocalMedia> selectedMedia = new ArrayList<>();
    private String problemId = "";
    /**
     * Id of the reply being answered; an empty string means the answer targets the question
     * itself.
     */
    private String parentReplyId = "";
    /**
     * Holds the typed text while images upload, since the post is only sent from onImagesUploaded.
     */
    private String pendingContent = "";
    private String problemName = "";
    private SelfDialog deleteDialog;
    /**
     * -1 means the reply targets the question itself (bottom input). Otherwise it holds the
     * adapter position of the tapped reply. onReplyCreated, onDeleteSuccess and onZanSet
     * all read it, so it must be set before their request is sent.
     */
    private int selectedReplyIndex = 0;
    /**
     * Local copy of the displayed reply count, adjusted by one on each post or delete instead of
     * being refetched.
     */
    private int replyCount = 0;
    /**
     * Set by any successful post, delete or like; finish reads it to decide whether to post the
     * change event.
     */
    private boolean dataChanged = false;
    private String deleteReplyId = "";
    private ConditionsDialog loadingDialog;
    /**
     * Screen Y recorded by recordScrollPosition when the reply input opens, used after a post to
     * scroll back to that spot.
     */
    private int scrollY = 0;
    /**
     * Screen top of the scroll view, measured once in scrollToPosition; zero means not measured
     * yet.
     */
    private int nestScrollTop = 0;

    /**
     * Label and popup row follow isLecturerFilter: true shows the all_leacture text and highlights
     * row 1, false shows all_reply and row 0.
     */
    private void refreshRankLabel() {
        String rankLabel = getString(isLecturerFilter
                ? R.string.all_leacture
                : R.string.all_reply);
        mCourseProblemDetailReplyRankType.setText(rankLabel);

        if (rankPopup != null) {
            rankPopup.setSelectedPosition(isLecturerFilter ? 1 : 0);
        }
    }

    /**
     * The pick goes through only when (position == 0) equals isLecturerFilter; otherwise the popup
     * stays open and nothing reloads. Position 0 turns sorting by likes off, any other position
     * turns it on, and replies reload from the first page.
     */
    private void onRankSelected(int position) {
        boolean selectLecturerOnly = position == 0;
        if (isLecturerFilter != selectLecturerOnly) {
            return;
        }
        isSortByLike = position == 0 ? false : true;
        rankPopup.dismiss();
        loadReplies();
    }

    /**
     * Deletes the reply whose id onReplyChildClick stored; the matching position is already in
     * selectedReplyIndex for onDeleteSuccess.
     */
    private void onDeleteConfirmed() {
        MProgressDialog.showProgress(this, "");
        replyActionPresenter.deleteCourseProblem(true, deleteReplyId);
        deleteDialog.dismiss();
    }

    private void onDeleteCancelled() {
        deleteDialog.dismiss();
    }

    /**
     * Toggles between the empty placeholder and the list; called after every change to replyList
     * so the two never show together.
     */
    private void refreshEmptyState() {

        if (replyList.size() > 0) {
            mCourseProblemDetailReplyEmpt.setVisibility(View.GONE);
            mCourseProblemDetailReplyList.setVisibility(View.VISIBLE);
        } else {
            mCourseProblemDetailReplyEmpt.setVisibility(View.VISIBLE);
            mCourseProblemDetailReplyList.setVisibility(View.GONE);
        }

    }

    /**
     * onReplyListLoaded may run off the main thread, so the label change is posted to the UI
     * thread.
     */
    private void postRefreshRankLabel() {
        runOnUiThread(() -> refreshRankLabel());
    }

    /**
     * The popup is built once and reused, keeping its selected row between openings.
     */
    private void showRankPopup() {
        if (rankPopup == null) {
            rankPopup = new ProblemRankPopup(this, this::onRankSelected, ProblemRankPopup.TYPE_REPLIES);
        }
        rankPopup.show(mCourseProblemDetailParent);
    }

    /**
     * Built once with its buttons bound; later calls only show it again.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new SelfDialog(this, false);
            deleteDialog.setMessage(getString(R.string.sure_to_delect_message));
            deleteDialog.setYesButton(getString(R.string.sure), this::onDeleteConfirmed);
            deleteDialog.setNoButton(getString(R.string.cancel), this::onDeleteCancelled);
        }
        if (deleteDialog != null) {
            deleteDialog.show();
        }
    }

    /**
     * The two extra keys used here are the ones bindProblemHeader reads. The caller must also have
     * put the question's bean into DataCache under "courseProblemDetail".
     */
    public static void start(Activity activity, String problemId, String problemName) {
        Intent intent = new Intent(activity, CoureProblemDetailActivity.class);
        intent.putExtra("problemId", problemId);
        intent.putExtra("problemName", problemName);
        activity.startActivity(intent);
    }

    /**
     * The picker opens only from onPermissionResult, and only when every requested permission was
     * granted.
     */
    private void requestPickPermission() {
        PermissionUtils.requestPermissions(this, false, this::onPermissionResult);
    }

    /**
     * Opens an image-only gallery with at most three picks, seeded with selectedMedia so current
     * picks show as checked.
     */
    private void openPictureSelector() {
        PictureSelectionModel videoMax = PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage());
        videoMax.imageEngine(GlideImageEngine.getInstance());
        videoMax.isWeChatStyle(true);
        videoMax.maxSelectNum(3);
        videoMax.selectionData(selectedMedia);
        videoMax.isPreviewImage(true);
        videoMax.isPreviewVideo(false);
        // Maps the saved language setting to the picker's language code: a saved value of 1 gives
        // 2, any other value gives 0.
        videoMax.setLanguage(UserPrefs.getInstance().getSaveLanguage() == 1 ? 2 : 0);
        videoMax.isCompress(true);
        videoMax.cutOutQuality(60);
        videoMax.minimumCompressSize(100);

        // The result replaces the whole selection rather than adding to it, because the picker was
        // seeded with the current picks.
        videoMax.forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                selectedMedia.clear();
                selectedMedia.addAll(result);
                refreshPickedImages();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Runs after a successful post: clears images, resets the target to the question and empties
     * the dialog's text.
     */
    private void clearSelectedMedia() {
        selectedMedia.clear();
        parentReplyId = "";
        replyInputDialog.clearInput();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Called from the Timer thread, so dismissal is moved to the UI thread.
     */
    private void scheduleDismissLoading() {
        runOnUiThread(() -> dismissLoadingDialog());
    }

    /**
     * Shows the dialog with the please_wait_reply text when the flag is true and with empty text
     * otherwise, then closes it after one second. Only onReplyCreated calls it, with false.
     */
    private void showLoadingAndRefresh(boolean includeRefresh) {
        if (loadingDialog == null) {
            loadingDialog = new ConditionsDialog(this, 1);

        }
        loadingDialog.showAt(mCourseProblemDetailParent, includeRefresh ? getString(R.string.please_wait_reply) : "");
        // Each call makes a new Timer, which cancels itself after its single run so its thread
        // does not linger.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                scheduleDismissLoading();
                timer.cancel();
            }
        }, 1000L);

    }

    /**
     * Posting takes one request without images and two with them: upload first, then
     * onImagesUploaded sends the post with the returned urls.
     */
    private void submitReply(String content) {
        if (replyPostPresenter == null) {
            replyPostPresenter = new ProblemReplyPresenter(apiClient, appUtils);
            replyPostPresenter.attachView(this);
        }

        // With images, upload them first; the reply is posted once the upload finishes
        if (selectedMedia.size() > 0) {
            // Builds the upload list from local files, skipping null entries and empty paths.
            List<String> paths = new ArrayList<>();
            for (int i = 0; i < selectedMedia.size(); i++) {
                LocalMedia media = selectedMedia.get(i);
                if (media != null) {
                    String filePath;
                    // Path choice: a cropped, uncompressed image uses its crop path; any other
                    // uncompressed image uses its real path; a compressed one uses its compressed
                    // path.
                    if (media.isCut() && !media.isCompressed()) {
                        filePath = media.getCutPath();
                    } else if (!media.isCompressed() && (!media.isCut() || !media.isCompressed())) {
                        filePath = media.getRealPath();
                    } else {
                        filePath = media.getCompressPath();
                    }
                    if (!TextUtils.isEmpty(filePath)) {
                        paths.add(filePath);
                    }
                }
            }
            // Saved because the text is only needed again in onImagesUploaded.
            pendingContent = content;
            MProgressDialog.showProgress(this, "");
            replyPostPresenter.uploadImages(false, paths, true);
        } else {
            MProgressDialog.showProgress(this, "");
            // No images, so the post goes out at once with a null url list; parentReplyId decides
            // whether it answers a reply or the question.
            replyPostPresenter.postReply(problemId, parentReplyId, content,
                    null);
        }
    }

    /**
     * Loads the first page with a progress dialog; does nothing if the presenter is not built yet,
     * which is why initView creates it before initReplyList.
     */
    private void loadReplies() {
        if (detailPresenter != null) {
            MProgressDialog.showProgress(this, "");
            detailPresenter.fetchReplies(true, problemId, isSortByLike);
        }
    }

    /**
     * Rebuilds the dialog's thumbnails from selectedMedia; if the dialog does not exist yet, only
     * the list is filled.
     */
    private void refreshPickedImages() {
        pickedImages.clear();
        for (int i = 0; i < selectedMedia.size(); i++) {
            pickedImages.add(new FeedBackCreatPickImgAdapter.PickImgItem(false, true
                    , selectedMedia.get(i)));
        }
        if (replyInputDialog != null) {
            replyInputDialog.updateItems(pickedImages);
        }

    }

    /**
     * With a count of 3 the label reads "3 " followed by the tiao text; zero or less hides it with
     * INVISIBLE, which keeps its layout space.
     */
    private void updateReplyCount(int count) {
        replyCount = count;
        if (replyCount > 0) {
            String replyCountText = replyCount + " " + getString(R.string.tiao);
            mCourseProblemDetailReplyNumber.setText(replyCountText);
            mCourseProblemDetailReplyNumber.setVisibility(View.VISIBLE);
        } else {
            mCourseProblemDetailReplyNumber.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns an empty list for null or empty input so the image viewer always gets a list.
     */
    private ArrayList<String> extractImageUrls(List<CoureseProblemListBean.DataBean.RecordsBean.FilesBean> files) {
        ArrayList<String> urls = new ArrayList<>();
        if (files != null && files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                urls.add(files.get(i).getUrl());
            }
        }
        return urls;
    }

    /**
     * Example: a tapped reply whose top is at screen Y 800 and height 150 stores 950 with
     * includeHeight, the point just below it where the new reply will appear.
     */
    private void recordScrollPosition(View view, boolean includeHeight) {
        try {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int height = view.getHeight();
            // Only the vertical screen coordinate is kept; the horizontal one is ignored.
            scrollY = ((int) location[1]);
            Logger.log("indexY  ===" + scrollY + "     height==" + height);
            if (includeHeight) {
                scrollY += height;
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
            Logger.log("indexY  ===" + e.getMessage());

        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_problem_detail;
    }

    /**
     * The immersive setup is wrapped so a failure there is logged rather than stopping the screen
     * from opening.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ImmersiveHelper.applyImmersive(this);
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    /**
     * Order matters: bindProblemHeader fills problemId from the intent before any request uses it,
     * and detailPresenter is built before initReplyList calls loadReplies.
     */
    @Override
    protected void initView() {
        StatusBarPadding.apply(mNativeTitleBarGuider, this);
        mNativeTitleBarText.setText(getString(R.string.all_reply));
        mNativeTitleBarBack.setVisibility(View.VISIBLE);
        bindProblemHeader();

        detailPresenter = new ProblemDetailPresenter(apiClient, appUtils);
        detailPresenter.attachView(this);
        // The result arrives in onProblemDetailLoaded, which leaves the header as
        // bindProblemHeader drew it.
        detailPresenter.fetchProblemDetail(problemId);

        // Must be attached before any like or delete can be tapped in the reply list.
        replyActionPresenter = new ProblemPresenter(apiClient, appUtils);
        replyActionPresenter.attachView(this);
        initReplyList();
    }

    /**
     * Draws the question header from the cached bean rather than from a request. The bean must be
     * present, since a null from the cache would throw when its fields are read.
     */
    private void bindProblemHeader() {
        Intent intent = getIntent();
        if (intent != null) {
            problemId = intent.getStringExtra("problemId");
            problemName = intent.getStringExtra("problemName");
        }

        CoureseProblemListBean.DataBean.RecordsBean bean = (CoureseProblemListBean.DataBean.RecordsBean) DataCache.getInstance().get("courseProblemDetail");
        new GlideImageLoader().displayImage(this, bean.getQuestionerPicture(),
                mCourseProblemDetailHead, TextUtils.equals("FEMALE", bean.getQuestionerGender()) ?
                        R.mipmap.evaluate_female : R.mipmap.evaluate_male);
        mCourseProblemDetailName.setText(bean.getQuestionerName());
        mCourseProblemDetailStatus.setVisibility(TextUtils.equals("Y", bean.getIsTop()) ? View.VISIBLE : View.GONE);
        mCourseProblemDetailContentTv.setText(bean.getContent());
        try {
            // Drops the seconds from the time; if parsing fails, the raw server string is shown
            // instead.
            String formatTime = AppUtils.formatTime(bean.getQuestionerTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd  HH:mm");
            mCourseProblemDetailTime.setText(formatTime);
        } catch (Exception e) {
            Logger.log(e.getMessage());
            mCourseProblemDetailTime.setText(bean.getQuestionerTime());
        }
        // The bottom bar reads the reply text followed by the question name passed in the intent.
        String bottomTip = getString(R.string.reply) + " " + problemName;
        mCourseProblemDetailbottomInputTv.setText(bottomTip);
        // The image row is shown only when the question has files; tapping one opens the
        // full-screen viewer at that index.
        List<CoureseProblemListBean.DataBean.RecordsBean.FilesBean> files = bean.getFiles();
        if (files != null && files.size() > 0) {
            ProblemImgAdapter problemImgAdapter = new ProblemImgAdapter();
            problemImgAdapter.setNewData(files);
            problemImgAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                onProblemImageClick(bean, adapter, view, position);
            });
            mCourseProblemDetailContentImgs.setLayoutManager(new LinearLayoutManager(mContext
                    , LinearLayoutManager.HORIZONTAL, false));
            mCourseProblemDetailContentImgs.setAdapter(problemImgAdapter);
            mCourseProblemDetailContentImgs.setVisibility(View.VISIBLE);
        } else {
            mCourseProblemDetailContentImgs.setVisibility(View.GONE);
        }
        // The lecturer badge appears only when the flag is exactly "Y"; null or any other value
        // hides it.
        if (TextUtils.equals("Y", bean.getIsLecturer())) {
            mCourseProblemDetailIslecturer.setVisibility(View.VISIBLE);
        } else {
            mCourseProblemDetailIslecturer.setVisibility(View.GONE);

        }
    }

    /**
     * Paging is by load-more only, since pull-to-refresh is turned off.
     */
    private void initReplyList() {
        replyAdapter = new ProbleReplymListAdapter(this,false);
        // The adapter shares replyList itself, so later edits to that list reach the screen
        // through notifyDataSetChanged.
        replyAdapter.setNewData(replyList);
        mCourseProblemDetailReplySmartview.setEnableRefresh(false);
        replyAdapter.setOnItemChildClickListener(this::onReplyChildClick);
        // Taps on a reply's image open the viewer at that image, but only if the image index lies
        // inside that reply's files.
        replyAdapter.setOnProblemReplyImgClickListener(new ProbleReplymListAdapter.ReplyImageClickListener() {
            @Override
            public void onImageClick(int position, int itemPosition) {
                if(ClickUtils.isClickAllowed()) {
                    CoureseProblemListBean.DataBean.RecordsBean.ReplyVosBean replyVosBean = replyAdapter.getItem(position);
                    if (replyVosBean != null) {
                        List<CoureseProblemListBean.DataBean.RecordsBean.FilesBean> files = replyVosBean.getFiles();
                        if (files != null && files.size() > itemPosition &&
                                itemPosition >= 0) {
                            startActivity(ViewPagerActivity.createIntent(CoureProblemDetailActivity.this, itemPosition
                                    , extractImageUrls(files), false));
                        }
                    }
                }
            }
        });
        mCourseProblemDetailReplyList.setLayoutManager(new LinearLayoutManager(this));
        mCourseProblemDetailReplyList.setAdapter(replyAdapter);
        mCourseProblemDetailReplySmartview.setOnLoadMoreListener(this::onRefreshLoadMore);
        // Starts the first page once the adapter and listeners are in place, so the result has
        // somewhere to go.
        loadReplies();
    }

    private void onPermissionResult(boolean allGranted) {
        if (allGranted) {
            openPictureSelector();
        }
    }

    private void onProblemImageClick(CoureseProblemListBean.DataBean.RecordsBean bean,
                                     BaseQuickAdapter adapter, View view, int position) {
        startActivity(ViewPagerActivity.createIntent(this, position, extractImageUrls(bean.getFiles()), false));
    }


    /**
     * Stores the tapped position before any request so the success callbacks know which row to
     * update. The like button and the like count both toggle the like.
     */
    private void onReplyChildClick(BaseQuickAdapter adapter, View view, int position) {
        if(ClickUtils.isClickAllowed()) {
            CoureseProblemListBean.DataBean.RecordsBean.ReplyVosBean replyVosBean = replyAdapter.getItem(position);
            if (replyVosBean != null) {
                selectedReplyIndex = position;
                String replyId = replyVosBean.getId();
                String content = replyVosBean.getReplyName();
                switch (view.getId()) {
                    case R.id.item_course_problem_reply_number:
                    case R.id.item_course_problem_reply_like:
                        MProgressDialog.showProgress(this, "");
                        String isPraise = replyVosBean.getIsPraise();
                        // The second argument is whether the user has liked it already, read as
                        // "Y"; onZanSet then flips the state locally.
                        replyActionPresenter.setCourseProblemZan(true, TextUtils.equals("Y", isPraise), replyId);
                        break;
                    case R.id.item_course_problem_reply_parent:
                        // Records the point just below the tapped reply so the screen can scroll
                        // there after the answer is inserted.
                        recordScrollPosition(view, true);
                        showReplyInput(replyId, content);
                        break;
                    case R.id.item_course_problem_reply_delect:
                        // The id waits for confirmation in the dialog; the request is sent only
                        // from onDeleteConfirmed.
                        deleteReplyId = replyId;
                        showDeleteDialog();
                        break;

                }
            }
        }
    }

    /**
     * Asks for the next page without a progress dialog; onReplyListLoaded then appends because the
     * layout reports it is loading.
     */
    private void onRefreshLoadMore(RefreshLayout refreshLayout) {
        if(detailPresenter!=null){
            detailPresenter.fetchReplies(false,problemId,isSortByLike);
        }
    }

    /**
     * Detaches every presenter that was created; the reply presenter may never exist if nothing
     * was posted.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (detailPresenter != null) {
            detailPresenter.detachView();
        }
        if (replyPostPresenter != null) {
            replyPostPresenter.detachView();
        }
        if (replyActionPresenter != null) {
            replyActionPresenter.detachView();
        }
    }

    /**
     * Other ids in the annotation reach this method but match none of the branches, so tapping
     * them does nothing.
     */
    @OnClick({R.id.course_problem_detail_like_group, R.id.course_problem_detail_bottom_input, R.id.course_problem_detail_reply_rank_group,
            R.id.course_problem_detail_top_group, R.id.course_problem_detail_head_group, R.id.native_title_bar_back
            , R.id.course_problem_detail_name_group, R.id.course_problem_detail_content_open})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.course_problem_detail_bottom_input) {
            if(ClickUtils.isClickAllowed()) {
                // -1 marks an answer to the question itself, so onReplyCreated puts the new reply
                // at the top of the list.
                selectedReplyIndex = -1;
                showReplyInput("", problemName);
                // Records the top of the reply list, where a new top-level reply will appear.
                recordScrollPosition(mCourseProblemDetailReplyList, false);
            }
        } else if (id == R.id.course_problem_detail_reply_rank_group) {
            if(ClickUtils.isClickAllowed()) {
                showRankPopup();
            }
        } else if (id == R.id.native_title_bar_back) {
            if(ClickUtils.isClickAllowed()) {
                this.finish();
            }
        }
    }

    public void onConnectionError() {

    }

    @Override
    public void onCountFailed(String reason) {
        if (replyActionPresenter != null) {
            Logger.log(reason);
        }
    }

    public void onStateChanged(boolean isActive) {

    }

    /**
     * Puts the new reply into the list and refreshes it. Example: with three replies and
     * selectedReplyIndex 1 the list becomes r0, r1, new, r2; with -1 the new reply comes first.
     */
    @Override
    public void onReplyCreated(CoureseProblemListBean.DataBean.RecordsBean.ReplyVosBean replyVosBean) {
        if (replyPostPresenter != null) {
            dataChanged = true;
            MProgressDialog.dismissProgress();
            clearSelectedMedia();
            replyVosBean.setIsDelete("Y");
            List<CoureseProblemListBean.DataBean.RecordsBean.ReplyVosBean> newList = new ArrayList<>();
            if (selectedReplyIndex >= 0) {
                for (int i = 0; i < replyList.size(); i++) {
                    newList.add(replyList.get(i));
                    if (selectedReplyIndex == i) {
                        newList.add(replyVosBean);//将这个变量加进指定位置的后一位
                    }
                }
            } else {
                newList.add(replyVosBean);
                newList.addAll(replyList);
            }
            // Refills the shared list rather than replacing it, so the adapter keeps seeing the
            // same instance.
            replyList.clear();
            replyList.addAll(newList);
            replyAdapter.notifyDataSetChanged();
            refreshEmptyState();
            updateReplyCount(replyCount + 1);
            // Passing false shows the dialog with empty text, then it closes itself after one
            // second.
            showLoadingAndRefresh(false);
            // Uses the point recorded when the input opened, so the newly inserted reply is
            // scrolled into view.
            scrollToPosition(scrollY);
        }
    }

    @Override
    public void onCountLoaded(int count) {
        if (replyActionPresenter != null) {
            updateReplyCount(count);
        }
    }

    /**
     * On success the row at selectedReplyIndex is removed only if the index is inside the list and
     * the adapter still has an item there; a false result only closes the progress dialog.
     */
    @Override
    public void onDeleteSuccess(boolean success) {
        if (replyActionPresenter != null) {
            MProgressDialog.dismissProgress();
            if(success){
                dataChanged = true;
                if (replyList.size() > selectedReplyIndex) {
                    CoureseProblemListBean.DataBean.RecordsBean.ReplyVosBean selectedReply = replyAdapter.getItem(selectedReplyIndex);
                    if (selectedReply != null) {
                        replyList.remove(selectedReplyIndex);
                        replyAdapter.notifyDataSetChanged();
                        refreshEmptyState();
                        updateReplyCount(replyCount-1);
                    }
                }
            }
        }
    }

    /**
     * While the layout is loading more, the page is appended; otherwise this is a first page, so
     * the list is cleared first and the progress dialog closes.
     */
    @Override
    public void onReplyListLoaded(boolean hasMore, boolean moreReplies, List<CoureseProblemListBean.DataBean.RecordsBean.ReplyVosBean> replyVosBean) {
        if (detailPresenter != null) {
            if (!mCourseProblemDetailReplySmartview.isLoading()) {
                MProgressDialog.dismissProgress();
                replyList.clear();
            }
            replyList.addAll(replyVosBean);
            if (replyAdapter != null) {
                replyAdapter.notifyDataSetChanged();
            }

            // The first flag is passed to SmartRefreshLayout as its no-more-data state, both for a
            // first page and when finishing a load-more.
            if (!mCourseProblemDetailReplySmartview.isLoading()) {
                mCourseProblemDetailReplySmartview.setNoMoreData(hasMore);
            } else {
                mCourseProblemDetailReplySmartview.finishLoadMore(0, true, hasMore);
            }

            // The server's flag becomes the lecturer filter, and the label is redrawn only when it
            // actually changes.
            if (isLecturerFilter != moreReplies) {
                isLecturerFilter=moreReplies;
                postRefreshRankLabel();
            }
            refreshEmptyState();
        }
    }

    @Override
    public void onProblemListLoaded(boolean hasMore, String currentType, boolean displayAll, List<CoureseProblemListBean.DataBean.RecordsBean> replyVosBean) {

    }

    /**
     * A failed first page closes the progress dialog and ends the refresh state; a failed later
     * page ends load-more as failed. Both show the error.
     */
    @Override
    public void onReplyListError(String error) {
        if (detailPresenter != null) {
            if (!mCourseProblemDetailReplySmartview.isLoading()) {
                MProgressDialog.dismissProgress();
                mCourseProblemDetailReplySmartview.finishRefresh(false);
            } else {
                mCourseProblemDetailReplySmartview.finishLoadMore(false);
            }
            MToast.makeTextShort(this, error);
            refreshEmptyState();

        }
    }

    public void onTaskStarted() {

    }

    /**
     * Left empty; the header keeps what bindProblemHeader drew from the cached bean.
     */
    @Override
    public void onProblemDetailLoaded(CoureseProblemListBean.DataBean.RecordsBean detail) {

    }

    public void onLevelChanged(int level) {

    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> updateTypes) {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> saveTypes) {

    }

    @Override
    public void onProblemDetailError(String error) {

    }

    public void onUpdateTypesError(String error) {

    }

    public void onSaveTypesError(String error) {

    }

    @Override
    public void onProblemListFailed(String error) {

    }

    public void onLevelError(String error) {

    }

    /**
     * Acts only when the first flag is true. If the second flag is also true the reply becomes not
     * liked and its count drops by one (5 to 4); otherwise it becomes liked and the count rises by
     * one. A null count throws on unboxing, and the catch logs it.
     */
    @Override
    public void onZanSet(boolean removeLike, boolean addLike) {
        if (replyActionPresenter != null) {
            MProgressDialog.dismissProgress();
            try {
                dataChanged = true;
                CoureseProblemListBean.DataBean.RecordsBean.ReplyVosBean replyVosBean = replyAdapter.getItem(selectedReplyIndex);
                if (replyVosBean != null && removeLike) {
                    replyVosBean.setIsPraise(addLike ? "N" : "Y");
                    Integer praiseCount = replyVosBean.getPraiseCount();
                    if (addLike) {
                        replyVosBean.setPraiseCount(praiseCount - 1);
                    } else {
                        replyVosBean.setPraiseCount(praiseCount + 1);
                    }
                    replyAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                Logger.log(e.getMessage());
            }
        }
    }

    @Override
    public void onDeleteFailed(String error) {
        if (replyActionPresenter != null) {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(this, error);
        }
    }

    @Override
    public void onPostError(String error) {
        if (replyPostPresenter != null) {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(this, error);
        }
    }

    @Override
    public void onZanFailed(String error) {
        if (replyActionPresenter != null) {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(this, error);
        }
    }

    /**
     * A worked case: a stored screen Y of 950 with the scroll view's top at 200 and no current
     * scroll scrolls to offset 750.
     */
    public void scrollToPosition(int position) {
        // Measured on the first call only and cached, since a zero value means it has not been
        // read yet.
        if( nestScrollTop == 0) {
            int[] location = new int[2];
            mCourseProblemDetailNestScroll.getLocationOnScreen(location);
            nestScrollTop = location[1];
        }
        int y = position - nestScrollTop + mCourseProblemDetailNestScroll.getScrollY();
        mCourseProblemDetailNestScroll.fling(y);
        mCourseProblemDetailNestScroll.smoothScrollTo(0,y);
    }




    /**
     * Second step of a post with images: sends the text saved in pendingContent with the uploaded
     * urls to the target stored in parentReplyId.
     */
    @Override
    public void onImagesUploaded(List<String> fileUrls) {
        if (replyPostPresenter != null) {
            replyPostPresenter.postReply(problemId, parentReplyId, pendingContent, fileUrls);
        }

    }

    /**
     * The post is dropped here; the typed text and picked images stay so the user can send again.
     */
    @Override
    public void onUploadFailed(String error) {
        if (replyPostPresenter != null) {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(this, error);
        }
    }

    /**
     * Tapping the same entry point while the dialog is open closes it, and tapping again reopens
     * it.
     */
    public void showReplyInput(String replyId, String hint) {
        // The dialog is built once; its listener drives submit, removing or previewing a picked
        // image, and adding images.
        if (replyInputDialog == null) {
            replyInputDialog = new MediaPickerDialog(this, new MediaPickerDialog.Listener() {
                @Override
                public void onSubmit(String content) {
                    submitReply(content);
                }

                @Override
                public void onItemAction(boolean removeOnly, int index) {
                    // Removal checks the index against selectedMedia before removing and then
                    // rebuilds the thumbnails; otherwise the picks are previewed full-screen from
                    // that index.
                    if (removeOnly) {
                        if (selectedMedia.size() > index && index >= 0) {
                            selectedMedia.remove(index);
                            refreshPickedImages();
                        }
                    } else {
                        PictureSelectionModel videoMax = PictureSelector.create(CoureProblemDetailActivity.this)
                                .themeStyle(R.style.picture_default_style);
                        videoMax.isPreviewVideo(false);
                        videoMax.imageEngine(GlideImageEngine.getInstance());
                        videoMax.openExternalPreview(index, selectedMedia);
                    }
                }

                @Override
                public void onAddMedia() {
                    requestPickPermission();
                }
            });
        }

        if (replyInputDialog.isShowing()) {
            replyInputDialog.dismiss();
        } else {
            // Switching to another target drops images picked for the previous one; reopening for
            // the same target keeps them.
            if (!TextUtils.equals(parentReplyId, replyId)) {
                selectedMedia.clear();
                refreshPickedImages();
                parentReplyId = replyId;
            }
            replyInputDialog.showAt(problemId, replyId, hint, mCourseProblemDetailParent);
        }
    }

    /**
     * The event is posted after super.finish so other screens can refresh their data only when
     * this screen changed something.
     */
    @Override
    public void finish() {
        super.finish();
        if (dataChanged) {
            EventBus.getDefault().post(new EventCenter(23021501));

        }
    }
}

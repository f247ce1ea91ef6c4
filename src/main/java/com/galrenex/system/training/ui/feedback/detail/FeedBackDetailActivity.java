/*
 * Shows one feedback read-only. start puts the id in the intent, initView reads it, and initData
 * attaches the presenter and requests the detail behind a progress dialog. The presenter answers
 * with onDetailLoaded, which fills the text fields and builds the image thumbnails and source rows
 * in code, or with onDetailFailed, which shows a toast; both close the dialog. An empty id loads
 * nothing and leaves the screen unfilled.
 */
package com.galrenex.system.training.ui.feedback.detail;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.bean.FeedBackDetailBean;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.galrenex.system.training.util.imgBrow.ViewPagerActivity;
import com.galrenex.training.R;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;

import java.util.ArrayList;
import java.util.List;

/**
 * One feedback: type, title, time, description, images, sources and the reply (or that none came
 * yet). Opened from the feedback list and from feedback messages.
 */
public class FeedBackDetailActivity extends BaseActivity implements FeedBackDetailView {

    /**
     * Intent key shared by start, which writes it, and initView, which reads it.
     */
    private static final String EXTRA_FEEDBACK_ID = "feedbackId";

    private FeedBackDetailPresenter presenter;
    private String feedbackId;

    public static void start(Activity activity, String feedbackId) {
        Intent intent = new Intent(activity, FeedBackDetailActivity.class);
        intent.putExtra(EXTRA_FEEDBACK_ID, feedbackId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_detail;
    }

    @Override
    protected void initView() {
        StatusBarPadding.apply(findViewById(R.id.native_title_bar_guider), this);
        ((TextView) findViewById(R.id.native_title_bar_text)).setText(getString(R.string.my_feedback));
        ImageView back = findViewById(R.id.native_title_bar_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(v -> finish());
        // Kept for initData, which loads only when it is non-empty.
        feedbackId = getIntent().getStringExtra(EXTRA_FEEDBACK_ID);
    }

    @Override
    protected void initData() {
        presenter = new FeedBackDetailPresenter(apiClient, appUtils);
        presenter.attachView(this);
        // Without an id no request is sent and no progress dialog is shown, so nothing is left
        // waiting to be dismissed.
        if (!TextUtils.isEmpty(feedbackId)) {
            MProgressDialog.showProgress(this, getString(R.string.loading));
            presenter.loadDetail(feedbackId);
        }
    }

    @Override
    public void onDetailLoaded(FeedBackDetailBean.DataBean data) {
        MProgressDialog.dismissProgress();
        ((TextView) findViewById(R.id.feedback_detail_type)).setText(data.getTypeName());
        ((TextView) findViewById(R.id.feedback_detail_title)).setText(data.getTitle());
        ((TextView) findViewById(R.id.feedback_detail_time)).setText(data.getCreateTime());
        ((TextView) findViewById(R.id.feedback_detail_content)).setText(data.getContent());
        showImages(data.getFiles());
        showSources(data.getFeedbackSources());
        TextView replyView = findViewById(R.id.feedback_detail_reply);
        TextView replyTimeView = findViewById(R.id.feedback_detail_reply_time);
        // No reply text means the feedback is still waiting: a fixed placeholder is shown and the
        // reply time line is hidden.
        if (TextUtils.isEmpty(data.getReplyContent())) {
            replyView.setText(getString(R.string.pending_reply));
            replyTimeView.setVisibility(View.GONE);
        } else {
            replyView.setText(data.getReplyContent());
            // With a name, the line is the name, two spaces, then the time (empty when null).
            // Without a name it is just the time, which may be null and then hides the line.
            String replyInfo = TextUtils.isEmpty(data.getReplyName()) ? data.getReplyTime()
                    : data.getReplyName() + "  " + (data.getReplyTime() == null ? "" : data.getReplyTime());
            replyTimeView.setText(replyInfo);
            replyTimeView.setVisibility(TextUtils.isEmpty(replyInfo) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Views are cleared first so a second load doesn't stack thumbnails on top of the old ones.
     */
    private void showImages(List<FeedBackDetailBean.DataBean.FilesBean> files) {
        LinearLayout imagesLayout = findViewById(R.id.feedback_detail_images);
        imagesLayout.removeAllViews();
        // Only non-empty urls are kept, and this same list goes to the image viewer, so a tap
        // index always points at the image that was tapped.
        final ArrayList<String> urls = new ArrayList<>();
        if (files != null) {
            for (FeedBackDetailBean.DataBean.FilesBean file : files) {
                if (file != null && !TextUtils.isEmpty(file.getUrl())) {
                    urls.add(file.getUrl());
                }
            }
        }
        imagesLayout.setVisibility(urls.isEmpty() ? View.GONE : View.VISIBLE);
        // Thumbnails are 80dp squares with an 8dp end margin, converted by density: at density 3
        // that is 240px and 24px, and the int cast drops any fraction.
        int size = (int) (getResources().getDisplayMetrics().density * 80);
        int margin = (int) (getResources().getDisplayMetrics().density * 8);
        for (int i = 0; i < urls.size(); i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMarginEnd(margin);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(this).load(urls.get(i)).into(imageView);
            // A final copy of i for the lambda, so each thumbnail opens the viewer at its own
            // position in the full list.
            final int index = i;
            imageView.setOnClickListener(v -> startActivity(ViewPagerActivity.createIntent(this, index, urls, true)));
            imagesLayout.addView(imageView);
        }
    }

    private void showSources(List<FeedBackDetailBean.DataBean.FeedbackSourcesBean> sources) {
        LinearLayout sourcesLayout = findViewById(R.id.feedback_detail_sources);
        sourcesLayout.removeAllViews();
        // A null or empty list hides the section title along with the rows.
        boolean empty = sources == null || sources.isEmpty();
        findViewById(R.id.feedback_detail_sources_title).setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (FeedBackDetailBean.DataBean.FeedbackSourcesBean source : sources) {
            View row = inflater.inflate(R.layout.item_feedback_source, sourcesLayout, false);
            // Source types map to labels: "2" is offline training, "3" is sharing, and any other
            // value, null included, is a course.
            String type = source.getSourceType();
            ((TextView) row.findViewById(R.id.item_feedback_source_type)).setText(getString(
                    "2".equals(type) ? R.string.offline_training : "3".equals(type) ? R.string.sharing : R.string.course));
            ((TextView) row.findViewById(R.id.item_feedback_source_name)).setText(source.getSourceName());
            // The rows use the item_feedback_source layout, which has a delete mark; it is hidden
            // because this screen is read-only.
            row.findViewById(R.id.item_feedback_source_delete).setVisibility(View.GONE);
            sourcesLayout.addView(row);
        }
    }

    @Override
    public void onDetailFailed(String msg) {
        MProgressDialog.dismissProgress();
        MToast.makeTextShort(this, msg);
    }

    @Override
    protected void onDestroy() {
        // Detaching cancels the pending detail request so it can't reach the destroyed activity.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}

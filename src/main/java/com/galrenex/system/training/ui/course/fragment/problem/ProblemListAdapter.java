/*
 * Binds each question into a row and nests two adapters in it: a ProblemImgAdapter for the
 * question's images and a ProbleReplymListAdapter in list mode for at most LIST_REPLY_COUNT
 * replies. Nested taps are resolved to the question's adapter position at tap time and passed to
 * the listeners given to this adapter, so they do not carry a stale position. Long texts fold by
 * character count, with the open state taken from each bean. The more-replies link follows the
 * server's reply count rather than the list it sent.
 */
package com.galrenex.system.training.ui.course.fragment.problem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.CoureseProblemListBean;
import com.cysator.riverchief.framework.util.download.GlideImageLoader;
import com.galrenex.training.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The questions of a course. Each row shows the asker, the text (folded when long), images, time,
 * likes, pin and delete actions for those allowed, and the first replies with a link to all of
 * them. Row taps go to the item-child click listener; taps inside the replies and on the
 * question's images go to the reply listener as (view, question position, reply or image index);
 * taps on a reply's image to the reply image listener.
 */
public class ProblemListAdapter extends BaseQuickAdapter<CoureseProblemListBean.DataBean.RecordsBean, ProblemListAdapter.ViewHolder> {

    /** Replies shown under a question in the list; the detail screen shows them all. */
    private static final int LIST_REPLY_COUNT = 2;
    /** Texts longer than this are folded to FOLDED_LINES until expanded. */
    private static final int FOLD_LENGTH = 120;
    private static final int FOLDED_LINES = 4;

    private final Context context;
    /**
     * May be null, in which case dispatchReplyChildClick drops nested taps.
     */
    private final OnReplyChildClickListener replyChildClickListener;
    private final GlideImageLoader imageLoader = new GlideImageLoader();
    /**
     * Optional and settable after construction; reply image taps are dropped while it is null.
     */
    private OnReplyImgClickListener replyImgClickListener;

    public ProblemListAdapter(Context context, OnReplyChildClickListener replyChildClickListener) {
        super(R.layout.item_course_problem);
        this.context = context;
        this.replyChildClickListener = replyChildClickListener;
    }

    public void setOnReplyImgClickListener(OnReplyImgClickListener listener) {
        this.replyImgClickListener = listener;
    }

    @Override
    protected void convert(ViewHolder helper, CoureseProblemListBean.DataBean.RecordsBean item) {
        // Gender "FEMALE" picks the female default avatar and anything else the male one. The
        // flags below switch on only for the exact string "Y".
        imageLoader.displayImage(context, item.getQuestionerPicture(), helper.head,
                TextUtils.equals("FEMALE", item.getQuestionerGender()) ? R.mipmap.evaluate_female : R.mipmap.evaluate_male);
        helper.name.setText(item.getQuestionerName());
        helper.lecturer.setVisibility(TextUtils.equals("Y", item.getIsLecturer()) ? View.VISIBLE : View.GONE);
        // Read once because it drives both the pinned badge and the pin button's label.
        boolean isTop = TextUtils.equals("Y", item.getIsTop());
        helper.status.setVisibility(isTop ? View.VISIBLE : View.GONE);

        // A null text is treated as empty, so the length check below cannot throw.
        String content = item.getContent() == null ? "" : item.getContent();
        helper.content.setText(content);
        // The fold is decided by characters, not lines. A 121-character text shows the toggle and
        // four lines until opened; a 120-character text shows neither. isOpen comes from the bean,
        // so the state follows the question when rows are recycled.
        if (content.length() > FOLD_LENGTH) {
            helper.contentOpen.setVisibility(View.VISIBLE);
            helper.contentOpen.setText(item.isOpen() ? R.string.qa_collapse : R.string.qa_expand);
            helper.content.setMaxLines(item.isOpen() ? Integer.MAX_VALUE : FOLDED_LINES);
        } else {
            helper.contentOpen.setVisibility(View.GONE);
            // Reset to unlimited because a recycled row may still carry the four-line limit of a
            // folded question.
            helper.content.setMaxLines(Integer.MAX_VALUE);
        }

        List<CoureseProblemListBean.DataBean.RecordsBean.FilesBean> files = item.getFiles();
        if (files != null && !files.isEmpty()) {
            ProblemImgAdapter imgAdapter = new ProblemImgAdapter();
            // The image adapter gets its own copy, so it does not share the bean's list.
            imgAdapter.setNewData(new ArrayList<>(files));
            // Question image taps share the reply listener, with the image index in place of a
            // reply index.
            imgAdapter.setOnItemChildClickListener((adapter, view, position) ->
                    dispatchReplyChildClick(helper, view, position));
            helper.images.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            helper.images.setAdapter(imgAdapter);
            helper.images.setVisibility(View.VISIBLE);
        } else {
            helper.images.setVisibility(View.GONE);
        }

        // Uses the reply adapter's formatter, so question and reply times both show minutes and
        // fall back to the raw text alike.
        helper.time.setText(ProbleReplymListAdapter.formatTime(item.getQuestionerTime()));
        boolean praised = TextUtils.equals("Y", item.getIsPraise());
        helper.like.setImageResource(praised ? android.R.drawable.star_on : android.R.drawable.star_off);
        Integer praiseCount = item.getPraiseCount();
        helper.number.setText(String.valueOf(praiseCount == null ? 0 : praiseCount));
        // The pin button appears only where canTop is "Y". Its label offers unpin for a pinned
        // question and pin otherwise.
        helper.top.setVisibility(TextUtils.equals("Y", item.getCanTop()) ? View.VISIBLE : View.GONE);
        helper.top.setText(isTop ? R.string.qa_unpin : R.string.qa_pin);
        helper.delete.setVisibility(TextUtils.equals("Y", item.getIsDelete()) ? View.VISIBLE : View.GONE);

        List<CoureseProblemListBean.DataBean.RecordsBean.ReplyVosBean> replyVos = item.getReplyVos();
        // At most LIST_REPLY_COUNT replies are copied: five replies give the first two, one gives
        // one, and null gives none. Copying the subList keeps the nested adapter off a view of the
        // bean's list.
        List<CoureseProblemListBean.DataBean.RecordsBean.ReplyVosBean> shown = new ArrayList<>();
        if (replyVos != null) {
            shown.addAll(replyVos.subList(0, Math.min(LIST_REPLY_COUNT, replyVos.size())));
        }
        if (!shown.isEmpty()) {
            // List mode hides the avatars of the nested replies.
            ProbleReplymListAdapter replyAdapter = new ProbleReplymListAdapter(context, true);
            replyAdapter.setNewData(shown);
            replyAdapter.setOnItemChildClickListener((adapter, view, position) ->
                    dispatchReplyChildClick(helper, view, position));
            // The reply adapter supplies the reply and image indexes, and the question's position
            // is added at tap time.
            replyAdapter.setOnProblemReplyImgClickListener((position, imageIndex) -> {
                int problemPosition = helper.getBindingAdapterPosition();
                if (replyImgClickListener != null && problemPosition != RecyclerView.NO_POSITION) {
                    replyImgClickListener.onReplyImgClick(problemPosition, position, imageIndex);
                }
            });
            helper.replies.setLayoutManager(new LinearLayoutManager(context));
            helper.replies.setAdapter(replyAdapter);
            helper.replies.setVisibility(View.VISIBLE);
        } else {
            helper.replies.setVisibility(View.GONE);
        }
        // Compares the server's count with the rows shown. A count of 5 with 2 shown shows the
        // link with 5; a count of 2 with 2 shown, or a null count, hides it.
        int replyCount = item.getReplyCount() == null ? 0 : item.getReplyCount();
        if (replyCount > shown.size()) {
            helper.replyMore.setText(context.getString(R.string.qa_more_replies, replyCount));
            helper.replyMore.setVisibility(View.VISIBLE);
        } else {
            helper.replyMore.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves the question's position when the tap happens, so it is right after rows move.
     * NO_POSITION, for a row no longer bound, drops the tap.
     */
    private void dispatchReplyChildClick(ViewHolder helper, View view, int index) {
        int problemPosition = helper.getBindingAdapterPosition();
        if (replyChildClickListener != null && problemPosition != RecyclerView.NO_POSITION) {
            replyChildClickListener.onReplyChildClick(view, problemPosition, index);
        }
    }

    static class ViewHolder extends BaseViewHolder {
        private final ImageView head;
        private final TextView name;
        private final TextView lecturer;
        private final TextView status;
        private final TextView content;
        private final TextView contentOpen;
        private final RecyclerView images;
        private final TextView time;
        private final ImageView like;
        private final TextView number;
        private final TextView top;
        private final TextView delete;
        private final RecyclerView replies;
        private final TextView replyMore;

        public ViewHolder(View view) {
            super(view);
            head = view.findViewById(R.id.item_course_problem_head);
            name = view.findViewById(R.id.item_course_problem_name);
            lecturer = view.findViewById(R.id.item_course_problem_lecturer);
            status = view.findViewById(R.id.item_course_problem_status);
            content = view.findViewById(R.id.item_course_problem_content);
            contentOpen = view.findViewById(R.id.item_course_problem_content_open);
            images = view.findViewById(R.id.item_course_problem_imgs);
            time = view.findViewById(R.id.item_course_problem_time);
            like = view.findViewById(R.id.item_course_problem_like);
            number = view.findViewById(R.id.item_course_problem_number);
            top = view.findViewById(R.id.item_course_problem_top);
            delete = view.findViewById(R.id.item_course_problem_delect);
            replies = view.findViewById(R.id.item_course_problem_replys);
            replyMore = view.findViewById(R.id.item_course_problem_reply_more);
            // The parent id sends a tap anywhere on the row to the item-child click listener; the
            // other ids reach it the same way, told apart by view id.
            addOnClickListener(R.id.item_course_problem_parent);
            addOnClickListener(R.id.item_course_problem_content_open);
            addOnClickListener(R.id.item_course_problem_like);
            addOnClickListener(R.id.item_course_problem_number);
            addOnClickListener(R.id.item_course_problem_top);
            addOnClickListener(R.id.item_course_problem_delect);
            addOnClickListener(R.id.item_course_problem_reply_more);
        }
    }

    public interface OnReplyChildClickListener {
        /**
         * index is the reply's position under the question, or the image's for a tap on one of
         * the question's images (item_feedback_round_img).
         */
        void onReplyChildClick(View view, int problemPosition, int index);
    }

    /**
     * Receives taps on images inside the nested replies, with the question position resolved at
     * tap time.
     */
    public interface OnReplyImgClickListener {
        void onReplyImgClick(int problemPosition, int replyPosition, int imageIndex);
    }
}

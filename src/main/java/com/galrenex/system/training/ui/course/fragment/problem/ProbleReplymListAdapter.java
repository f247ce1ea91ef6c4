/*
 * Binds one reply per row and nests a horizontal ProblemImgAdapter when the reply has images. Row,
 * like and delete taps travel through the child ids registered in ViewHolder to the item-child
 * click listener. Image taps are forwarded to ReplyImageClickListener with the reply's current
 * position and the image index. Server flags are strings, and only "Y" switches a flag on.
 * formatTime is shared with ProblemListAdapter for question times.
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
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.galrenex.training.R;

import java.util.List;

/**
 * The replies of a question: who replied, the text, images, time, likes and a delete mark on the
 * replies the user may delete. Taps on the row (reply to it), the like icon or count and the
 * delete mark go to the item-child click listener; taps on an image to the image listener.
 * Inside the question list (inList) the avatars are left out.
 */
public class ProbleReplymListAdapter extends BaseQuickAdapter<CoureseProblemListBean.DataBean.RecordsBean.ReplyVosBean, ProbleReplymListAdapter.ViewHolder> {

    private final Context context;
    /**
     * Fixed for the adapter, so every row of one adapter either shows or hides the avatar.
     */
    private final boolean inList;
    private final GlideImageLoader imageLoader = new GlideImageLoader();
    /**
     * Optional; image taps are dropped while it is null.
     */
    private ReplyImageClickListener imageClickListener;

    public ProbleReplymListAdapter(Context context, boolean inList) {
        super(R.layout.item_course_problem_reply);
        this.context = context;
        this.inList = inList;
    }

    public void setOnProblemReplyImgClickListener(ReplyImageClickListener listener) {
        this.imageClickListener = listener;
    }

    @Override
    protected void convert(ViewHolder helper, CoureseProblemListBean.DataBean.RecordsBean.ReplyVosBean item) {
        if (inList) {
            helper.head.setVisibility(View.GONE);
        } else {
            helper.head.setVisibility(View.VISIBLE);
            // Gender "FEMALE" picks the female default picture; any other value, null included,
            // picks the male one.
            imageLoader.displayImage(context, item.getReplyPicture(), helper.head,
                    TextUtils.equals("FEMALE", item.getReplyGender()) ? R.mipmap.evaluate_female : R.mipmap.evaluate_male);
        }
        helper.name.setText(item.getReplyName());
        // Only the exact string "Y" shows the mark; null or any other value hides it. The praise
        // and delete flags below work the same way.
        helper.lecturer.setVisibility(TextUtils.equals("Y", item.getIsLecturer()) ? View.VISIBLE : View.GONE);
        helper.content.setText(item.getContent());
        helper.time.setText(formatTime(item.getReplyTime()));
        boolean praised = TextUtils.equals("Y", item.getIsPraise());
        helper.like.setImageResource(praised ? android.R.drawable.star_on : android.R.drawable.star_off);
        Integer praiseCount = item.getPraiseCount();
        // A missing praise count is shown as 0 rather than the text null.
        helper.number.setText(String.valueOf(praiseCount == null ? 0 : praiseCount));
        helper.delete.setVisibility(TextUtils.equals("Y", item.getIsDelete()) ? View.VISIBLE : View.GONE);

        List<CoureseProblemListBean.DataBean.RecordsBean.FilesBean> files = item.getFiles();
        if (files != null && !files.isEmpty()) {
            // A new image adapter is made on every bind, so the nested list holds this reply's
            // files.
            ProblemImgAdapter imgAdapter = new ProblemImgAdapter();
            imgAdapter.setNewData(files);
            imgAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                // The reply's position is read at tap time, so it stays right after rows move.
                // NO_POSITION means the row is no longer bound, and the tap is dropped.
                int replyPosition = helper.getBindingAdapterPosition();
                if (imageClickListener != null && replyPosition != RecyclerView.NO_POSITION) {
                    imageClickListener.onImageClick(replyPosition, position);
                }
            });
            helper.images.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            helper.images.setAdapter(imgAdapter);
            helper.images.setVisibility(View.VISIBLE);
        } else {
            // Hiding the list keeps a recycled row from showing the images of the reply it showed
            // before.
            helper.images.setVisibility(View.GONE);
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" without the seconds; a time in another form is shown as it is.
     */
    static String formatTime(String time) {
        // Null or empty input gives an empty string.
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            return AppUtils.formatTime(time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
        } catch (Exception e) {
            return time;
        }
    }

    /**
     * Looks up each view once per row and registers the tappable ids with the item-child click
     * listener.
     */
    static class ViewHolder extends BaseViewHolder {
        private final ImageView head;
        private final TextView name;
        private final TextView lecturer;
        private final TextView content;
        private final RecyclerView images;
        private final TextView time;
        private final ImageView like;
        private final TextView number;
        private final TextView delete;

        public ViewHolder(View view) {
            super(view);
            head = view.findViewById(R.id.item_course_problem_reply_head);
            name = view.findViewById(R.id.item_course_problem_reply_name);
            lecturer = view.findViewById(R.id.item_course_problem_reply_lecturer);
            content = view.findViewById(R.id.item_course_problem_reply_content);
            images = view.findViewById(R.id.item_course_problem_reply_imgs);
            time = view.findViewById(R.id.item_course_problem_reply_time);
            like = view.findViewById(R.id.item_course_problem_reply_like);
            number = view.findViewById(R.id.item_course_problem_reply_number);
            delete = view.findViewById(R.id.item_course_problem_reply_delect);
            // Registering the parent id sends a tap anywhere on the row to the same listener,
            // which tells taps apart by view id.
            addOnClickListener(R.id.item_course_problem_reply_parent);
            addOnClickListener(R.id.item_course_problem_reply_like);
            addOnClickListener(R.id.item_course_problem_reply_number);
            addOnClickListener(R.id.item_course_problem_reply_delect);
        }
    }

    public interface ReplyImageClickListener {
        /**
         * position is the reply's, imageIndex the image's within the reply.
         */
        void onImageClick(int position, int imageIndex);
    }
}

/*
 * Fills rows of a shared-activity list from ShareAcitityListBean.DataBean items, using
 * BaseQuickAdapter with a ViewHolder that caches the row's child views. convert switches between
 * an empty placeholder and the content. For content rows it sets the highlighted name, a formatted
 * time range, the teacher block, the location and a status label. updateActionButtons then decides
 * the sign-in and agenda buttons and whether the bottom bar shows. Rows are recycled, so each
 * branch sets visibility explicitly for the views it handles. Clicks on the row, sign-in and
 * agenda views go through the adapter's child-click mechanism.
 */
package com.galrenex.system.training.ui.main.home.calenday;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.ShareAcitityListBean;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.download.GlideImageLoader;
import com.cysator.riverchief.framework.util.system.DateUtils;
import com.galrenex.system.training.common.CommonUtils;
import com.galrenex.training.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ShareActivityNewAdapter extends BaseQuickAdapter<ShareAcitityListBean.DataBean, ShareActivityNewAdapter.ActivityViewHolder> {
    /**
     * Key passed with each activity name to CommonUtils.highlightText when nameView is filled.
     */
    private String imageKey;
    /**
     * Used for strings, colours and the teacher avatar load.
     */
    private Activity context;

    public ShareActivityNewAdapter(Activity context) {
        super(R.layout.item_search_activity);
        this.context=context;
    }

    @Override
    protected void convert(ActivityViewHolder helper, ShareAcitityListBean.DataBean item) {
        // Items flagged empty show only the placeholder layout, and none of the content views is
        // updated for them.
        if (item.isEmpt()) {
            helper.emptyParent.setVisibility(View.VISIBLE);
            helper.contentParent.setVisibility(View.GONE);
        } else {
            helper.emptyParent.setVisibility(View.GONE);
            helper.contentParent.setVisibility(View.VISIBLE);
            String activeName = item.getName();
            CommonUtils.highlightText(imageKey, activeName, helper.nameView);
            String time;
            try {
                // Start and end are parsed as yyyy-MM-dd HH:mm:ss. The start keeps its date, then
                // two spaces, then the time; the end keeps only its time. An activity from 09:30
                // to 11:00 thus reads as its date, two spaces, then 09:30-11:00.
                time = DateUtils.formatDate(item.getStartTime(),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd  HH:mm")
                        + "-" + DateUtils.formatDate(item.getEndTime(),"yyyy-MM-dd HH:mm:ss","HH:mm");
            } catch (Exception e) {
                Logger.log(e.getMessage());
                // If either value fails to format, the raw start and end strings are joined with a
                // dash instead.
                time = item.getStartTime()+"-"+item.getEndTime();
            }
            helper.timeView.setText(time);
            boolean haveTechers = false;
            ShareAcitityListBean.DataBean.SimpleEmployeeVO simpleEmployeeVO = item.getSimpleEmployeeVO();
            if (simpleEmployeeVO != null) {
                // A teacher is shown only when one is present and the work status is not QUIT; a
                // null status does not equal QUIT, so it counts as active.
                if (!TextUtils.equals("QUIT", simpleEmployeeVO.getWorkStatus())) {
                    haveTechers = true;
                    helper.teachersView.setVisibility(View.VISIBLE);
                    helper.teacherImage.setVisibility(View.VISIBLE);
                    // The label is the legal name, plus the English name in brackets when that is
                    // non-empty; legal name A and English name B give A(B).
                    StringBuffer techers = new StringBuffer();
                    techers.append(simpleEmployeeVO.getLegalName());
                    String enName = simpleEmployeeVO.getEnName();
                    if (!TextUtils.isEmpty(enName)){
                        techers.append("(");
                        techers.append(enName);
                        techers.append(")");
                    }
                    helper.teachersView.setText(techers);
                    // The avatar is loaded only when there is a context. Any sex other than
                    // FEMALE, null included, uses the male placeholder.
                    if (context != null) {
                        String sex = simpleEmployeeVO.getSex();
                        GlideImageLoader glideImageLoader = new GlideImageLoader();
                        glideImageLoader.displayImage(context
                                , simpleEmployeeVO.getPicture()
                                , helper.teacherImage, TextUtils.equals("FEMALE", sex) ? R.mipmap.teacher_head_female : R.mipmap.teacher_head_male);
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the space of the teacher views in the row.
                    helper.teachersView.setVisibility(View.INVISIBLE);
                    helper.teacherImage.setVisibility(View.INVISIBLE);
                }
            } else {
                helper.teachersView.setVisibility(View.INVISIBLE);
                helper.teacherImage.setVisibility(View.INVISIBLE);
            }
            helper.locationView.setText(item.getLocationNames());
            // Any other status hides statusView so a recycled row shows no stale status.
            String status = item.getStatus();
            if (TextUtils.equals("PUBLISHED", status)) {
                helper.statusView.setVisibility(View.VISIBLE);
                helper.statusView.setText(context.getString(R.string.notstarted));
                helper.statusView.setTextColor(ContextCompat.getColor(context, R.color.gray_999999));
            } else if (TextUtils.equals("ONGOING", status)) {
                helper.statusView.setVisibility(View.VISIBLE);
                helper.statusView.setText(context.getString(R.string.begun));
                helper.statusView.setTextColor(ContextCompat.getColor(context, R.color.yellow_begun));
            } else if (TextUtils.equals("END", status)) {
                helper.statusView.setVisibility(View.VISIBLE);
                helper.statusView.setText(context.getString(R.string.finished));
                helper.statusView.setTextColor(ContextCompat.getColor(context, R.color.gray_999999));
            } else {
                helper.statusView.setVisibility(View.GONE);
            }
            // haveTechers is passed on because the bottom bar must stay visible for a teacher even
            // when no button is shown.
            updateActionButtons(helper, item, haveTechers);
        }
    }

    /**
     * 更新签到、日程按钮及底部栏的显示
     */
    private void updateActionButtons(ActivityViewHolder holder, ShareAcitityListBean.DataBean item, boolean haveTeachers) {
        // The three flags are unboxed in the conditions below, so each must be non-null.
        Boolean signInType = item.getSignInType();
        Boolean joinType = item.getJoinType();
        Boolean rmJoinType = item.getRmJoinType();
        
        boolean showAny = false;
        
        // 签到按钮逻辑
        if (signInType) {
            // Sign-in shows only when signInType is true, and the view is made non-clickable
            // whenever it is hidden.
            holder.applyView.setVisibility(View.VISIBLE);
            holder.applyView.setText(R.string.sign_in);
            holder.applyView.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.applyView.setBackgroundResource(R.drawable.ractange_yellow_apply);
            holder.applyView.setClickable(true);
            showAny = true;
        } else {
            holder.applyView.setVisibility(View.GONE);
            holder.applyView.setClickable(false);
        }

        // One view serves both agenda actions, and joinType wins over rmJoinType: when both are
        // true it reads as add, not remove.
        if (joinType) {
            holder.addAgendaView.setVisibility(View.VISIBLE);
            holder.addAgendaView.setText(context.getString(R.string.add_an_agenda));
            showAny = true;
        } else if (rmJoinType) {
            holder.addAgendaView.setVisibility(View.VISIBLE);
            holder.addAgendaView.setText(context.getString(R.string.remove_schedule));
            showAny = true;
        } else {
            holder.addAgendaView.setVisibility(View.GONE);
        }

        // The bottom bar hides only when no teacher is shown and neither button is visible.
        if (haveTeachers || showAny){
            holder.bottomGroup.setVisibility(View.VISIBLE);
        } else {
            holder.bottomGroup.setVisibility(View.GONE);
        }
    }



    /**
     * Looks up the row's child views once per holder, so convert does not search for them on each
     * bind.
     */
    static class ActivityViewHolder extends BaseViewHolder {
        private FrameLayout contentParent;
        private LinearLayout emptyParent;
        private TextView nameView;
        private TextView statusView;
        private TextView timeView;
        private TextView locationView;
        private TextView teachersView;
        private LinearLayout bottomGroup;
        private CircleImageView teacherImage;
        private TextView applyView;
        private TextView addAgendaView;

        public ActivityViewHolder(View view) {
            super(view);
            contentParent = view.findViewById(R.id.item_search_activity_content_parent);
            emptyParent = view.findViewById(R.id.item_search_activity_empt_parent);
            nameView = view.findViewById(R.id.item_search_activity_name);
            statusView = view.findViewById(R.id.item_search_activity_status);
            timeView = view.findViewById(R.id.item_search_activity_time);
            locationView = view.findViewById(R.id.item_search_activity_location);
            teachersView = view.findViewById(R.id.item_search_activity_techers);
            bottomGroup = view.findViewById(R.id.item_search_activity_botoom_group);
            teacherImage = view.findViewById(R.id.item_search_activity_techer_img);
            applyView = view.findViewById(R.id.item_search_activity_apply);
            addAgendaView = view.findViewById(R.id.item_search_activit_add_agenda);
            // These ids are registered with BaseQuickAdapter so taps on the row, the sign-in view
            // and the agenda view reach its child-click listener, which tells them apart by id.
            addOnClickListener(R.id.item_search_activity_parent);
            addOnClickListener(R.id.item_search_activity_apply);
            addOnClickListener(R.id.item_search_activit_add_agenda);
        }
    }
}

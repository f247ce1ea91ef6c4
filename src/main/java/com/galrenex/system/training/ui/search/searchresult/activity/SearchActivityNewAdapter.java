/*
 * Binds activity search results into list rows. Each row shows either an empty placeholder or the
 * record's name with the search keyword highlighted, a time range, the first lecturer who has not
 * quit, the location, a status label and action buttons. convert drives the binding; it calls
 * formatTime for the time text and, unless schedule mode is on, bindButtons for the apply/sign-in
 * and agenda buttons and the bottom bar. The Activity, keyword and schedule-mode flag are fixed
 * per adapter, except that setKeyword swaps the keyword for rows bound later. The view holder
 * looks up every child view once and registers three click targets with the base adapter.
 */
package com.galrenex.system.training.ui.search.searchresult.activity;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.ActivityPageListBean;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.TextStyleSpan;
import com.cysator.riverchief.framework.util.download.GlideImageLoader;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.galrenex.system.training.common.CommonUtils;
import com.galrenex.training.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivityNewAdapter extends BaseQuickAdapter<ActivityPageListBean.DataBean.RecordsBean, SearchActivityNewAdapter.SearchActivityViewHolder> {

    private Activity activity;
    private String keyword;
    /**
     * When true, convert skips bindButtons, hides both action buttons and shows the bottom bar
     * only if a lecturer is listed.
     */
    private boolean scheduleMode = false;


    /**
     * Package-private constructor that fixes the highlight keyword and the schedule mode at
     * creation.
     */
    SearchActivityNewAdapter(Activity activity, String keyword,boolean scheduleMode) {
        super(R.layout.item_search_activity);
        this.activity = activity;
        this.keyword = keyword;
        this.scheduleMode = scheduleMode;
    }

    /**
     * Only rows bound after this call use the new keyword; this method does not refresh the list,
     * so rows already on screen keep their old highlighting until they are rebound.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Leaves keyword null and scheduleMode false, so every non-empty row goes through bindButtons.
     */
    public SearchActivityNewAdapter(Activity activity) {
        super(R.layout.item_search_activity);
        this.activity = activity;
    }

    @Override
    protected void convert(final SearchActivityViewHolder searchActivityViewHolder, ActivityPageListBean.DataBean.RecordsBean recordsBean) {

        // A placeholder record shows only the empty layout and returns early, so the content views
        // keep whatever a recycled holder last showed, hidden under GONE.
        if(recordsBean.isEmpt()){
            searchActivityViewHolder.emptyParent.setVisibility(View.VISIBLE);
            searchActivityViewHolder.contentParent.setVisibility(View.GONE);
            return;
        }else{
            searchActivityViewHolder.emptyParent.setVisibility(View.GONE);
            searchActivityViewHolder.contentParent.setVisibility(View.VISIBLE);
        }

        // Passes the keyword current at bind time, so rows bound before and after setKeyword can
        // differ.
        String searchKey = this.keyword;
        String name = recordsBean.getName();
        CommonUtils.highlightText(searchKey, name, searchActivityViewHolder.nameView);

        searchActivityViewHolder.timeView.setText(formatTime(recordsBean));
        boolean hasLecturer = false;
        List<ActivityPageListBean.DataBean.RecordsBean.LecturerVosBean> lecturerVos = recordsBean.getLecturerVos();

        // Lecturers whose workStatus is "QUIT" are filtered out and only the first remaining one
        // is shown; for a list [quit, X, Y], X is displayed. A null or empty list takes the same
        // hidden path as an all-quit list.
        if (lecturerVos != null && lecturerVos.size() > 0) {
            List<ActivityPageListBean.DataBean.RecordsBean.LecturerVosBean> validTeachers = new ArrayList<>();
            for (int i = 0; i < lecturerVos.size(); i++) {
                ActivityPageListBean.DataBean.RecordsBean.LecturerVosBean lecturerVosBean = lecturerVos.get(i);
                String workStatus = lecturerVosBean.getWorkStatus();
                if (!TextUtils.equals("QUIT", workStatus)) {//排除离职的老师
                    validTeachers.add(lecturerVosBean);
                }
            }
            if (validTeachers.size() > 0) {
                hasLecturer = true;
                searchActivityViewHolder.teachersView.setVisibility(View.VISIBLE);
                searchActivityViewHolder.teacherImage.setVisibility(View.GONE);
                ActivityPageListBean.DataBean.RecordsBean.LecturerVosBean lecturerVo = validTeachers.get(0);
                // Builds "legal name(English name)", so legal name A with English name B gives
                // "A(B)"; an empty or null English name leaves only A.
                StringBuffer lecturerVoData = new StringBuffer();
                lecturerVoData.append(lecturerVo.getLegalName());
                String enName = lecturerVo.getEnName();
                if (!TextUtils.isEmpty(enName)) {
                    lecturerVoData.append("(");
                    lecturerVoData.append(enName);
                    lecturerVoData.append(")");
                }
                searchActivityViewHolder.teachersView.setText(lecturerVoData);

                // The placeholder avatar is the female one only for gender "FEMALE"; any other
                // value, null included, gets the male one.
                if (activity != null) {
                    GlideImageLoader glideImageLoader = new GlideImageLoader();
                    String remoteImg = lecturerVo.getLecturerPicture();
                    String gender = lecturerVo.getGender();

                    glideImageLoader.displayImage(activity, remoteImg, searchActivityViewHolder.teacherImage, TextUtils.equals("FEMALE", gender) ? R.mipmap.teacher_head_female : R.mipmap.teacher_head_male);
                }
            } else {
                // INVISIBLE rather than GONE keeps the lecturer text's space in the layout even
                // when no lecturer is shown.
                searchActivityViewHolder.teachersView.setVisibility(View.INVISIBLE);
                searchActivityViewHolder.teacherImage.setVisibility(View.GONE);
            }


        } else {
            searchActivityViewHolder.teachersView.setVisibility(View.INVISIBLE);
            searchActivityViewHolder.teacherImage.setVisibility(View.GONE);
        }

        searchActivityViewHolder.locationView.setText(recordsBean.getLocationNames());
        // Only these three values set the status label. For any other status the label is hidden.
        String status = recordsBean.getStatus();
        if (TextUtils.equals("PUBLISHED", status)) {
            searchActivityViewHolder.statusView.setVisibility(View.VISIBLE);
            searchActivityViewHolder.statusView.setText(activity.getString(R.string.notstarted));
            searchActivityViewHolder.statusView.setTextColor(ContextCompat.getColor(activity, R.color.gray_999999));
        } else if (TextUtils.equals("ONGOING", status)) {
            searchActivityViewHolder.statusView.setVisibility(View.VISIBLE);
            searchActivityViewHolder.statusView.setText(activity.getString(R.string.begun));
            searchActivityViewHolder.statusView.setTextColor(ContextCompat.getColor(activity, R.color.yellow_begun));
        } else if (TextUtils.equals("END", status)) {
            searchActivityViewHolder.statusView.setVisibility(View.VISIBLE);
            searchActivityViewHolder.statusView.setText(activity.getString(R.string.finished));
            searchActivityViewHolder.statusView.setTextColor(ContextCompat.getColor(activity, R.color.gray_999999));
        } else {
            searchActivityViewHolder.statusView.setVisibility(View.GONE);
        }

        // In schedule mode the bottom bar depends on the lecturer alone, because both action
        // buttons are forced GONE.
        if(!scheduleMode){
            bindButtons(searchActivityViewHolder, recordsBean, hasLecturer);
        }else {
            if(hasLecturer){
                searchActivityViewHolder.bottomGroup.setVisibility(View.VISIBLE);
            }else{
                searchActivityViewHolder.bottomGroup.setVisibility(View.GONE);
            }
            searchActivityViewHolder.addAgendaButton.setVisibility(View.GONE);
            searchActivityViewHolder.applyButton.setVisibility(View.GONE);
        }

    }


    /**
     * Decides the apply/sign-in button, the agenda button and whether the bottom bar shows. The
     * bar stays visible if any one of three things holds: a lecturer is shown, an apply or sign-in
     * action exists, or an add/remove schedule action exists.
     */
    private void bindButtons(final SearchActivityViewHolder searchActivityViewHolder, ActivityPageListBean.DataBean.RecordsBean recordsBean, boolean hasLecturer) {
        boolean hasApplyAction = false;
        boolean hasAddAndRemoveScheduleAction = false;
        String applyStatus = recordsBean.getApplyStatus();
        String signInStatus = recordsBean.getSignInStatus();
        // "need_apply" is checked first, so a record that needs both applying and signing in shows
        // the apply label and the sign-in branch is skipped.
        if (TextUtils.equals("need_apply", applyStatus)) {
            searchActivityViewHolder.applyButton.setVisibility(View.VISIBLE);
            Integer applyCount = recordsBean.getApplyCount();
            Integer applyNumber = recordsBean.getApplyNumber();
            boolean needWaitList = false;
            // A null or zero applyNumber means no capacity limit and never leads to the waitlist.
            // Otherwise the waitlist label is used when applyCount is null or has reached the
            // limit: with a limit of 20, a count of 20 gives waitlist and 19 gives apply. The
            // applyNumber null test inside is already guaranteed by this outer check.
            if (applyNumber != null && applyNumber != 0) {
                if ((applyCount == null || applyNumber == null || applyCount >= applyNumber)) {
                    needWaitList = true;
                }
            }
            String isApplyConsumeCredits = recordsBean.getIsApplyConsumeCredits();
            Double applyConsumeCredits = recordsBean.getApplyConsumeCredits();
            // When applying costs credits, the label becomes L + " " + C, where L is the apply or
            // waitlist text and C is the formatted credit amount plus the credit suffix. Only C
            // gets the TextStyleSpan.
            if (TextUtils.equals("Y", isApplyConsumeCredits)) {
                String content = needWaitList ? mContext.getString(R.string.waitlist) : mContext.getString(R.string.apply);
                String credit = AppUtils.formatDouble(applyConsumeCredits) + mContext.getString(R.string.credit);
                content = content + " " + credit;
                // indexOf finds the first match of C; when C does not also occur inside L, the
                // span runs from length(L)+1 up to but not including length(L)+1+length(C).
                int startIndex = content.indexOf(credit);
                int endIndex = startIndex + credit.length();
                SpannableString spannableString = new SpannableString(content);
                Object span = new TextStyleSpan(9, 178);
                spannableString.setSpan(span, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                searchActivityViewHolder.applyButton.setText(spannableString);
            } else {
                searchActivityViewHolder.applyButton.setText(needWaitList ? mContext.getString(R.string.waitlist) : mContext.getString(R.string.apply));
            }
            searchActivityViewHolder.applyButton.setTextColor(ContextCompat.getColor(activity, R.color.white));
            searchActivityViewHolder.applyButton.setBackgroundResource(R.drawable.ractange_yellow_apply);
            searchActivityViewHolder.applyButton.setClickable(true);
            hasApplyAction = true;
        } else if (TextUtils.equals(signInStatus, "need_signIn")) {//显示报名按钮的签到按钮
            // Sign-in reuses the apply button with the same white text, yellow background and
            // clickability, so listeners of the apply id receive taps for both actions.
            searchActivityViewHolder.applyButton.setVisibility(View.VISIBLE);
            searchActivityViewHolder.applyButton.setText(R.string.sign_in);
            searchActivityViewHolder.applyButton.setTextColor(ContextCompat.getColor(activity, R.color.white));
            searchActivityViewHolder.applyButton.setBackgroundResource(R.drawable.ractange_yellow_apply);
            searchActivityViewHolder.applyButton.setClickable(true);
            hasApplyAction = true;
        } else {
            // Also made non-clickable, so a hidden button from a recycled row cannot keep taking
            // taps.
            searchActivityViewHolder.applyButton.setVisibility(View.GONE);
            searchActivityViewHolder.applyButton.setClickable(false);
        }

        boolean joinType = recordsBean.isJoinType();
        boolean rmJoinType = recordsBean.isRmJoinType();

        // joinType wins over rmJoinType; when both are true, only the add-to-agenda text is shown.
        if (joinType) {
            searchActivityViewHolder.addAgendaButton.setVisibility(View.VISIBLE);
            searchActivityViewHolder.addAgendaButton.setText(activity.getString(R.string.add_an_agenda));
            hasAddAndRemoveScheduleAction = true;
        } else if (rmJoinType) {
            searchActivityViewHolder.addAgendaButton.setVisibility(View.VISIBLE);
            searchActivityViewHolder.addAgendaButton.setText(activity.getString(R.string.remove_schedule));
            hasAddAndRemoveScheduleAction = true;
        } else {
            searchActivityViewHolder.addAgendaButton.setVisibility(View.GONE);
        }

        boolean bottomGroupVisible = hasLecturer || hasApplyAction || hasAddAndRemoveScheduleAction;
        if (bottomGroupVisible) {
            searchActivityViewHolder.bottomGroup.setVisibility(View.VISIBLE);
        } else {
            searchActivityViewHolder.bottomGroup.setVisibility(View.GONE);
        }

    }


    /**
     * Caches the row's views once per holder. It registers the row parent, the apply button and
     * the agenda button as child click ids, so the base adapter's child-click listener receives
     * those taps.
     */
    static class SearchActivityViewHolder extends BaseViewHolder {

        private TextView nameView;
        private TextView statusView;
        private TextView timeView;
        private TextView locationView;
        private TextView teachersView;
        private CircleImageView teacherImage;
        private TextView applyButton;
        private TextView addAgendaButton;
        private LinearLayout bottomGroup;
        private FrameLayout contentParent;
        private LinearLayout emptyParent;

        public SearchActivityViewHolder(View itemView) {
            super(itemView);

            contentParent = (FrameLayout) itemView.findViewById(R.id.item_search_activity_content_parent);
            emptyParent = (LinearLayout) itemView.findViewById(R.id.item_search_activity_empt_parent);

            nameView = (TextView) itemView.findViewById(R.id.item_search_activity_name);
            statusView = (TextView) itemView.findViewById(R.id.item_search_activity_status);
            timeView = (TextView) itemView.findViewById(R.id.item_search_activity_time);
            locationView = (TextView) itemView.findViewById(R.id.item_search_activity_location);
            teachersView = (TextView) itemView.findViewById(R.id.item_search_activity_techers);
            bottomGroup = (LinearLayout) itemView.findViewById(R.id.item_search_activity_botoom_group);
            teacherImage = (CircleImageView) itemView.findViewById(R.id.item_search_activity_techer_img);
            applyButton = (TextView) itemView.findViewById(R.id.item_search_activity_apply);
            addAgendaButton = (TextView) itemView.findViewById(R.id.item_search_activit_add_agenda);

            addOnClickListener(R.id.item_search_activity_parent);
            addOnClickListener(R.id.item_search_activity_apply);
            addOnClickListener(R.id.item_search_activit_add_agenda);
        }
    }

    /**
     * The fallback is the raw "start-end" text. On success, the start keeps its date with two
     * spaces before "HH:mm", and the end is cut to "HH:mm", so the end date is dropped. If either
     * conversion throws, the message is logged and the raw text is returned.
     */
    private String formatTime(ActivityPageListBean.DataBean.RecordsBean recordsBean) {
        String formatTime = recordsBean.getStartTime() + "-" + recordsBean.getEndTime();
        try {
            String startTimeWithoutSecond = AppUtils.convertDateFormat(recordsBean.getStartTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd  HH:mm");
            String endTimeWithoutSecond = AppUtils.convertDateFormat(recordsBean.getEndTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm");

            formatTime = startTimeWithoutSecond + "-" + endTimeWithoutSecond;
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return formatTime;
    }
}

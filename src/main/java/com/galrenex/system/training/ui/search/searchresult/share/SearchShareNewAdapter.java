/*
 * Fills one search result row for a shared activity: the name with the search keyword highlighted,
 * a formatted time range, the first lecturer who has not quit along with an avatar, the location
 * and a status label. The row layout also holds an empty section and apply and agenda buttons,
 * which convert always hides. The view holder looks up each view once when a row is created and
 * registers the clickable children whose taps reach the adapter's item child click listener.
 */
package com.galrenex.system.training.ui.search.searchresult.share;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.ShareActivityAllListBean.DataBean.RecordsBean;
import com.cysator.riverchief.framework.bean.ShareActivityAllListBean.DataBean.RecordsBean.LecturerVosBean;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.download.GlideImageLoader;
import com.cysator.riverchief.framework.util.system.DateUtils;
import com.galrenex.system.training.common.CommonUtils;
import com.galrenex.training.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchShareNewAdapter extends BaseQuickAdapter<RecordsBean, SearchShareNewAdapter.SearchShareViewHolder> {

  private Activity activity;
  /**
   * May be null; setKeyword changes it without redrawing, so callers notify the adapter afterward.
   */
  private String keyword;


  SearchShareNewAdapter(Activity mActivity, String key) {
    super(R.layout.item_search_activity);
    activity = mActivity;
    keyword = key;
  }

  @Override
  protected void convert(SearchShareViewHolder helper, RecordsBean item) {
    //将此条目布局中的空布局 课程布局区分开
    helper.emptyParent.setVisibility(View.GONE);
    helper.contentParent.setVisibility(View.VISIBLE);

    //先显示活动名称
    String shareName = item.getShareName();
    CommonUtils.highlightText(keyword, shareName, helper.nameView);

    //活动时间
    helper.timeView.setText(formatTimeRange(item));

    //显示第一个未离职讲师的信息
    boolean showTeacher = false;
    List<LecturerVosBean> lecturerVos = item.getLecturerVos();
    // Rows are reused, so each branch below sets the lecturer views' visibility itself; otherwise
    // a reused row could keep the lecturer of an earlier item.
    if (lecturerVos != null && lecturerVos.size() > 0) {
      List<LecturerVosBean> currentTeacherList = new ArrayList<>();
      for (int i = 0; i < lecturerVos.size(); i++) {
        LecturerVosBean lecturerVo = lecturerVos.get(i);
        //过滤掉已离职的讲师
        if (lecturerVo != null) {
          String workStatus = lecturerVo.getWorkStatus();
          // Null entries and those whose workStatus is QUIT are dropped; for lecturers [QUIT,
          // active A, active B] the row shows A.
          if (!TextUtils.equals("QUIT", workStatus)) {
            currentTeacherList.add(lecturerVo);
          }
        }
      }

      if (currentTeacherList.size() > 0) {
        //可以显示讲师的头像和文字了
        helper.teachersView.setVisibility(View.VISIBLE);
        helper.teacherImage.setVisibility(View.VISIBLE);
        showTeacher = true;
        LecturerVosBean lecturer = currentTeacherList.get(0);

        StringBuffer sb = new StringBuffer();
        // With legal name X and English name Y the text is X(Y); a blank English name leaves just
        // X.
        sb.append(lecturer.getLegalName());
        String enName = lecturer.getEnName();
        if (!TextUtils.isEmpty(enName)) {
          sb.append("(");
          sb.append(enName);
          sb.append(")");
        }
        helper.teachersView.setText(sb);


        //加载讲师的头像，就加载一个
        if (activity != null) {
          String sex = lecturer.getGender();

          // The male placeholder is the default; only the exact text FEMALE switches to the female
          // one.
          int userHead = R.mipmap.teacher_head_male;
          if (TextUtils.equals("FEMALE",sex)) {
            userHead = R.mipmap.teacher_head_female;
          }
          new GlideImageLoader().displayImage(activity, lecturer.getPicture(), helper.teacherImage, userHead);
        }
      } else {
        // INVISIBLE keeps the space the lecturer views take, unlike GONE.
        helper.teachersView.setVisibility(View.INVISIBLE);
        helper.teacherImage.setVisibility(View.INVISIBLE);
      }

    } else {
      helper.teachersView.setVisibility(View.INVISIBLE);
      helper.teacherImage.setVisibility(View.INVISIBLE);
    }


    //活动地址
    helper.locationView.setText(item.getLocations());

    //活动状态 PUBLISHED ONGOING END
    String status = item.getStatus();
    if (TextUtils.equals("PUBLISHED", status)) {
      helper.statusView.setVisibility(View.VISIBLE);
      helper.statusView.setText(activity.getString(R.string.notstarted));
      helper.statusView.setTextColor(ContextCompat.getColor(activity, R.color.gray_999999));
    } else if (TextUtils.equals("ONGOING", status)) {
      helper.statusView.setVisibility(View.VISIBLE);
      helper.statusView.setText(activity.getString(R.string.begun));
      helper.statusView.setTextColor(ContextCompat.getColor(activity, R.color.yellow_begun));
    } else if (TextUtils.equals("END", status)) {
      helper.statusView.setVisibility(View.VISIBLE);
      helper.statusView.setText(activity.getString(R.string.finished));
      helper.statusView.setTextColor(ContextCompat.getColor(activity, R.color.gray_999999));
    } else {
      // Any status other than the three known ones hides the label.
      helper.statusView.setVisibility(View.GONE);
    }

    //有讲师信息时才显示底部的布局
    if (showTeacher) {
      // Tied to showTeacher, so the bottom group appears only when a lecturer was shown.
      helper.bottomGroup.setVisibility(View.VISIBLE);
    } else {
      helper.bottomGroup.setVisibility(View.GONE);
    }

    //隐藏报名和添加流程表按钮
    helper.addAgendaView.setVisibility(View.GONE);
    helper.applyView.setVisibility(View.GONE);

  }

  /**
   * 将时间格式化成需要的格式
   */

  private String formatTimeRange(RecordsBean item) {
    // Start is shown with its date and time and end with the time only; for a start at 09:30:00
    // and an end at 11:00:00 the text is the start date, two spaces, then 09:30-11:00.
    String startTime = item.getStartTime();
    String endTime = item.getEndTime();

    String time = startTime + "-" + endTime;

    try {
      time = DateUtils.formatDate(startTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd  HH:mm")
          + "-" +
          DateUtils.formatDate(endTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");

    } catch (Exception e) {
      // If either date fails to format, the raw start and end joined by a hyphen are returned.
      Logger.d(e.getMessage());
    }
    return time;
  }


  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  /**
   * Holds each row view, found once at creation, so convert does not search the layout on every
   * bind.
   */
  static class SearchShareViewHolder extends BaseViewHolder {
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

    public SearchShareViewHolder(View view) {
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
      //点击条目
      addOnClickListener(R.id.item_search_activity_parent);
      addOnClickListener(R.id.item_search_activity_apply);
      addOnClickListener(R.id.item_search_activit_add_agenda);
    }
  }


}

/*
 * Shows a course's tree of chapters, sections and lessons inside CourseDetailActivity. Lesson taps
 * either play video in the host or launch a document, exercise, exam or MOOC screen.
 * showDirectoryTree receives the loaded tree, copies it into dataList, rebuilds the adapter and
 * wires three click paths; each path changes the shared DataBean nodes and then refreshes the
 * list. addStatus drives study mode, the progress row, try-it marking and exam access. setLessonId
 * must be called before a tree load for that lesson to be auto-played or selected.
 */
package com.galrenex.system.training.ui.course.fragment.catalog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysator.riverchief.framework.base.BaseFragment;
import com.cysator.riverchief.framework.bean.CourseDirectoryTreeBean.DataBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.system.training.common.dialog.ConditionsDialog;
import com.galrenex.system.training.ui.course.CourseDetailActivity;
import com.galrenex.system.training.ui.course.fragment.catalog.adapter.CatalogAdapter;
import com.galrenex.system.training.ui.web.MoocWebActivity;
import com.galrenex.system.training.ui.web.TrainingWebActivity;
import com.galrenex.system.training.ui.web.pdf.PdfReadWebActivity;
import com.galrenex.training.R;

import java.util.ArrayList;
import java.util.List;

public class CatalogFragment extends BaseFragment implements CatalogView {
    @BindView(R.id.fragment_catalog_parent)
    LinearLayout mFragmentCatalogParent;
    @BindView(R.id.fragment_catalog_list)
    RecyclerView mFragmentCatalogList;
    @BindView(R.id.fragment_catalog_list_empt)
    ImageView mFragmentCatalogListEmpt;
    @BindView(R.id.fragment_catalog_finish_detail)
    TextView mFragmentCatalogFinishDetail;
    @BindView(R.id.fragment_catalog_conditions)
    TextView mFragmentCatalogConditions;
    @BindView(R.id.fragment_catalog_finish_parent)
    LinearLayout mFragmentCatalogFinishParent;
    @BindView(R.id.fragment_catalog_jion_tip)
    TextView mFragmentCatalogJionTip;
    private CatalogPresenter presenter;
    /**
     * Holds the top level of the tree. The adapter is given this same list, so flag changes made
     * here appear after notifyDataSetChanged.
     */
    private List<DataBean> dataList = new ArrayList<>();
    private CatalogAdapter adapter;
    /**
     * courseId, courseType, courseName and addStatus are written to the saved-state bundle and
     * read back in onRestoreState.
     */
    private int courseId;
    private String courseType;
    private String courseName;
    /**
     * Shown by showConditionsDialog. playLesson fills it from its third argument, and checkVideo
     * fills it from the bean's getViewTime.
     */
    private String viewTime;
    private String viewTimeType;
    private CourseDetailActivity activity;
    private ConditionsDialog conditionsDialog;
    /**
     * True once the user has joined the course. It controls the adapter's study mode, which of the
     * progress row and join tip is shown, try-it marking and whether exams open.
     */
    private boolean addStatus = false;
    /**
     * Lesson to select or auto-play. At 0, showDirectoryTree skips selection entirely.
     */
    private int lessonId = 0;
    /**
     * Id of the last video lesson actually handed to the player. refreshSelection uses it to move
     * the highlight back.
     */
    private int lastLessonId = 0;
    /**
     * Set by setLessonId so the next tree load runs checkVideo. playLesson clears it, and so does
     * checkVideo when it selects a non-video match.
     */
    private boolean pendingCheck = false;
    /**
     * Used when the framework recreates the fragment; values then come only from onRestoreState, so
     * `from` stays "".
     */
    public CatalogFragment() {
    }

    /**
     * Used when the fragment is created for a specific course. from is only passed on to the MOOC
     * screen.
     */
    public CatalogFragment(String name, int id, String courseType, String from) {
        this.courseId = id;
        this.courseType = courseType;
        this.courseName = name;
        this.from = from;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_catalog;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * The "" initializer runs before any constructor body, so the value assigned by the
     * four-argument constructor is kept.
     */
    private String from = "";

    @Override
    protected void onRestoreState(Bundle args) {
        super.onRestoreState(args);
        if (args != null) {
            courseName = args.getString("name", "");
            courseId = args.getInt("id");
            courseType = args.getString("courseType", "");
            addStatus = args.getBoolean("addStatus", false);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The cast throws if a different activity hosts the fragment. With no activity the
        // presenter is never created, so the result callbacks, setAddStatus and event-driven
        // reloads do nothing.
        activity = (CourseDetailActivity) getActivity();
        if (activity != null) {
            presenter = new CatalogPresenter(apiClient, appUtils);
            presenter.attachView(this);
            presenter.loadDirectoryTree(courseId, courseType);
        }
    }

    @Override
    public void showDirectoryTreeError(String msg) {
        // Errors are only logged, and the list keeps whatever it showed before.
        if (presenter != null) {
            Logger.info(msg);
        }
    }

    @Override
    public void showDirectoryTree(List<DataBean> data) {
        // presenter is null only when initView found no activity, and in that case results are
        // ignored.
        if (presenter != null) {
            if (data != null && data.size() > 0) {
                // Clearing before addAll replaces the previous tree instead of appending to it.
                dataList.clear();
                dataList.addAll(data);
                mFragmentCatalogListEmpt.setVisibility(View.GONE);
                mFragmentCatalogList.setVisibility(View.VISIBLE);
                // A new adapter is built on every non-empty load, so study mode and all three
                // listeners must be set again here.
                adapter = new CatalogAdapter(activity);

                // 设置学习模式
                adapter.setStudyMode(this.addStatus);

                adapter.setNewData(dataList);
                adapter.setOnItemChildClickListener((adapter, view, position) -> {
                    onItemChildClick(adapter, view, position);
                });

                // 处理课程点击事件
                adapter.setLessonClickListener((type, id, lessonName, viewTimeType, fileUrl, studyStatus, bgImgUrl, apiAnalysisResultUrl, generateReportStatus, hclassOrExamPaperId, hclassName, item) -> {
                    onLessonClick(type, id, lessonName, viewTimeType, fileUrl, studyStatus, bgImgUrl, apiAnalysisResultUrl, generateReportStatus, hclassOrExamPaperId, hclassName, item);
                });
                // 处理章节/小节展开收起 折叠状态保持
                adapter.setParentClickListener((String typeCode, int id) -> {
                    toggleDirectory(typeCode, id);
                });


                mFragmentCatalogList.setAdapter(adapter);
                mFragmentCatalogList.setLayoutManager(new LinearLayoutManager(getContext()));
                adapter.notifyDataSetChanged();

                // After setLessonId, pendingCheck is set, so the lesson is searched for and may
                // auto-play. Otherwise the existing lessonId selection is re-applied to the newly
                // loaded nodes.
                if (lessonId > 0) {
                    if (pendingCheck) {
                        checkVideo(dataList);
                    } else {
                        selectLesson(dataList, lessonId);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                // A null or empty result shows the placeholder image and hides the list.
                mFragmentCatalogListEmpt.setVisibility(View.VISIBLE);
                mFragmentCatalogList.setVisibility(View.GONE);
            }
            // Runs on both branches so the progress row and join tip always follow addStatus.
            updateFinishParentVisibility();
        }
    }


    /**
     * The last lesson tapped, toggled or auto-played. playLesson reads its view record time, and
     * getCurrentBean exposes it.
     */
    private DataBean currentBean = null;

    /**
     * Handles taps on child views of a row, picked by view id. A lesson row plays the lesson, and
     * a section or chapter header flips its collapsed flag.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        DataBean item = this.adapter.getItem(position);
        if (item == null)
            return;

        switch (view.getId()) {
            case R.id.item_catalog_common_lesson:// 课程
                // ClickUtils.canClick gates rapid repeat taps. A rejected tap still reaches the
                // currentBean assignment at the end.
                if (ClickUtils.canClick()) {
                    currentBean = item;
                    int id = item.getId();
                    playLesson(item.getLessonType(), id, item.getViewTime(), item.getViewTimeType(), item.getFileUrl(),
                            item.getStudyStatus(), item.getCover(), item.getFileCode(), item.getFileName(),
                            item.getExamExerciseId(), item.getNoteId());
                    // Before joining, at most the tapped entry keeps the try-it flag. All flags
                    // are cleared, then the lesson is marked only if its type is "0" or "4".
                    if (!addStatus) {
                        // 释放所有试听状态（章节/小节/课程）
                        resetAllTryState();
                        String lType = item.getLessonType();
                        // 课程-在线和公开课支持试听
                        if (TextUtils.equals(lType, "0") || TextUtils.equals(lType, "4")) {
                            item.setTryItIng(true);
                        }
                        this.adapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.item_catalog_common_jie_name_parent://小节
                item.setClose(!item.isClose());
                this.adapter.notifyDataSetChanged();
                break;
            case R.id.item_catalog_common_chapter_name_parent://章节
                item.setClose(!item.isClose());
                this.adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
        // Reached for every view id, so toggling a header also makes that header currentBean.
        currentBean = item;
    }

    /**
     * Adapter callback path for lesson rows. It uses the same try-it handling as onItemChildClick,
     * but marks the flag before playLesson runs, and the values come from the adapter rather than
     * from the bean's getters.
     */
    private void onLessonClick(String type, int id, String lessonName, String viewTimeType, String fileUrl, String studyStatus, String bgImgUrl, String apiAnalysisResultUrl, String generateReportStatus, Integer hclassOrExamPaperId, String hclassName, DataBean item) {
        if (ClickUtils.canClick()) {
            currentBean = item;
            if (!addStatus) {
                // 释放所有试听状态（章节/小节/课程）
                resetAllTryState();
                if (TextUtils.equals(type, "0") || TextUtils.equals(type, "4")) {
                    item.setTryItIng(true);
                }
                this.adapter.notifyDataSetChanged();
            }
            playLesson(type, id, lessonName, viewTimeType, fileUrl, studyStatus, bgImgUrl, apiAnalysisResultUrl, generateReportStatus, hclassOrExamPaperId, hclassName);
        }
    }

    /**
     * 章节/小节点击 展开/收起
     *
     * @param typeCode 类型
     * @param id       章节/小节id
     */
    private void toggleDirectory(String typeCode, int id) {
        // The search starts at the top level and covers the whole tree.
        toggleDirectoryInList(dataList, typeCode, id);
    }

    /**
     * Depth-first clear of the try-it flag on every node in subData and all of its descendants.
     * Null or empty lists are skipped.
     */
    private void resetTryState(List<DataBean> subData) {
        if (subData != null && subData.size() > 0) {
            for (int i = 0; i < subData.size(); i++) {
                DataBean item = subData.get(i);
                item.setTryItIng(false);
                List<DataBean> children = item.getChildren();
                if (children != null) {
                    resetTryState(children);
                }
            }
        }
    }

    /**
     * 章节/小节点击更新
     */
    private void toggleDirectoryInList(List<DataBean> subData, String typeCode, int id) {
        if (subData != null && subData.size() > 0) {
            for (DataBean item : subData) {
                String tempTypeCode = item.getTypeCode();
                Integer integer = item.getId();
                // 在点击的层级中更新数据
                if (integer != null && TextUtils.equals(typeCode, tempTypeCode) && id == integer) {
                    item.setClose(!item.isClose());
                    if (this.adapter != null) {
                        this.adapter.notifyDataSetChanged();
                    }
                } else { // 不是同一层级/同一层级未更新完成  处理子级数据
                    List<DataBean> children = item.getChildren();
                    toggleDirectoryInList(children, typeCode, id);
                }
            }
        }
    }

    private void showConditionsDialog() {
        String secondStr;

        // The unit is seconds only for the exact value "second"; any other value, or null, gives
        // minutes. Example: viewTime "30" and viewTimeType "second" give the conditions text, then
        // " 30 ", then the seconds string. An empty viewTime shows 0.
        String unit = TextUtils.equals("second", viewTimeType) ?
                getString(R.string.second) :
                getString(R.string.minutes);
        if (TextUtils.isEmpty(viewTime)) {
            secondStr = getString(R.string.conditions) + " " + 0 + " " + unit;
        } else {
            secondStr = getString(R.string.conditions) + " " + viewTime + " " + unit;
        }

        // The dialog is created once and afterwards only has its text replaced, so repeated taps
        // reuse one instance.
        if (conditionsDialog == null) {
            conditionsDialog = new ConditionsDialog(activity, secondStr,
                    getString(R.string.sure), getString(R.string.scoring_conditions));
        } else {
            conditionsDialog.updateContent(secondStr, getString(R.string.sure));
        }

        // Tapping the conditions link while the dialog is open closes it.
        if (conditionsDialog.isShowing()) {
            conditionsDialog.dismiss();
        } else {
            conditionsDialog.showAt(mFragmentCatalogParent);
        }

    }

    /**
     * 释放所有试听状态（章节/小节/课程）
     */
    private void resetAllTryState() {
        // 重置点击之前的试听
        for (int i = 0; i < dataList.size(); i++) {
            // Same clearing as resetTryState, starting from dataList's top level.
            DataBean item = dataList.get(i);
            item.setTryItIng(false);
            List<DataBean> children = item.getChildren();
            if (children != null) {
                resetTryState(children);
            }
        }
    }


    /**
     * Called when the join state changes. Everything past the assignment needs an adapter, so
     * before the first non-empty load only the field is stored, and showDirectoryTree applies it
     * later. Switching to true also reloads the tree.
     */
    public void setAddStatus(boolean addStatus) {
        this.addStatus = addStatus;
        if (adapter != null) {
            // 更新适配器中的学习模式
            adapter.setStudyMode(this.addStatus);
            adapter.notifyDataSetChanged();

            // 只有在学习状态下才加载目录树
            if (this.addStatus && presenter != null) {
                presenter.loadDirectoryTree(this.courseId, this.courseType);
            }

            // 更新进度显示的可见性
            updateFinishParentVisibility();
        }
    }

    /**
     * The null check skips the update when views are not bound. The join tip is visible exactly
     * when the progress row is hidden.
     */
    private void updateFinishParentVisibility() {
        if (mFragmentCatalogFinishParent != null) {
            mFragmentCatalogFinishParent.setVisibility(this.addStatus ? View.VISIBLE : View.GONE);
            mFragmentCatalogJionTip.setVisibility(this.addStatus ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Builds the completed label, then studyCount/studyLessonCount, then an optional change. Type
     * "0" appends (+n) and type "1" appends (-n), but only when changNum > 0. Example: 3 of 10
     * done with changNum 2 and type "0" gives the label then "3/10(+2)". With changNum 0 it gives
     * just "3/10".
     */
    public void updateFinishDetail(int studyLessonCount, int studyCount, int changNum, String type) {
        StringBuilder originStr = new StringBuilder();
        originStr.append(getString(R.string.completed))
                .append(studyCount).append("/").append(studyLessonCount);
        if (TextUtils.equals("0", type) && changNum > 0) {
            originStr.append("(").append("+").append(changNum).append(")");
        } else if (TextUtils.equals("1", type) && changNum > 0) {
            originStr.append("(").append("-").append(changNum).append(")");
        }
        mFragmentCatalogFinishDetail.setText(originStr.toString());
    }

    /**
     * 设置默认播放的课程id
     *
     * @param id 课程id
     */
    public void setLessonId(int id) {
        // Selects nothing by itself. The lesson is looked up on the next showDirectoryTree.
        lessonId = id;
        pendingCheck = true;
    }

    /**
     * Depth-first search for a node with type code "2" and id lessonId. Lesson types "0" and "4"
     * are played through playLesson, which also clears pendingCheck. Other types are only
     * selected. Type "1" also stores its view time and shows the conditions link, unless
     * courseType is "3".
     */
    private void checkVideo(List<DataBean> datas) {
        if (datas == null || datas.size() <= 0) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            DataBean bean = datas.get(i);
            if (bean == null) {
                continue;
            }
            Integer integer = bean.getId();
            Logger.info("checkVideo  Integer  getId()=" + integer + "   mVideoLessonId==" + lessonId);
            if (TextUtils.equals("2", bean.getTypeCode()) && lessonId == integer) {
                String type = bean.getLessonType();
                if (TextUtils.equals("0", type) || TextUtils.equals("4", type)) {
                    currentBean = bean;
                    playLesson(bean.getLessonType(), bean.getId(), bean.getViewTime(), bean.getViewTimeType(), bean.getFileUrl(), bean.getStudyStatus(), bean.getCover(),
                            bean.getFileCode(), bean.getFileName(),
                            bean.getExamExerciseId(), bean.getNoteId());
                } else {
                    if (TextUtils.equals("1", type) && !TextUtils.equals("3", courseType)) {
                        viewTime = bean.getViewTime();
                        viewTimeType = bean.getViewTimeType();
                        mFragmentCatalogConditions.setVisibility(View.VISIBLE);
                    }
                    selectLesson(dataList, lessonId);
                    pendingCheck = false;
                    adapter.notifyDataSetChanged();
                }


                // This break ends the scan of the current level only. Enclosing recursive calls
                // keep scanning their remaining siblings.
                break;
            } else {
                // Only nodes that did not match are searched through their children.
                List<DataBean> children = bean.getChildren();
                if (children != null && children.size() > 0) {
                    checkVideo(children);
                }
            }
        }
    }

    /**
     * Common entry for opening a lesson. It first records the view time and lessonId, moves the
     * highlight and clears pendingCheck, then branches on type. An empty type or missing activity
     * stops here, with at most a toast.
     */
    private void playLesson(String type, int id, String lessonName, String viewTimeType, String fileUrl, String studyStatus, String bgImgUrl,
                            String apiAnalysisResultUrl, String generateReportStatus,
                            Integer hclassOrExamPaperId, String hclassName) {
        // onItemChildClick and checkVideo pass getViewTime as this argument, and the conditions
        // dialog later shows it.
        viewTime = lessonName;
        this.viewTimeType = viewTimeType;

        lessonId = id;
        selectLesson(dataList, lessonId);
        pendingCheck = false;
        Logger.info("checkVideo    type=" + type + "   lessonId==" + lessonId + "   viewTime==" + lessonName + "   fileUrl==" + fileUrl + "   studyStatus==" + studyStatus
                + "   cover==" + bgImgUrl + "   fileCode==" + apiAnalysisResultUrl + "   fileName==" + generateReportStatus + "   examExerciseId==" + hclassOrExamPaperId
                + "    noteId==" + hclassName
        );
        adapter.notifyDataSetChanged();
        // Hidden first. Only the video and document branches show it again once they have a file,
        // and the MOOC branch keeps it hidden.
        mFragmentCatalogConditions.setVisibility(View.GONE);
        if (TextUtils.isEmpty(type) || activity == null) {
            if (activity != null) {
                MToast.makeTextShort(activity, getString(R.string.function_development));
            }
            return;
        }

        switch (type) {
            case "0": //课程-在线(视频课程)
            case "4": //课程-公开课(视频课程)
                if (TextUtils.isEmpty(fileUrl)) {
                    MToast.makeTextShort(activity, getString(R.string.no_course_resourse));
                } else {
                    mFragmentCatalogConditions.setVisibility(View.VISIBLE);
                    // Recorded only when the player is actually given a file, so refreshSelection
                    // has a real video to return to.
                    lastLessonId = lessonId;

                    // The resume position stays 0 when there is no current bean, no record, or
                    // text that is not an integer. A parse failure is logged, not thrown.
                    int viewRecordTime = 0;
                    try {
                        if (currentBean != null && currentBean.getViewRecordTime() != null) {
                            viewRecordTime = Integer.parseInt(currentBean.getViewRecordTime());
                        }
                    } catch (Exception e) {
                        Logger.error(e.getMessage());
                    }

                    // Video types play inside the host. The other branches open a new screen and
                    // call stopLesson on the host instead.
                    activity.playLesson(bgImgUrl, fileUrl, studyStatus, id, type, hclassName, viewRecordTime);

                    // 刷新 我的课程
                    activity.refreshMyCourse();
                }
                break;
            case "1":  //文档
                if (TextUtils.isEmpty(fileUrl)) {
                    MToast.makeTextShort(activity, getString(R.string.no_course_resourse));
                } else {
                    mFragmentCatalogConditions.setVisibility(View.VISIBLE);
                    Intent intent = PdfReadWebActivity.buildCourseIntent(activity, courseId, courseType, apiAnalysisResultUrl, fileUrl, true, false, addStatus, studyStatus, id, generateReportStatus);
                    startActivity(intent);
                    activity.stopLesson(id);
                    // 刷新 我的课程
                    activity.refreshMyCourse();
                }
                break;
            case "2":   //练习
                // Exercises and exams need hclassOrExamPaperId; without it the tap does nothing at
                // all.
                if (hclassOrExamPaperId != null) {
                    Intent intent = TrainingWebActivity.newActivityIntent(activity, true, addStatus, false,
                            !TextUtils.equals("2", studyStatus), hclassOrExamPaperId, id, true, false,
                            false);
                    startActivity(intent);
                    activity.stopLesson(id);
                    // 刷新 我的课程
                    activity.refreshMyCourse();
                }
                break;
            case "3":   //考试
                if (hclassOrExamPaperId != null) {
                    // Exams open only after joining. Exercises open either way and are passed the
                    // current addStatus.
                    if (addStatus) {
                        Intent intent = TrainingWebActivity.newActivityIntent(activity, true, addStatus, true,
                                !TextUtils.equals("2", studyStatus),
                                hclassOrExamPaperId, id, true, false, false);
                        startActivity(intent);
                        activity.stopLesson(id);
                        // 刷新 我的课程
                        activity.refreshMyCourse();
                    } else {
                        MToast.makeTextShort(activity, getString(R.string.please_join_study_first));
                    }
                }
                break;
            case "5":   //直播
                MToast.makeTextShort(activity, getString(R.string.function_development));
                break;
            case "6":   //MOOC
                if (TextUtils.isEmpty(fileUrl)) {
                    MToast.makeTextShort(activity, getString(R.string.no_course_resourse));
                } else {
                    mFragmentCatalogConditions.setVisibility(View.GONE);
                    Intent intent = MoocWebActivity.createIntent(activity, addStatus, fileUrl, id, studyStatus, this.from);
                    startActivity(intent);
                    activity.stopLesson(id);
                    // 刷新 我的课程
                    activity.refreshMyCourse();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Selects the nodes with type code "2" and id videoId and clears the select flag on every
     * other node visited. Only non-matching nodes have their children visited. Before joining, it
     * also sets the try-it flag on type "0" or "4" nodes with that id, whatever their type code,
     * and never clears that flag.
     */
    private void selectLesson(List<DataBean> subData, int videoId) {
        for (DataBean item : subData) {
            String typeCode = item.getTypeCode();
            Integer id = item.getId();
            if (TextUtils.equals(typeCode, "2") && videoId == id) {
                item.setSelect(true);
            } else {
                item.setSelect(false);
                List<DataBean> children = item.getChildren();
                if (children != null && children.size() > 0) {
                    selectLesson(children, videoId);
                }
            }

            if (!addStatus) {
                String lessonType = item.getLessonType();
                // 课程-在线和公开课支持试听
                if ((TextUtils.equals(lessonType, "0") || TextUtils.equals(lessonType, "4")) && videoId == id) {
                    item.setTryItIng(true);
                }
            }
        }
    }

    /**
     * Update and save type callbacks are accepted but ignored.
     */
    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> types) {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> types) {

    }

    public void onDataLoaded() {

    }

    public void onRefreshComplete() {

    }


    @Override
    public void onDestroy() {
        // Dismisses and drops the dialog so it does not outlive the fragment, and passes onDestroy
        // on to the presenter.
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (conditionsDialog != null) {
            conditionsDialog.dismiss();
            conditionsDialog = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read in onRestoreState. from, lessonId and the loaded tree are not
        // saved.
        outState.putString("name", courseName);
        outState.putInt("id", courseId);
        outState.putString("courseType", courseType);
        outState.putBoolean("addStatus", addStatus);
    }

    @OnClick({R.id.fragment_catalog_finish_detail, R.id.fragment_catalog_conditions})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fragment_catalog_finish_detail:
                // Taps on the progress text are bound but have no effect.
                break;
            case R.id.fragment_catalog_conditions:
                showConditionsDialog();
                break;
        }
    }

    /**
     * Null until a lesson has been tapped, toggled or auto-played.
     */
    public DataBean getCurrentBean() {
        return currentBean;
    }

    /**
     * Acts only for state 3. It moves the highlight back to lastLessonId when that is set and
     * differs from lessonId, then reapplies study mode. lessonId itself is not changed.
     */
    public void refreshSelection(int state) {
        if (state == 3) {
            if (lastLessonId != 0 && lessonId != lastLessonId) {
                selectLesson(dataList, lastLessonId);
                if (adapter != null) {
                    adapter.setStudyMode(addStatus);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onEventReceived(EventCenter eventCenter) {
        super.onEventReceived(eventCenter);
        int eventCode = eventCenter.getEventCode();
        // Only event code 112601 reloads the tree, and only while the host activity and presenter
        // exist.
        if (activity != null && eventCode == 112601) {
            if (presenter != null) {
                presenter.loadDirectoryTree(courseId, courseType);
            }
        }
    }


}

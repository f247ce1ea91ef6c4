/*
 * Shows the user's study maps and the stages of the chosen map, with each stage's progress.
 * initView reads a map id from a link's query or an intent extra, builds the stage list and the
 * introduction dialog, then asks StudyMapPresenter for the map list. The list arrives in
 * showMapList, which rebuilds the picker entries and mapList in the same order, selects the map
 * whose id matches mapId (otherwise the first), and refills stageList for the adapter. Choosing a
 * map in the bottom sheet finds its index by code and selects it. Tapping the introduction row
 * requests the intro, which showMapIntro writes into the dialog before showing it.
 */
package com.galrenex.system.training.ui.main.myStudy.map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.bean.StudyMapIntroBean;
import com.cysator.riverchief.framework.bean.StudyMapListBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.selectSheet.SelectSheetPopup;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.cysator.riverchief.framework.util.view.TopCropImageView;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.system.training.ui.main.myStudy.map.detail.StudyMapDetailActivity;
import com.galrenex.training.R;

import java.util.ArrayList;
import java.util.List;

public class StudyMapActivity extends BaseActivity implements StudyMapView {

    @BindView(R.id.native_title_bar_guider)
    TextView mNativeTitleBarGuider;
    @BindView(R.id.native_title_bar_text)
    TextView mNativeTitleBarText;
    @BindView(R.id.native_title_bar_back)
    ImageView mNativeTitleBarBack;
    @BindView(R.id.parent)
    View parentView;
    @BindView(R.id.my_activity_list_empt)
    View llEmpt;
    @BindView(R.id.fl_content)
    View flContent;
    @BindView(R.id.scroll_content)
    View scrollContent;
    @BindView(R.id.bg_img)
    TopCropImageView ivBgImg;
    @BindView(R.id.ll_type)
    View llType;
    @BindView(R.id.tv_type)
    TextView tvType;

    @BindView(R.id.tv_map_introduction)
    TextView tvMapIntroduction;

    @BindView(R.id.iv_arrow_type)
    ImageView ivArrowType;
    @BindView(R.id.recy_content)
    RecyclerView recyContent;

    /**
     * Text views inside the introduction dialog, looked up once in initView and rewritten by each
     * showMapIntro.
     */
    private TextView tvPost;
    private TextView tvUpdateTime;
    private TextView tvUserNum;
    private TextView tvTotalScore;
    private TextView tvPostDuty;

    private Dialog dialog;
    private View dialogView;

    private StudyStageRecyAdapter stageAdapter;

    private StudyMapPresenter presenter = null;

    /**
     * Built in the same loop as mapList, so entry i always describes map i; selectMap and
     * selectMapByCode depend on this pairing.
     */
    private List<SelectSheetPopup.SheetItem> pickerItems = new ArrayList<>();
    /**
     * Stays null until a non-empty list has arrived; the type row's click handler treats null as
     * "load the list and open the picker when it comes".
     */
    private SelectSheetPopup selectSheet = null;

    private List<StudyMapListBean.DataBean> mapList = new ArrayList<>();
    private StudyMapListBean.DataBean selectedMap = null;

    /**
     * The adapter was given this list in initView, so selectMap clears and refills it in place and
     * then notifies the adapter instead of assigning a new list.
     */
    private List<StudyMapListBean.DataBean.StageBean> stageList = new ArrayList<>();

    /**
     * Starts as the requested map and is overwritten by selectMap, so the list reload in onRestart
     * keeps the user's current choice selected.
     */
    private String mapId = "";

    //从外部链接或Intent中获取mapId
    private void converIntent() {
        // A link's mapId query parameter wins over the extra; if neither is present mapId becomes
        // null and no map id will match it.
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter("mapId"))) {
                try {
                    mapId = uri.getQueryParameter("mapId");
                } catch (Exception e) {
                    MToast.makeTextShort(StudyMapActivity.this, e.getMessage());
                }

            } else {
                mapId = intent.getStringExtra("mapId");
            }
        }
    }

    /**
     * The extra written here is the one converIntent falls back to when there is no link data.
     */
    public static Intent createIntent(Activity act, String mapId) {
        Intent intent = new Intent(act, StudyMapActivity.class);
        intent.putExtra("mapId", mapId);
        return intent;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_map;
    }

    @Override
    protected void initView() {
        StatusBarPadding.apply(mNativeTitleBarGuider, this);
        mNativeTitleBarText.setText(getString(R.string.post_study_map));

        mNativeTitleBarBack.setVisibility(View.VISIBLE);
        // Must run before requestMapList, because showMapList uses mapId to pick the initial map.
        converIntent();

        stageAdapter = new StudyStageRecyAdapter(this);
        stageAdapter.setNewData(stageList);
        recyContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyContent.setAdapter(stageAdapter);
        // Child clicks come from the rl_content view that each stage holder registers.
        stageAdapter.setOnItemChildClickListener((adapter, view, position) -> onStageItemChildClick(adapter, view, position));

        // requestMapList returns early when no view is attached, so the presenter must be attached
        // before the first request.
        if (presenter == null) {
            presenter = new StudyMapPresenter(apiClient, appUtils);
        }
        if (!presenter.isViewAttached()) {
            presenter.attachView(this);
        }

        // The progress dialog is dismissed by whichever callback arrives, showMapList or
        // showListError.
        MProgressDialog.showProgress(this, getString(R.string.loading));
        presenter.requestMapList(false);

        // Built once and reused; showMapIntro only updates its text views before showing it.
        dialog = new Dialog(this, R.style.MyDialog);
        dialogView = View.inflate(this, R.layout.dialog_study_map_introduction, null);

        tvPost = dialogView.findViewById(R.id.tv_post);
        TextView tvUpdateTimeTag = dialogView.findViewById(R.id.tv_update_time_tag);
        tvUpdateTime = dialogView.findViewById(R.id.tv_update_time);
        TextView tvUserNumTag = dialogView.findViewById(R.id.tv_user_num_tag);
        tvUserNum = dialogView.findViewById(R.id.tv_user_num);
        TextView tvTotalScoreTag = dialogView.findViewById(R.id.tv_total_score_tag);
        tvTotalScore = dialogView.findViewById(R.id.tv_total_score);
        TextView tvPostDutyTag = dialogView.findViewById(R.id.tv_post_duty_tag);
        tvPostDuty = dialogView.findViewById(R.id.tv_post_duty);

        dialogView.findViewById(R.id.tv_sure).setOnClickListener(v -> onDialogSureClick(v));
        dialogView.findViewById(R.id.top_blank).setOnClickListener(v -> onDialogTopBlankClick(v));
        dialogView.findViewById(R.id.bottom_blank).setOnClickListener(v -> onDialogBottomBlankClick(v));

        dialog.setContentView(dialogView);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Dialog width is the screen width less 52dp; for example, 1080px at 3px per dp gives 1080
        // - 156 = 924px.
        lp.width = AppUtils.getScreenWidth(this) - AppUtils.dp2px(52);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Back from a stage's lessons: the stages' progress is read again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (presenter != null) {
            // Passes false so the reload refreshes stage progress without opening the picker.
            presenter.requestMapList(false);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> list) {

    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> list) {

    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showMapList(List<StudyMapListBean.DataBean> data, boolean showSelect) {
        MProgressDialog.dismissProgress();

        // A null or empty list shows the empty view and hides the type and intro rows; selectSheet
        // keeps whatever value it had.
        if (presenter == null || data == null || data.isEmpty()) {
            scrollContent.setVisibility(View.GONE);
            llEmpt.setVisibility(View.VISIBLE);
            llType.setVisibility(View.INVISIBLE);
            tvMapIntroduction.setVisibility(View.INVISIBLE);
            return;
        }

        scrollContent.setVisibility(View.VISIBLE);
        llEmpt.setVisibility(View.GONE);
        llType.setVisibility(View.VISIBLE);
        tvMapIntroduction.setVisibility(View.VISIBLE);

        pickerItems.clear();
        mapList.clear();
        mapList.addAll(data);

        // Defaults to the first map when mapId matches none, for example when a link names a map
        // that is no longer in the list.
        int index = 0;
        for (StudyMapListBean.DataBean mapBean : data) {
            if (mapBean.getMapId().equals(mapId)) {
                index = data.indexOf(mapBean);
            }
            // Only the exact value "DOMESTIC" gets the domestic label; any other value, null
            // included, is labelled overseas.
            String type = getString("DOMESTIC".equals(mapBean.getType()) ? R.string.domestic : R.string.overseas);
            // The post id is the code the sheet reports back; selectMapByCode compares it with
            // each item's subtitle.
            pickerItems.add(new SelectSheetPopup.SheetItem(mapBean.getPostName() + "-" + type, mapBean.getPostId(), false));
        }
        // Runs before the sheet is built, so the new sheet already shows the chosen entry as
        // selected.
        selectMap(index);

        // A new sheet is created for each list, replacing the earlier one together with its
        // listeners.
        selectSheet = new SelectSheetPopup(this, pickerItems, "", true);
        selectSheet.setOnSelectCodeListener((code, name) -> selectMapByCode(code, name));
        selectSheet.setOnDismissListener(() -> resetArrowIcon());

        // showSelect is true only when the type row was tapped before any sheet existed.
        if (showSelect) {
            selectSheet.showAtBottom(parentView);
        }
    }

    @Override
    public void showListError(String errorMsg) {
        MProgressDialog.dismissProgress();

        // Unlike the empty-list case, the type and intro rows keep their visibility, and errorMsg
        // is not displayed.
        scrollContent.setVisibility(View.GONE);
        llEmpt.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMapIntro(StudyMapIntroBean.DataBean mapIntro) {
        MProgressDialog.dismissProgress();
        if (presenter == null || mapIntro == null) {
            return;
        }
        String type = getString("DOMESTIC".equals(mapIntro.getType()) ? R.string.domestic : R.string.overseas);
        tvPost.setText(mapIntro.getPostName() + "-" + type);
        tvUpdateTime.setText(mapIntro.getReleaseTime());
        // With language setting 1, the text is pluralised by appending "s" to the whole formatted
        // string; for example, a count of 3 adds "s" and a count of 1 does not.
        String learning = getString(R.string.num_learning, mapIntro.getTotalStudent().toString());
        if (UserPrefs.getInstance().getSaveLanguage() == 1) {
            if (mapIntro.getTotalStudent() > 1) {
                learning += "s";
            }
        }
        tvUserNum.setText(learning);
        // intValue drops any fraction, so a credit of 12.8 is shown as "12".
        tvTotalScore.setText(mapIntro.getTotalCredit().intValue() + "");
        tvPostDuty.setText(mapIntro.getResponsibility());

        dialog.show();
    }

    @Override
    public void showErrorMessage(String message) {
        MProgressDialog.dismissProgress();
    }

    @OnClick({R.id.native_title_bar_back, R.id.ll_type, R.id.tv_map_introduction})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.native_title_bar_back:
                finish();
                break;
            case R.id.ll_type:
                // No sheet means no list has been shown yet, so the list is requested with
                // showSelect true and the picker opens when it arrives.
                if (selectSheet == null) {
                    presenter.requestMapList(true);
                } else {
                    //点击后，图标变为向上图标
                    ivArrowType.setImageResource(R.mipmap.collapse);
                    selectSheet.showAtBottom(parentView);
                }
                break;
            case R.id.tv_map_introduction:
                MProgressDialog.showProgress(this);
                // The result comes back through showMapIntro on success or through
                // showErrorMessage, and either one closes the progress dialog.
                presenter.requestMapIntro(selectedMap.getMapId());
                break;
        }
    }

    /**
     * 选择地图
     */
    private void selectMap(int index) {
        // index must be valid in both mapList and pickerItems, because they are filled in
        // parallel.
        selectedMap = mapList.get(index);
        mapId = selectedMap.getMapId();

        // All flags are cleared first so that exactly one entry shows as selected.
        for (SelectSheetPopup.SheetItem item : pickerItems) {
            item.setSelected(false);
        }
        pickerItems.get(index).setSelected(true);
        tvType.setText(pickerItems.get(index).getText());

        stageList.clear();
        stageList.addAll(mapList.get(index).getMapStudentProgressVos());
        stageAdapter.notifyDataSetChanged();

        // The one-second delay lets the list lay out the new stages before updateBgImgHeight reads
        // the view heights.
        ivBgImg.postDelayed(() -> refreshBgImgHeight(), 1000);
    }

    /**
     * 选择地图-根据code
     */
    private void selectMapByCode(String code, String name) {
        // Picks the first entry whose subtitle equals the code; name is unused, and if nothing
        // matches the current selection stays unchanged.
        for (SelectSheetPopup.SheetItem sheetItem : pickerItems) {
            if (code.equals(sheetItem.getSubtitle())) {
                int index = pickerItems.indexOf(sheetItem);
                selectMap(index);
                break;
            }
        }
    }

    /**
     * 弹窗关闭，图标变回箭头朝下
     */
    private void resetArrowIcon() {
        ivArrowType.setImageResource(R.mipmap.expand);
    }

    /**
     * 查看阶段详情
     */
    private void onStageItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the selected map's stage list, which holds the same entries as
        // stageList.
        int stageId = selectedMap.getMapStudentProgressVos().get(position).getStageId();
        startActivity(StudyMapDetailActivity.newIntent(this, selectedMap.getMapId(), stageId));
    }

    /**
     * 弹窗 确定按钮
     */
    private void onDialogSureClick(View v) {
        dialog.dismiss();
    }

    /**
     * 弹窗 上部分空白
     */
    private void onDialogTopBlankClick(View v) {
        dialog.dismiss();
    }

    /**
     * 弹窗 下部分空白
     */
    private void onDialogBottomBlankClick(View v) {
        dialog.dismiss();
    }

    /**
     * 刷新背景图高度
     */
    private void refreshBgImgHeight() {
        updateBgImgHeight();
    }

    /**
     * 更新背景图高度
     */
    private void updateBgImgHeight() {
        Logger.logWithTag("initBgImg", "flContent.getHeight = " + flContent.getHeight() + "\tflContent.getWidth = " + flContent.getWidth());
        Logger.logWithTag("initBgImg", "recyContent.getHeight = " + recyContent.getHeight() + "\trecyContent.getWidth = " + recyContent.getWidth());
        Logger.logWithTag("initBgImg", "ivBgImg.getHeight = " + ivBgImg.getHeight() + "\tivBgImg.getWidth = " + ivBgImg.getWidth());
        // The cast requires the background image's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivBgImg.getLayoutParams();
        // Uses the taller of the two views; for example, with the content frame at 1600px and the
        // stage list at 2400px, the image becomes 2400px tall.
        if (recyContent.getHeight() < flContent.getHeight()) {
            layoutParams.height = flContent.getHeight();
        } else {
            layoutParams.height = recyContent.getHeight();
        }
        ivBgImg.setLayoutParams(layoutParams);
    }

}

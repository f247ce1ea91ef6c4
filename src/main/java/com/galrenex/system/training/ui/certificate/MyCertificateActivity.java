/*
 * Lists the user's certificates, or searches them by keyword, in a pull-to-refresh list paged ten
 * at a time. The "isSearch" extra chooses which of two title bars is shown and which empty-state
 * text appears. Refresh and load-more gestures call CertificatePresenter.loadCertificateList with
 * the current keyword. Each returned page either replaces or extends the shared certificateRecords
 * list, which backs the adapter. Tapping a row child shows a progress dialog and requests that
 * certificate's detail. The detail comes back as showCertificateDetail, which opens a web preview
 * with the detail serialized to JSON.
 */
package com.galrenex.system.training.ui.certificate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.bean.MyCertificateDetailBean;
import com.cysator.riverchief.framework.bean.MyCertificateListBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.edit.ClearEditText;
import com.cysator.riverchief.framework.util.system.KeyboardUtils;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.google.gson.Gson;
import com.galrenex.system.training.common.CommonUtils;
import com.galrenex.system.training.ui.web.CommonWebActivity;
import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyCertificateActivity extends BaseActivity implements CertificateView {

    @BindView(R.id.native_title_bar_guider)
    TextView mNativeTitleBarGuider;
    @BindView(R.id.native_title_bar_text)
    TextView mNativeTitleBarText;
    @BindView(R.id.native_title_bar_back)
    ImageView mNativeTitleBarBack;
    @BindView(R.id.native_title_rigth_img)
    ImageView mNativeTitleRigthImg;
    @BindView(R.id.native_title_rigth_tv)
    TextView mNativeTitleRigthTv;
    @BindView(R.id.title_parent)
    LinearLayout mTitleParent;
    @BindView(R.id.search_title_bar_guider)
    TextView mSearchTitleBarGuider;
    @BindView(R.id.search_top_search)
    ClearEditText mSearchTopSearch;
    @BindView(R.id.search_search_group)
    LinearLayout mSearchSearchGroup;
    @BindView(R.id.search_top_cancel)
    TextView mSearchTopCancel;
    @BindView(R.id.search_title_bar_parent)
    LinearLayout mSearchTitleBarParent;
    @BindView(R.id.my_certificate_empyt_img)
    ImageView mMyCertificateEmpytImg;
    @BindView(R.id.my_certificate_empt_tv)
    TextView mMyCertificateEmptTv;
    @BindView(R.id.my_certificate_list_recycle_empt)
    LinearLayout mMyCertificateListRecycleEmpt;
    @BindView(R.id.my_certificate_list_recycle)
    RecyclerView mMyCertificateListRecycle;
    @BindView(R.id.my_certificate_list_recycle_smartview)
    SmartRefreshLayout mMyCertificateListRecycleSmartview;

    private MyCertificateAdapter adapter;
    private CertificatePresenter presenter;
    /**
     * Set once from the "isSearch" extra in initData. It decides which title bar is visible and
     * which empty-state image and text updateEmptyState uses.
     */
    private Boolean searchMode = false;
    /**
     * The list handed to the adapter in setupRecyclerView. showCertificateList clears it or
     * appends to it and then calls notifyDataSetChanged.
     */
    private List<MyCertificateListBean.DataBean.RecordsBean> certificateRecords = new ArrayList<>();
    /**
     * Sent with every page request. It starts empty, so the first load requests without a keyword,
     * and it changes only in performSearch.
     */
    private String searchKeyword = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_certificate_list;
    }

    /**
     * The presenter is created and attached before setupRecyclerView, because setupRecyclerView
     * calls autoRefresh, whose refresh listener immediately asks the presenter for the first page.
     * With no intent, or no extra, the screen opens in normal mode.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            searchMode = intent.getBooleanExtra("isSearch", false);
        }
        presenter = new CertificatePresenter(apiClient, appUtils);
        presenter.attachView(this);
        if (searchMode) {
            mTitleParent.setVisibility(View.GONE);
            StatusBarPadding.apply(mSearchTitleBarGuider, this);
            mSearchTopSearch.setHint(getString(R.string.search_for_certificates));
            setupSearch();
        } else {
            mSearchTitleBarParent.setVisibility(View.GONE);
            StatusBarPadding.apply(mNativeTitleBarGuider, this);
            mNativeTitleBarText.setText(getString(R.string.my_certificate));
            mNativeTitleBarBack.setVisibility(View.VISIBLE);
            mNativeTitleRigthImg.setVisibility(View.VISIBLE);
            mNativeTitleRigthImg.setImageResource(R.mipmap.icon_bar_search);
        }
        setupRecyclerView();
    }

    /**
     * Dismisses the progress dialog started by requestCertificateDetail. The preview is then
     * opened through runOnUiThread.
     */
    @Override
    public void showCertificateDetail(MyCertificateDetailBean.DataBean dataBean) {
        com.maning.mndialoglibrary.MProgressDialog.dismissProgress(); // 关闭Loading
        runOnUiThread(() -> {
            openCertificatePreview(dataBean);
        });
    }

    @Override
    public void showCertificateList(int pageSize, boolean lastPage, List<MyCertificateListBean.DataBean.RecordsBean> certificateList) {
        if (presenter == null) {
            return;
        }
        // When isRefreshing() is true, the stored records are cleared before this page is added, so the page
        // replaces the list. Otherwise the page is appended after the rows already loaded.
        if (mMyCertificateListRecycleSmartview.isRefreshing()) {
            certificateRecords.clear();
            mMyCertificateListRecycleSmartview.finishRefresh(true);
        } else {
            mMyCertificateListRecycleSmartview.finishLoadMore(true);
        }
        // Load-more is disabled once the presenter reports the last page, so no further page
        // requests come from scrolling.
        mMyCertificateListRecycleSmartview.setEnableLoadMore(!lastPage);
        // Pages accumulate in request order. For example, a refresh returning 10 rows followed by
        // a load-more returning 4 leaves 14 records.
        certificateRecords.addAll(certificateList);
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    /**
     * Ends whichever gesture is active with a failed state. The rows already loaded are kept, and
     * the empty state is only re-evaluated.
     */
    @Override
    public void showListError(String msg) {
        if (presenter == null) {
            return;
        }
        // 关闭刷新控件状态
        if (mMyCertificateListRecycleSmartview.isRefreshing()) {
            mMyCertificateListRecycleSmartview.finishRefresh(false);
        } else {
            mMyCertificateListRecycleSmartview.finishLoadMore(false);
        }
        updateEmptyState();
    }

    /**
     * The counterpart of showCertificateDetail for failures: it closes the same progress dialog
     * and shows msg as a long toast.
     */
    @Override
    public void showDetailError(String msg) {
        com.maning.mndialoglibrary.MProgressDialog.dismissProgress(); // 关闭Loading
        com.maning.mndialoglibrary.MToast.makeTextLong(this, msg);
    }

    /**
     * Back in normal mode and cancel in search mode both close the screen. The search icon opens a
     * second instance of this activity in search mode on top of it. Each action runs only when
     * ClickUtils.isValidClick() returns true.
     */
    @OnClick({R.id.native_title_bar_back, R.id.native_title_rigth_img, R.id.search_top_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.native_title_bar_back:
            case R.id.search_top_cancel:
                if (ClickUtils.isValidClick()) {
                    this.finish();
                }
                break;
            case R.id.native_title_rigth_img:
                if (ClickUtils.isValidClick()) {
                    startActivity(createIntent(this, true));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Detaches the presenter before super.onDestroy() so no list or detail callback reaches this
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> updateTypes) {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> saveTypes) {

    }

    public void onExtraDone() {

    }

    public void onBusEventsDone() {

    }

    /**
     * Toggles between the list and the placeholder. The placeholder shows a no-result image and
     * text in search mode, and a no-certificate image and text otherwise.
     */
    private void updateEmptyState() {
        if (certificateRecords.size() > 0) {
            mMyCertificateListRecycle.setVisibility(View.VISIBLE);
            mMyCertificateListRecycleEmpt.setVisibility(View.GONE);
        } else {
            mMyCertificateListRecycle.setVisibility(View.GONE);
            mMyCertificateListRecycleEmpt.setVisibility(View.VISIBLE);
            if (searchMode) {
                mMyCertificateEmpytImg.setImageResource(R.mipmap.no_search_result);
                mMyCertificateEmptTv.setText(getString(R.string.no_relevant_certificate_found));
            } else {
                mMyCertificateEmptTv.setText(getString(R.string.no_personal_certificate));
                mMyCertificateEmpytImg.setImageResource(R.mipmap.default_no_certificate);
            }
        }
    }

    /**
     * The detail reaches the web page as a Gson JSON string together with the preview URL.
     * CommonUtils.appendAuthParams adds its parameters to that URL first.
     */
    private void openCertificatePreview(MyCertificateDetailBean.DataBean dataBean) {
        String h5CertificateUrl = CommonUtils.appendAuthParams(this, "https://portal.example/train-certificate-h5", Boolean.FALSE);
        startActivity(CommonWebActivity.newCertificateIntent(this, new Gson().toJson(dataBean), h5CertificateUrl, getString(R.string.preview_certificate), false, true));
    }

    private void setupSearch() {
        mSearchTopSearch.setOnEditorActionListener((v, actionId, event) ->
                onSearchEditorAction(v, actionId, event));
    }

    /**
     * Registers the refresh and load-more listeners before calling autoRefresh, so the automatic
     * refresh at the end reaches onRefreshCertificates and loads the first page.
     */
    private void setupRecyclerView() {
        adapter = new MyCertificateAdapter(this);
        adapter.setNewData(certificateRecords);
        adapter.setOnItemChildClickListener((adapter, view, position) ->
                onItemChildClick(adapter, view, position));
        mMyCertificateListRecycle.setLayoutManager(new LinearLayoutManager(this));
        mMyCertificateListRecycle.setAdapter(adapter);
        mMyCertificateListRecycleSmartview.setOnRefreshListener(refreshLayout ->
                onRefreshCertificates(refreshLayout));
        mMyCertificateListRecycleSmartview.setOnLoadMoreListener(refreshLayout ->
                onLoadMoreCertificates(refreshLayout));
        mMyCertificateListRecycleSmartview.autoRefresh(); // 自动刷新
    }

    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch();
            return true;
        }
        return false;
    }

    /**
     * Uses the activity's adapter field, not the lambda parameter of the same name, to read the
     * row. A null item at that position causes no request.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickUtils.isValidClick()) {
            MyCertificateListBean.DataBean.RecordsBean recordsBean = this.adapter.getItem(position);
            if (recordsBean != null) {
                requestCertificateDetail(recordsBean.getId());
            }
        }
    }

    /**
     * Refresh passes true and load-more passes false as the first argument. Both use a page size
     * of 10 and the current searchKeyword.
     */
    private void onRefreshCertificates(RefreshLayout refreshLayout) {
        if (presenter != null) {
            presenter.loadCertificateList(true, 10, searchKeyword);
        }
    }

    private void onLoadMoreCertificates(RefreshLayout refreshLayout) {
        if (presenter != null) {
            presenter.loadCertificateList(false, 10, searchKeyword);
        }
    }

    /**
     * Trims the input and reloads only when the trimmed text differs from the stored keyword. For
     * example, "  abc " after a search for "abc" causes no reload, while clearing the field back
     * to "" does. The adapter also receives the keyword before autoRefresh starts the new first
     * page.
     */
    private void performSearch() {
        String value = mSearchTopSearch.getText().toString().trim();
        KeyboardUtils.hideKeyboard(this);
        if (!TextUtils.equals(searchKeyword, value)) {
            searchKeyword = value;
            if (adapter != null) {
                adapter.setKeyword(value);
            }
            if (mMyCertificateListRecycleSmartview != null) {
                mMyCertificateListRecycleSmartview.autoRefresh();
            }
        }
    }

    /**
     * The progress dialog is shown before the request; showCertificateDetail or showDetailError
     * dismisses it. If the presenter field is null, a new one is created and attached first.
     */
    private void requestCertificateDetail(String id) {
        com.maning.mndialoglibrary.MProgressDialog.showProgress(this);
        if (presenter == null) {
            presenter = new CertificatePresenter(apiClient, appUtils);
            presenter.attachView(this);
        }
        presenter.getMyCertificateDetail(id);
    }

    /**
     * Writes the same "isSearch" key that initData reads, so the two must stay in step.
     */
    public static Intent createIntent(Context context, Boolean isSearchMode) {
        Intent intent = new Intent(context, MyCertificateActivity.class);
        intent.putExtra("isSearch", isSearchMode);
        return intent;
    }
}

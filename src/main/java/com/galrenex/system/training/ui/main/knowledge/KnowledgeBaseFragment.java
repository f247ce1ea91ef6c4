/*
 * Knowledge article list, driven by KnowledgeBasePresenter, which calls back through the
 * KnowledgeBaseView methods. Each list read starts from the refresh layout: a keyword search, a
 * type choice, clearing the type and the first showing of the tab all call autoRefresh, which runs
 * onRefresh and query. Load more asks the presenter for further rows. The replaceRows flag, set
 * before each request, tells showKnowledgeBases whether to replace the shown rows or append to
 * them. Article types are fetched only on the first filter click; they fill the shared types list
 * that the type popup is built from.
 */
package com.galrenex.system.training.ui.main.knowledge;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysator.riverchief.framework.base.BaseFragment;
import com.cysator.riverchief.framework.bean.KnowledgeBaseListBean;
import com.cysator.riverchief.framework.bean.KnowledgeTypeListBean;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.edit.ClearEditText;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.cysator.riverchief.framework.util.view.DragFloatActionButton;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.system.training.ui.feedback.creat.FeedBackCreatActivity;
import com.galrenex.system.training.ui.web.TrainingWebActivity;
import com.galrenex.system.training.util.knowledge.KnowledgeTypePopupWindow;
import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Knowledge tab: the knowledge articles, searched by keyword and filtered by type, paged with pull
 * to refresh and load more. An article opens its detail page; the floating button opens feedback.
 */
public class KnowledgeBaseFragment extends BaseFragment implements KnowledgeBaseView {

    @BindView(R.id.knowledge_fragment_parent)
    LinearLayout mParent;
    @BindView(R.id.knowledge_title_bar_guider)
    TextView mKnowledgeTitleBarGuider;
    @BindView(R.id.knowledge_tilte)
    TextView mKnowledgeTilte;
    @BindView(R.id.knowledge_filter)
    ImageView mKnowledgeFilter;
    @BindView(R.id.knowledge_top_search)
    ClearEditText mKnowledgeTopSearch;
    @BindView(R.id.knowledge_search_group)
    LinearLayout mKnowledgeSearchGroup;
    @BindView(R.id.knowledge_recycle_empt_tv)
    TextView mKnowledgeRecycleEmptTv;
    @BindView(R.id.knowledge_recycle_empt)
    LinearLayout mKnowledgeRecycleEmpt;
    @BindView(R.id.knowledge_recycle)
    RecyclerView mKnowledgeRecycle;
    @BindView(R.id.knowledge_recycle_smartview)
    SmartRefreshLayout mKnowledgeRecycleSmartview;
    @BindView(R.id.knowledge_recycle_10dp)
    TextView mGray10dp;
    @BindView(R.id.knowledge_recycle_filter_group)
    LinearLayout mFilterGroup;
    @BindView(R.id.knowledge_recycle_filter_value)
    TextView mFiltervalue;
    @BindView(R.id.knowledge_recycle_number)
    TextView mFilterCount;
    @BindView(R.id.knowledge_creat_parent)
    DragFloatActionButton mKnowledgeCreatParent;
    @BindView(R.id.knowledge_recycle_empt_img)
    ImageView mKnowledgeRecycleEmptImg;

    /**
     * Created and attached in initView; several handlers check it for null because they can run
     * before that.
     */
    private KnowledgeBasePresenter presenter;
    private KnowledgeBaseAdapter adapter;
    /**
     * Handed to the adapter once in initView; rows later reach the screen only by changing this
     * list and calling notifyDataSetChanged.
     */
    private final List<KnowledgeBaseListBean.DataBean.RecordsBean> records = new ArrayList<>();
    /**
     * Filled by showKnowledgeTypes; the popup is built from this list, so it stays empty until the
     * first filter click has loaded it.
     */
    private final List<KnowledgeTypeListBean.DataBean> types = new ArrayList<>();
    private KnowledgeTypePopupWindow typePopup;
    /**
     * Search text sent with every list request; an empty value is sent when nothing has been
     * searched.
     */
    private String keyword = "";
    /**
     * Id of the chosen type; an empty value means no type filter.
     */
    private String typeId = "";
    /**
     * The next list result replaces the rows shown instead of being appended to them.
     */
    private boolean replaceRows = true;
    /**
     * The type popup opens as soon as the types requested by a filter click arrive.
     */
    private boolean showTypesWhenLoaded = false;
    /**
     * Set on the first lazy load so that showing the tab again does not read the list again.
     */
    private boolean loaded = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_knowledge_base;
    }

    @Override
    protected void initView() {
        super.initView();
        StatusBarPadding.apply(mKnowledgeTitleBarGuider, getActivity());
        mKnowledgeTilte.setText(getString(R.string.hsc_knowledge_base));
        mFilterGroup.setVisibility(View.GONE);
        mKnowledgeRecycleEmpt.setVisibility(View.GONE);
        mKnowledgeRecycleEmptTv.setText(getString(R.string.no_content_found));

        // The presenter must be attached before any list request, because results come back
        // through this fragment's view methods.
        presenter = new KnowledgeBasePresenter(apiClient, appUtils);
        presenter.attachView(this);

        adapter = new KnowledgeBaseAdapter();
        // Must happen before any rows arrive: showKnowledgeBases only fills records and notifies
        // the adapter.
        adapter.setNewData(records);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        mKnowledgeRecycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        mKnowledgeRecycle.setAdapter(adapter);

        mKnowledgeRecycleSmartview.setOnRefreshListener(this::onRefresh);
        mKnowledgeRecycleSmartview.setOnLoadMoreListener(this::onLoadMore);

        mKnowledgeTopSearch.setOnEditorActionListener(this::onEditorAction);
        mKnowledgeCreatParent.setOnClickListener(v -> openFeedback());
    }

    /**
     * The list loads the first time the tab is shown.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (!loaded && presenter != null) {
            loaded = true;
            // autoRefresh starts the layout's refresh, which runs onRefresh and so query.
            mKnowledgeRecycleSmartview.autoRefresh();
        }
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        query();
    }

    /**
     * Keeps the current keyword and type and appends what comes back to the rows already shown.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        if (presenter != null) {
            replaceRows = false;
            // The second argument is false here and true in query; those are the only two calls.
            presenter.loadKnowledgeList(false, false, keyword, typeId);
        }
    }

    /**
     * Reads the first page again for the current keyword and type.
     */
    private void query() {
        if (presenter != null) {
            replaceRows = true;
            presenter.loadKnowledgeList(false, true, keyword, typeId);
        }
    }

    /**
     * Only the keyboard's search action is handled; returning true consumes it, and any other
     * action is passed on.
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                AppUtils.hideKeyboard(activity);
            }
            // A null text counts as an empty keyword; the text is trimmed, so spaces alone also
            // clear the search.
            keyword = mKnowledgeTopSearch.getText() == null ? "" : mKnowledgeTopSearch.getText().toString().trim();
            adapter.setKeyword(keyword);
            mKnowledgeRecycleSmartview.autoRefresh();
            return true;
        }
        return false;
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.item_fragment_knowledge_parent && ClickUtils.isClickAllowed()) {
            // The field is used because the listener's parameter hides it; a null item means the
            // position no longer has a row, and nothing opens.
            KnowledgeBaseListBean.DataBean.RecordsBean item = this.adapter.getItem(position);
            if (item != null && getActivity() != null) {
                startActivity(TrainingWebActivity.newKnowledgeIntent(getActivity(), item.getId()));
            }
        }
    }

    private void openFeedback() {
        if (ClickUtils.isClickAllowed()) {
            openActivity(FeedBackCreatActivity.class);
        }
    }

    @OnClick({R.id.knowledge_filter, R.id.knowledge_recycle_close})
    public void onClick(View view) {
        switch (view.getId()) {
            // The first click sets showTypesWhenLoaded, shows a progress dialog and requests the
            // types; the popup then opens from showKnowledgeTypes. Later clicks open it at once
            // from the list already loaded.
            case R.id.knowledge_filter:
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                if (types.isEmpty()) {
                    showTypesWhenLoaded = true;
                    MProgressDialog.showProgress(getActivity());
                    presenter.loadKnowledgeTypes();
                } else {
                    showTypePopup();
                }
                break;
            case R.id.knowledge_recycle_close:
                // Clearing the type hides the filter bar, resets the popup's selection to match,
                // and reads the first page again without a type.
                typeId = "";
                mFilterGroup.setVisibility(View.GONE);
                if (typePopup != null) {
                    typePopup.resetSelection();
                }
                mKnowledgeRecycleSmartview.autoRefresh();
                break;
            default:
                break;
        }
    }

    private void showTypePopup() {
        if (getActivity() == null) {
            return;
        }
        // Created once and kept, so later openings show the same popup and its selection.
        if (typePopup == null) {
            typePopup = new KnowledgeTypePopupWindow(getActivity(), types, this::onTypeSelected);
        }
        typePopup.showAtBottom(mParent);
    }

    private void onTypeSelected(String id, String name) {
        // A null id is stored as empty, which removes the type filter.
        typeId = id == null ? "" : id;
        mFiltervalue.setText(name);
        // The count stays blank until the new list result writes it.
        mFilterCount.setText("");
        mFilterGroup.setVisibility(View.VISIBLE);
        mKnowledgeRecycleSmartview.autoRefresh();
    }

    @Override
    public void showKnowledgeTypes(List<KnowledgeTypeListBean.DataBean> typeList) {
        // The types list is replaced on every result, but the popup opens only when a filter click
        // asked for it.
        MProgressDialog.dismissProgress();
        types.clear();
        types.addAll(typeList);
        if (showTypesWhenLoaded) {
            showTypesWhenLoaded = false;
            // An empty type list shows the "no content" toast instead of an empty popup.
            if (types.isEmpty()) {
                MToast.makeTextShort(getActivity(), getString(R.string.no_content_found));
            } else {
                showTypePopup();
            }
        }
    }

    @Override
    public void showKnowledgeBases(boolean isRename, boolean isNoMoreData, List<KnowledgeBaseListBean.DataBean.RecordsBean> recordsBeanList) {
        // Rows are also dropped when isRename is true, even on load more. A null list only clears
        // or keeps the rows, and still ends the spinner.
        if (replaceRows || isRename) {
            records.clear();
        }
        if (recordsBeanList != null) {
            records.addAll(recordsBeanList);
        }
        adapter.notifyDataSetChanged();
        // Whichever indicator is running is closed: a refresh also stores whether more pages
        // exist, a load-more passes that with its finish.
        if (mKnowledgeRecycleSmartview.isRefreshing()) {
            mKnowledgeRecycleSmartview.finishRefresh(0, true);
            mKnowledgeRecycleSmartview.setNoMoreData(isNoMoreData);
        } else {
            mKnowledgeRecycleSmartview.finishLoadMore(0, true, isNoMoreData);
        }
        // With more pages to read the count is a lower bound, shown with a "+".
        mFilterCount.setText(records.size() + (isNoMoreData ? "" : "+") + " " + getString(R.string.tiao));
        updateEmptyView();
    }

    @Override
    public void showTypesError(String msg) {
        MProgressDialog.dismissProgress();
        // Clears the pending request so that a later types result does not open the popup by
        // itself.
        showTypesWhenLoaded = false;
        MToast.makeTextShort(getActivity(), msg);
    }

    @Override
    public void showListError(String msg) {
        Logger.log(msg);
        // Ends whichever indicator is running as failed; the rows already shown are kept.
        if (mKnowledgeRecycleSmartview.isRefreshing()) {
            mKnowledgeRecycleSmartview.finishRefresh(false);
        } else {
            mKnowledgeRecycleSmartview.finishLoadMore(false);
        }
        MToast.makeTextShort(getActivity(), msg);
        updateEmptyView();
    }

    private void updateEmptyView() {
        // The empty view follows the rows held, so after an error it shows only if no earlier rows
        // remain.
        mKnowledgeRecycleEmpt.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        // The popup is closed here so that it is not left showing after the fragment is destroyed.
        if (typePopup != null && typePopup.isShowing()) {
            typePopup.dismiss();
        }
    }
}

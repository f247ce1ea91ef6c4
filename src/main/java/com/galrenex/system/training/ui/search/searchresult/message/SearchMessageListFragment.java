/*
 * Shows the message records that match a search keyword in a pull-to-refresh list hosted by
 * SearchResultsActivity. initView builds a MessageListPresenter from the host's user data and
 * config and attaches this fragment as its view. setupList then wires the adapter and gestures and
 * calls autoRefresh, so the first load goes through onRefreshData. Refresh and load-more call
 * presenter.loadMessages with the keyword, and results come back through onRecordsLoaded or
 * onLoadFailed, which merge into one records list shared with the adapter. The keyword survives
 * recreation under the key "mKeyWord" through onSaveInstanceState and onRestoreState.
 */
package com.galrenex.system.training.ui.search.searchresult.message;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysator.riverchief.framework.base.BaseFragment;
import com.cysator.riverchief.framework.bean.MessageContentList;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.galrenex.system.training.ui.message.detail.MessageDetailActivity;
import com.galrenex.system.training.ui.message.list.MessageListAdapter;
import com.galrenex.system.training.ui.message.list.MessageListPresenter;
import com.galrenex.system.training.ui.message.list.MessageListView;
import com.galrenex.system.training.ui.search.searchresult.SearchResultsActivity;
import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchMessageListFragment extends BaseFragment implements MessageListView {

    @BindView(R.id.search_message_fragment_nodeta)
    TextView mSearchMessageFragmentNodeta;
    @BindView(R.id.search_message_fragment_empt)
    LinearLayout mSearchMessageFragmentEmpt;
    @BindView(R.id.search_message_fragment_recycle)
    RecyclerView mSearchMessageFragmentRecycle;
    @BindView(R.id.search_message_fragment_smartview)
    SmartRefreshLayout mSearchMessageFragmentSmartview;



    /**
     * The adapter gets this list in setupList. Later results only clear it or add to it, followed
     * by notifyDataSetChanged, so the same list object is kept for the fragment's whole life.
     */
    private List<MessageContentList.DataBean.RecordsBean> records = new ArrayList<>();
    /**
     * Set in initView. While it is null, item clicks, toasts and bus events are ignored.
     */
    private SearchResultsActivity resultsActivity ;
    private MessageListPresenter presenter;
    /**
     * Search text given to the adapter when it is built and sent with every load request. It is
     * restored from saved state.
     */
    private String keyWord;
    private MessageListAdapter adapter;

    /**
     * Used on recreation. keyWord stays null here unless onRestoreState finds a non-empty saved
     * value.
     */
    public SearchMessageListFragment(){
        setFragmentIndex(0);
    }
    @SuppressLint("ValidFragment")
    public SearchMessageListFragment(String keyWord) {
        setFragmentIndex(0);
        this.keyWord = keyWord;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_message;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // Bundle.getString returns the "" default for a missing or null value, so a null saved
        // keyword never replaces the current one.
        if (savedInstanceState != null) {
            String keyword = savedInstanceState.getString("mKeyWord", "");
            if (!TextUtils.isEmpty(keyword)) {
                this.keyWord = keyword;
                // If the adapter is not built yet, setupList later reads the restored keyWord from
                // the field. Nothing is reloaded here, only redrawn.
                if (adapter!=null){
                    adapter.setMsgType(keyword);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }



    @Override
    protected void initView() {
        super.initView();
        // If there is no activity, nothing below runs and presenter stays null, so the refresh and
        // load-more handlers do nothing.
        resultsActivity = (SearchResultsActivity) getActivity();
        if (resultsActivity == null) {
            return;
        }
        mSearchMessageFragmentNodeta.setText(R.string.no_content_found);
        // A new presenter is made on every initView call, while the adapter below is built only
        // once.
        presenter = new MessageListPresenter(resultsActivity.userData, resultsActivity.userConfig);
        presenter.attachView(this);
        // This guard stops a repeated initView from building a second adapter and re-registering
        // listeners.
        if (adapter == null)
            setupList();
    }


    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Looks up the record by position through the field. A null record or a missing host ends
        // the click.
        MessageContentList.DataBean.RecordsBean item = this.adapter.getItem(position);
        if (item == null || resultsActivity == null)
            return;
        switch (view.getId()) {
            // The delete button only asks the presenter to delete by message id. The local list
            // isn't changed here.
            case R.id.item_message_list_delect:
                if (presenter != null)
                    presenter.deleteMessage(item.getMsgId());
                break;
            case R.id.item_message_list_parent:
                if (ClickUtils.isValidClick()) {
                    // Only the exact string "1" counts as unread. Null or any other value is
                    // passed on as read.
                    boolean isUnRead = TextUtils.equals("1", item.getUnReadFlag());
                    startActivity(MessageDetailActivity.newIntent(resultsActivity, item.getMsgId(),
                            item.getSubMsgName(), item.getMsgSubtype(), item.getParams(), item.getCreateTime(), item.getTitile(), item.getMsgContent(), isUnRead));
                }
                break;
        }
    }
    /**
     * The final autoRefresh makes the first page load through onRefreshData, using the keyword the
     * adapter was built with.
     */
    private void setupList() {
        adapter = new MessageListAdapter(keyWord);
        adapter.setNewData(records);
        adapter. setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        mSearchMessageFragmentRecycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSearchMessageFragmentRecycle.setAdapter(adapter);
        mSearchMessageFragmentSmartview.setOnRefreshListener(refreshLayout -> {
            onRefreshData(refreshLayout);
        });

        mSearchMessageFragmentSmartview.setOnLoadMoreListener(refreshLayout -> {
            onLoadMoreData(refreshLayout);
        });
        mSearchMessageFragmentSmartview.autoRefresh();
    }
    /**
     * The true flag marks a refresh. Because the layout is refreshing when results arrive,
     * onRecordsLoaded clears the old records first.
     */
    private void onRefreshData(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {

        if (presenter != null)
            presenter.loadMessages(true, null, keyWord);
    }

    private void onLoadMoreData(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        if (presenter != null)
            presenter.loadMessages(false, null, keyWord);
    }

    /**
     * The empty view and the list are never shown together. Zero records shows the no-content text
     * set in initView.
     */
    private void updateEmptyView() {
        if (records.size() > 0) {
            mSearchMessageFragmentEmpt.setVisibility(View.GONE);
            mSearchMessageFragmentRecycle.setVisibility(View.VISIBLE);
        } else {
            mSearchMessageFragmentEmpt.setVisibility(View.VISIBLE);
            mSearchMessageFragmentRecycle.setVisibility(View.GONE);
        }
    }
    /**
     * Posts event code 111704 on the default EventBus, then refreshes. Before the views are bound,
     * nothing is posted.
     */
    @Override
    public void onRefreshRequested() {
        if (mSearchMessageFragmentSmartview != null) {
            EventBus.getDefault().post(new EventCenter(111704));
            mSearchMessageFragmentSmartview.autoRefresh();
        }
    }
    @Override
    public void showMessage(String message) {
        if (resultsActivity != null) {
            Logger.log(message);
            com.maning.mndialoglibrary.MToast.makeTextShort(resultsActivity, message);
        }
    }


    @Override
    protected void onEventReceived(EventCenter eventCenter) {
        super.onEventReceived(eventCenter);
        if (resultsActivity == null)
            return ;
        int code = eventCenter.getEventCode();
        HashMap<String, Object> map = (HashMap) eventCenter.getData();
        // A refresh happens only when the code is 111701 and the payload map holds a String under
        // "msgType". Any other event is ignored.
        if (map != null && map.get("msgType") instanceof String && code==111701){
            if (mSearchMessageFragmentSmartview != null) {
                mSearchMessageFragmentSmartview.autoRefresh();
            }
        }
    }

    /**
     * isRefreshing decides both whether old records are dropped and which finish call runs, so it
     * is read before finishRefresh. Example: a refresh returning 10 records leaves 10, and a
     * following load-more with 5 leaves 15.
     */
    @Override
    public void onRecordsLoaded(boolean hasNoMore, List<MessageContentList.DataBean.RecordsBean> records) {
        if (presenter != null) {
            if (mSearchMessageFragmentSmartview.isRefreshing())
                this.records.clear();
            this.records.addAll(records);
            adapter.notifyDataSetChanged();
            // On refresh, the no-more flag is set separately. On load-more, it is passed inside
            // finishLoadMore.
            if (mSearchMessageFragmentSmartview.isRefreshing()) {
                mSearchMessageFragmentSmartview.finishRefresh(0, true);
                mSearchMessageFragmentSmartview.setNoMoreData(hasNoMore);
            } else {
                mSearchMessageFragmentSmartview.finishLoadMore(0, true, hasNoMore);
            }
            updateEmptyView();
        }
    }

    /**
     * Ends whichever gesture is active as failed and keeps the records already shown. The empty
     * view then reflects those records.
     */
    @Override
    public void onLoadFailed(String error) {
        if (presenter != null) {
            Logger.log(error);
            if (mSearchMessageFragmentSmartview.isRefreshing())
                mSearchMessageFragmentSmartview.finishRefresh(false);
            else
                mSearchMessageFragmentSmartview.finishLoadMore(false);
            updateEmptyView();
        }
    }

    /**
     * Pairs with the attachView in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Pairs with onRestoreState. A null keyWord is saved as null, which restore treats as absent.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mKeyWord", this.keyWord);

    }

    /**
     * These callbacks have empty bodies, so such updates don't touch the list.
     */
    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> list) {
    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> list) {
    }

    public void onRequestStart() {
    }

    public void onRequestFinish() {
    }

}

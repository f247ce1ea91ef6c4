/*
 * Activity that shows one message type's records in a pull-to-refresh list, with open-detail and
 * delete actions on each item. initView reads the type from the intent, attaches a
 * MessageListPresenter, and then sets up the list, whose autoRefresh starts the first load.
 * Refresh and load-more gestures ask the presenter for messages. The presenter answers through
 * onRecordsLoaded or onLoadFailed, which read the refresh layout's state to tell a refresh from a
 * load-more. An incoming event with code 111701 also triggers a refresh.
 */
package com.galrenex.system.training.ui.message.list;

import android.app.Activity;
import android.content.Intent;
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
import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.bean.MessageContentList;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.galrenex.system.training.ui.message.detail.MessageDetailActivity;
import com.galrenex.system.training.ui.message.setting.MessageSettingActivity;
import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MessageListlActivity extends BaseActivity implements MessageListView {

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
    @BindView(R.id.message_list_empt)
    LinearLayout mMessageListEmpt;
    @BindView(R.id.message_list_news_list)
    RecyclerView mMessageListNewsList;
    @BindView(R.id.message_list_smartview)
    SmartRefreshLayout mMessageListSmartview;

    /**
     * This list is handed to the adapter in setupViews. onRecordsLoaded edits it in place and then
     * calls notifyDataSetChanged.
     */
    private List<MessageContentList.DataBean.RecordsBean> records = new ArrayList<>();

    private MessageListAdapter adapter;

    private MessageListPresenter presenter;

    /**
     * Read from the intent in initView, and null if the extra is absent. It is passed to every
     * loadMessages call and to the settings screen.
     */
    private String msgType;

    /**
     * The extra keys "msgType" and "msgTypeName" must match the keys initView reads back.
     */
    public static Intent newIntent(Activity from, String msgType, String msgTypeName) {

        Intent intent = new Intent(from, MessageListlActivity.class);

        intent.putExtra("msgType", msgType);
        intent.putExtra("msgTypeName", msgTypeName);

        return intent;
    }

    /**
     * Exactly one of the list and the empty layout is visible. With 0 records the empty layout
     * shows, and with 1 or more the list shows.
     */
    private void updateEmptyState() {
        if (records.size() > 0) {
            mMessageListNewsList.setVisibility(View.VISIBLE);
            mMessageListEmpt.setVisibility(View.GONE);
        } else {
            mMessageListNewsList.setVisibility(View.GONE);
            mMessageListEmpt.setVisibility(View.VISIBLE);
        }
    }

    private void setupViews() {
        adapter = new MessageListAdapter();
        adapter.setNewData(records);

        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));


        mMessageListNewsList.setLayoutManager(new LinearLayoutManager(this));
        mMessageListNewsList.setAdapter(adapter);

        mMessageListSmartview.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        mMessageListSmartview.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));

        // autoRefresh fires the refresh listener set above, so the first page is requested through
        // onRefresh. This is why the listeners are registered before this call.
        mMessageListSmartview.autoRefresh();
    }


    /**
     * Looks the item up through the adapter field rather than the lambda parameter. A null item
     * leaves the click ignored.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        MessageContentList.DataBean.RecordsBean item = this.adapter.getItem(position);

        if (item != null) {
            switch (view.getId()) {
                case R.id.item_message_list_parent:
                    //详情
                    if (ClickUtils.isClickAllowed()) {

                        String unReadFlag = item.getUnReadFlag();
                        // Only the exact string "1" counts as unread. Any other value, including
                        // null, gives false, because TextUtils.equals accepts null.
                        boolean b = TextUtils.equals("1", unReadFlag);

                        Intent intent = MessageDetailActivity.newIntent(this,
                                item.getMsgId(),
                                item.getSubMsgName(),
                                item.getMsgSubtype(),
                                item.getParams(),
                                item.getCreateTime(),
                                item.getTitile(),
                                item.getMsgContent(),
                                b);

                        startActivity(intent);

                    }
                    break;
                case R.id.item_message_list_delect:
                    if (presenter != null) {
                        // Only the presenter is asked to delete. The local records list is not
                        // changed here.
                        presenter.deleteMessage(item.getMsgId());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        if (presenter != null) {
            // The first argument is true for a pull-to-refresh and false for load-more, and the
            // third argument is always null from this screen.
            presenter.loadMessages(true, msgType, null);
        }
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        if (presenter != null) {
            presenter.loadMessages(false, msgType, null);
        }
    }


    @Override
    public void onRefreshRequested() {
        // The refresh layout is null once the bindings are cleared, so this check skips the work
        // after unbinding. The event is posted before the refresh starts.
        if (mMessageListSmartview != null) {
            EventBus.getDefault().post(new EventCenter(111704));
            mMessageListSmartview.autoRefresh();
        }
    }

    @Override
    public void showMessage(String msg) {
        // The same null check on the refresh layout keeps the toast from showing after the views
        // are unbound.
        if (mMessageListSmartview != null) {
            Logger.log(msg);
            com.maning.mndialoglibrary.MToast.makeTextShort(this, msg);
        }
    }

    @Override
    protected void initView() {
        // Order matters: msgType must be read and the presenter attached before setupViews,
        // because autoRefresh there leads to loadMessages, which uses both.
        StatusBarPadding.apply(mNativeTitleBarGuider, this);

        Intent extras = getIntent();
        if (extras != null) {
            msgType = extras.getStringExtra("msgType");
            String msgTypeName = extras.getStringExtra("msgTypeName");

            mNativeTitleBarText.setText(msgTypeName);
        }

        presenter = new MessageListPresenter(apiClient, appUtils);

        presenter.attachView(this);


        mNativeTitleBarBack.setVisibility(View.VISIBLE);
        mNativeTitleRigthImg.setVisibility(View.VISIBLE);

        mNativeTitleRigthImg.setImageResource(R.mipmap.icon_bar_setting);

        setupViews();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_list;
    }

    /**
     * Only event code 111701 is acted on here. It starts the same auto-refresh as the first load.
     */
    @Override
    protected void onEventReceived(EventCenter eventCenter) {
        super.onEventReceived(eventCenter);

        if (eventCenter.getEventCode() == 111701) {
            if (mMessageListSmartview != null) {
                mMessageListSmartview.autoRefresh();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching the presenter cancels its pending work so that no callbacks reach this
        // destroyed activity.
        super.onDestroy();

        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @OnClick({R.id.native_title_bar_back, R.id.native_title_rigth_img, R.id.native_title_bar_text})
    public void onViewClicked(View view) {
        // The title text is also bound to this method, but it has no case, so its clicks fall
        // through to default and do nothing. The settings screen opens only when ClickUtils allows
        // the click.
        switch (view.getId()) {
            case R.id.native_title_bar_back:
                finish();
                break;
            case R.id.native_title_rigth_img:
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = MessageSettingActivity.createIntent(this, msgType);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    /**
     * mMessageListSmartview.isRefreshing() decides whether the old records are cleared first and which
     * finishing call runs. hasNoMore is passed straight to that call. A null records list
     * throws from addAll.
     */
    @Override
    public void onRecordsLoaded(boolean hasNoMore,
                                List<MessageContentList.DataBean.RecordsBean> records) {
        // For example, a refresh with 5 old records and 20 new ones leaves 20, and a load-more
        // with 20 old records and 10 new ones leaves 30.
        if (mMessageListSmartview != null) {
            if (mMessageListSmartview.isRefreshing()) {
                this.records.clear();
            }

            this.records.addAll(records);

            adapter.notifyDataSetChanged();

            // isRefreshing is read again after addAll and still gives the same answer, because no
            // finish call has run yet in this method.
            if (mMessageListSmartview.isRefreshing()) {
                mMessageListSmartview.finishRefresh(0, true);
                mMessageListSmartview.setNoMoreData(hasNoMore);
            } else {
                mMessageListSmartview.finishLoadMore(0, true, hasNoMore);
            }

            updateEmptyState();
        }
    }

    @Override
    public void onLoadFailed(String msg) {
        // The records are left unchanged, so the list keeps whatever it showed before, and the
        // failed refresh or load-more is only closed with a failure state.
        if (mMessageListSmartview != null) {
            if (mMessageListSmartview.isRefreshing()) {
                mMessageListSmartview.finishRefresh(false);
            } else {
                mMessageListSmartview.finishLoadMore(false);
            }
            updateEmptyState();
            Logger.log(msg);
        }
    }


    /**
     * Both of these bus-event hooks are left without any action on this screen.
     */
    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> busEvent) {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> saveEvent) {

    }

}

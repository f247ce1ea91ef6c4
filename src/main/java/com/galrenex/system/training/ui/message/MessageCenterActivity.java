/*
 * Categories load in onResume and again when one of two event codes arrives. Each load cancels the
 * one before it, so only the latest response fills the list. loadCategories sends the request, and
 * the response is turned into a fastjson array and passed to showCategories. showCategories
 * rebuilds the list that the adapter shares and switches between the list and the empty view.
 * Errors and non-200 codes clear the list and show a toast. A tapped row passes its msgType and
 * msgTypeName to the message list screen.
 */
package com.galrenex.system.training.ui.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.bean.MssageCategoriesInfoListBean;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.galrenex.system.training.ui.message.list.MessageListlActivity;
import com.galrenex.training.R;
import com.maning.mndialoglibrary.MToast;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The message centre: one row per message category with its unread count; a row opens the
 * category's message list. Each category the server returns carries msgType, msgTypeName and
 * unReadCount.
 */
public class MessageCenterActivity extends BaseActivity {

    /**
     * The adapter is given this list in initView, and showCategories rebuilds it in place.
     */
    private final List<JSONObject> categories = new ArrayList<>();
    private CategoryAdapter adapter;
    private RecyclerView list;
    private TextView emptyView;
    /**
     * The latest category request. It is cancelled before a new one starts and in onDestroy, so no
     * result arrives after the activity is gone.
     */
    private Subscription subscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        StatusBarPadding.apply(findViewById(R.id.native_title_bar_guider), this);
        ((TextView) findViewById(R.id.native_title_bar_text)).setText(R.string.message);
        ImageView back = findViewById(R.id.native_title_bar_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(v -> finish());

        list = findViewById(R.id.message_center_list);
        emptyView = findViewById(R.id.message_center_empt);
        adapter = new CategoryAdapter();
        adapter.setNewData(categories);
        // Only the row parent view registered in convert reports these clicks, and its position is
        // used to look up the category.
        adapter.setOnItemChildClickListener((a, view, position) -> openCategory(position));
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The load runs on every resume, so unread counts change after returning from a category's
        // list.
        loadCategories();
    }

    /**
     * A message read (111701) or deleted (111704) elsewhere changes the unread counts.
     */
    @Override
    protected void onEventReceived(EventCenter eventCenter) {
        int code = eventCenter.getEventCode();
        if (code == 111701 || code == 111704) {
            loadCategories();
        }
    }

    private void openCategory(int position) {
        JSONObject category = adapter.getItem(position);
        // A null item is skipped, and ClickUtils.canClick filters repeat taps.
        if (category != null && ClickUtils.canClick()) {
            startActivity(MessageListlActivity.newIntent(this, category.getString("msgType"),
                    category.getString("msgTypeName")));
        }
    }

    private void loadCategories() {
        // Cancelling first keeps an older, slower response from replacing a newer one.
        RxUtils.unsubscribe(subscription);
        JSONObject params = new JSONObject();
        params.put("userId", UserPrefs.getInstance().getUserId());
        params.put("app", "1");
        subscription = apiClient.queryMessageCategories(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<MssageCategoriesInfoListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("queryMessageCategories onError==" + e.getMessage());
                        // A failed request empties the list and shows the empty view, even if
                        // categories were shown before.
                        showCategories(null);
                        MToast.makeTextShort(MessageCenterActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(MssageCategoriesInfoListBean bean) {
                        if (bean.getCode() == 200) {
                            // fastjson's toJSON turns the bean's data into a JSON tree. Only an
                            // array is used, and an object or null yields an empty list.
                            Object data = JSON.toJSON(bean.getData());
                            showCategories(data instanceof JSONArray ? (JSONArray) data : null);
                        } else {
                            showCategories(null);
                            MToast.makeTextShort(MessageCenterActivity.this, bean.getMsg());
                        }
                    }
                });
    }

    /**
     * A null argument means no categories. Null elements are skipped, so an array of A, null, B
     * gives two rows. The list and the empty view are always set to opposite visibility.
     */
    private void showCategories(JSONArray data) {
        categories.clear();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                JSONObject category = data.getJSONObject(i);
                if (category != null) {
                    categories.add(category);
                }
            }
        }
        adapter.notifyDataSetChanged();
        list.setVisibility(categories.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(categories.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        RxUtils.unsubscribe(subscription);
        super.onDestroy();
    }

    static class CategoryAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        CategoryAdapter() {
            super(R.layout.item_message_center);
        }

        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            // Registering the row parent as a child click is what routes taps to the listener set
            // in initView.
            helper.addOnClickListener(R.id.item_message_center_parent);
            ((TextView) helper.itemView.findViewById(R.id.item_message_center_name))
                    .setText(item.getString("msgTypeName"));
            TextView count = helper.itemView.findViewById(R.id.item_message_center_count);
            // getIntValue yields 0 when the field is absent, so the badge is hidden. A count of
            // 150 shows "99+", and a count of 5 shows "5".
            int unread = item.getIntValue("unReadCount");
            count.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            count.setText(unread > 99 ? "99+" : String.valueOf(unread));
        }
    }
}

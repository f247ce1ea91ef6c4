/*
 * Shows one month's credit history: totals at the top and a paged list of records below, loaded
 * through CreditsRecordPresenter. initView sets year and month to the current date and attaches
 * the presenter. initRecyclerView then calls autoRefresh, whose listener asks the presenter for
 * page 1, while pulling up asks for the next page. Results come back through showCredits or
 * showError, which end the pending refresh or load-more, replace or extend records, and switch
 * between the list and the empty group. Picking a different month in the year-month picker stores
 * it and refreshes again, and onDestroy detaches the presenter, which cancels any request still
 * running.
 */
package com.galrenex.system.training.ui.credits;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.bean.CreditsRecordBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.system.FormatUtils;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 历史积分
 */

public class CreditsRecordListActivity extends BaseActivity implements CreditsRecordView {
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
    @BindView(R.id.credits_record_list_total_credits)
    TextView mCreditsRecordListTotalCredits;
    @BindView(R.id.credits_record_list_current_month)
    TextView mCreditsRecordListCurrentMonth;
    @BindView(R.id.credits_record_list_current_month_credits)
    TextView mCreditsRecordListCurrentMonthCredits;
    @BindView(R.id.credits_record_list_current_month_sonsumption)
    TextView mCreditsRecordListCurrentMonthSonsumption;
    @BindView(R.id.credits_record_list_empt_group)
    LinearLayout mCreditsRecordListEmptGroup;
    @BindView(R.id.credits_record_list)
    RecyclerView mCreditsRecordList;
    @BindView(R.id.credits_record_smartview)
    SmartRefreshLayout mCreditsRecordSmartview;
    /**
     * Built on the first showDatePicker call and reused after that, so it reopens on whatever
     * month was last selected.
     */
    private TimePickerView timePicker;
    private CreditsRecordAdapter adapter;
    /**
     * Handed to the adapter in initRecyclerView and then changed in place: cleared on refresh,
     * appended to on load-more, each change followed by notifyDataSetChanged.
     */
    private List<CreditsRecordBean.DataBean.DetailPageBean.RecordsBean> records = new ArrayList<>();
    /**
     * Two-digit month and four-digit year strings. They are sent with every request and shown in
     * the month title, and stay empty until initView fills them.
     */
    private String month = "";
    private String year = "";
    private CreditsRecordPresenter presenter;

    private void showDatePicker() {
        if (timePicker == null) {
            final Calendar calendar = Calendar.getInstance();
            Calendar startDate = Calendar.getInstance();
            // Earliest month the picker offers. The end of the range is now, so future months
            // cannot be chosen.
            startDate.set(2010, Calendar.JANUARY, 1);

            TimePickerBuilder builder = new TimePickerBuilder(mContext,
                    (Date date, View v) -> onDatePicked(date, v));
            builder.setDate(calendar);
            builder.setRangDate(startDate, calendar);
            builder.setLayoutRes(R.layout.pickerview_clock_in_ymd, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                    TextView ivCancel = v.findViewById(R.id.iv_cancel);
                    tvSubmit.setOnClickListener((View vx) -> onConfirm(vx));
                    ivCancel.setOnClickListener((View vx) -> onCancel(vx));
                }

                // Confirm differs from cancel only by the returnData() call made before dismiss().
                private void onConfirm(View vx) {
                    // returnData hands the selected date to the listener given to the builder,
                    // which leads to onMonthSelected. Cancel skips this, so the month stays
                    // unchanged.
                    timePicker.returnData();
                    timePicker.dismiss();
                }

                private void onCancel(View vx) {
                    timePicker.dismiss();
                }
            });
            // only the year and month columns are shown
            builder.setType(new boolean[]{true, true, false, false, false, false});
            builder.setContentTextSize(18);
            // Labels are given for all six columns even though setType shows only the first two.
            builder.setLabel(getString(R.string.year), getString(R.string.month), getString(R.string.day),
                    getString(R.string.hour), getString(R.string.minute), getString(R.string.second));

            builder.setTextXOffset(0, 0, 0, 40, 0, -40);
            builder.isCenterLabel(false);
            builder.setDividerColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.gray_ebedf5));
            builder.setLineSpacingMultiplier(2.5f);
            timePicker = builder.build();
        }
        timePicker.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credits_record_list;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected void initView() {
        StatusBarPadding.apply(mNativeTitleBarGuider, this);
        mNativeTitleBarBack.setVisibility(View.VISIBLE);
        mNativeTitleBarText.setText(getString(R.string.credits_record));
        // Both values must be set before initRecyclerView, because its autoRefresh makes the first
        // request with them.
        year = FormatUtils.formatNow("yyyy");
        month = FormatUtils.formatNow("MM");
        // The presenter is created before initRecyclerView, because onRefresh sends nothing while
        // presenter is null.
        presenter = new CreditsRecordPresenter(apiClient, appUtils);
        presenter.attachView(this);
        updateMonthTitle();
        initRecyclerView();
    }

    /**
     * Called after both success and error, so a first load that fails still shows the empty group,
     * while a failed later load leaves the rows already shown.
     */
    private void updateEmptyState() {
        if (records.size() > 0) {
            mCreditsRecordList.setVisibility(View.VISIBLE);
            mCreditsRecordListEmptGroup.setVisibility(View.GONE);
        } else {
            mCreditsRecordList.setVisibility(View.GONE);
            mCreditsRecordListEmptGroup.setVisibility(View.VISIBLE);
        }
    }

    private void initRecyclerView() {
        adapter = new CreditsRecordAdapter();
        adapter.setNewData(records);
        mCreditsRecordList.setLayoutManager(new LinearLayoutManager(this));
        mCreditsRecordList.setAdapter(adapter);
        mCreditsRecordSmartview.setOnRefreshListener((RefreshLayout refreshLayout) -> onRefresh(refreshLayout));
        mCreditsRecordSmartview.setOnLoadMoreListener((RefreshLayout refreshLayout) -> onLoadMore(refreshLayout));
        // Starts the refresh animation and fires onRefresh, which makes the first request.
        mCreditsRecordSmartview.autoRefresh();
    }

    public void onRetry() {

    }

    /**
     * isRefreshing tells which pending state to end: a failed refresh ends the refresh, and
     * anything else is treated as a failed load-more. records is not touched here.
     */
    @Override
    public void showError(String message) {
        if (presenter != null) {
            if (mCreditsRecordSmartview.isRefreshing()) {
                mCreditsRecordSmartview.finishRefresh(false);
            } else {
                mCreditsRecordSmartview.finishLoadMore(false);
            }
        }
        updateEmptyState();
    }

    @Override
    public void showCredits(CreditsRecordBean.DataBean data) {
        if (presenter != null) {
            CreditsRecordBean.DataBean.DetailPageBean detailPage = data.getDetailPage();
            if (mCreditsRecordSmartview.isRefreshing()) {
                mCreditsRecordSmartview.finishRefresh(true);
                records.clear();
            } else {
                mCreditsRecordSmartview.finishLoadMore(true);
            }
            mCreditsRecordListTotalCredits.setText(FormatUtils.formatNumber(data.getTotalScore()));
            mCreditsRecordListCurrentMonthCredits.setText(FormatUtils.formatNumber(data.getIncreaseMonthScore()));
            mCreditsRecordListCurrentMonthSonsumption.setText(FormatUtils.formatNumber(data.getDecreaseMonthScore()));
            // Load-more stays on while pages left exceed the current page. For example, 3 pages
            // with current 2 keeps it on, and current 3 turns it off.
            mCreditsRecordSmartview.setEnableLoadMore(detailPage.getPages() > detailPage.getCurrent());
            records.addAll(detailPage.getRecords());
            adapter.notifyDataSetChanged();

            updateEmptyState();
        }
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        if (presenter != null) {
            presenter.loadRecords(month, year, true);
        }
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // The presenter advances its page counter for this call and steps it back if the request
        // fails.
        presenter.loadRecords(month, year, false);
    }

    private void onDatePicked(Date date, View v) {
        onMonthSelected(date);
    }

    /**
     * Picking the month and year already shown returns at once, with no reload. Any exception from
     * formatting is logged and the selection is dropped.
     */
    private void onMonthSelected(Date date) {
        try {
            String y = FormatUtils.formatDate(date, "yyyy");
            String m = FormatUtils.formatDate(date, "MM");
            if (TextUtils.equals(month, m) && TextUtils.equals(year, y)) {
                return;
            }
            month = m;
            year = y;
            updateMonthTitle();
            mCreditsRecordSmartview.autoRefresh();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    private void updateMonthTitle() {
        try {
            // Rebuilds the yyyy-MM pair from the stored strings and shows it with a dot separator
            // instead. If parsing fails, the title keeps its previous text.
            String date = FormatUtils.convertDateFormat(year + "-" + month, "yyyy-MM", "yyyy.MM");
            mCreditsRecordListCurrentMonth.setText(date);
        } catch (Exception e) {
            Logger.debug(e.getMessage());
        }
    }


    /**
     * Both clicks also pass through ClickUtils.isValidClick, on top of the debouncing listener the
     * binding installs.
     */
    @OnClick({R.id.native_title_bar_back, R.id.credits_record_list_current_month})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.native_title_bar_back:
                if (ClickUtils.isValidClick()) {
                    finish();
                }
                break;
            case R.id.credits_record_list_current_month:
                if (ClickUtils.isValidClick()) {
                    showDatePicker();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> saveEvents) {
    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> updateTypes) {
    }

    public void onDataCleared() {

    }

    /**
     * detachView also unsubscribes the presenter's running request, so a late response cannot
     * reach this destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}

/*
 * Shows a searchable, grouped list of countries and dialing codes and returns the chosen code to
 * the caller. The first initView creates a CountryAreaCodePresenter, shows a progress dialog and
 * requests the area list. showCountryAreaList flattens the groups into allCountries and tags each
 * country with its group name. A search filters allCountries into filteredCountries,
 * groupCountries rebuilds countryGroups from them, and refreshCountryList loads the groups into
 * the adapter and records in sectionTitles where each group starts. A tap returns RESULT_OK with
 * the "CountryCode" extra.
 */
package com.galrenex.system.training.ui.login.countryCode;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import index.bar.config.IndexBar;

import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.bean.CountryAreaCodeBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.cysator.tianchang.threefullcoverage.binding.CountryAreaCodeBinding;
import com.galrenex.system.training.adapter.decoration.GroupDividerDecoration;
import com.galrenex.training.R;

import java.util.ArrayList;
import java.util.List;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;

public class CountryAreaCodeActivity extends BaseActivity implements CountryAreaCodeView {
    private CountryAreaCodeBinding binding;

    private CountryAreaCodePresenter presenter;
    private CountryAreaAdapter adapter;

    /**
     * Groups currently shown; filled from the server first and rebuilt from filteredCountries on
     * each search.
     */
    private List<CountryAreaCodeBean.DataBean> countryGroups = new ArrayList<>();
    /**
     * Every country from the last load, each tagged with its group name; every search filters from
     * this list.
     */
    private List<CountryAreaCodeBean.DataBean.CountrysBean> allCountries = new ArrayList<>();
    private List<CountryAreaCodeBean.DataBean.CountrysBean> filteredCountries = new ArrayList<>();
    /**
     * Maps the adapter position of each group's first row to the group name. The same instance is
     * given to GroupDividerDecoration and the index bar, so it is cleared and refilled in place,
     * not replaced.
     */
    private SparseArray<String> sectionTitles = new SparseArray<>();
    /**
     * Last trimmed search text. It starts empty, so the first filter keeps every country that has
     * a name.
     */
    private String query = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_country_area_code;
    }

    @Override
    protected View createContentView() {
        binding = CountryAreaCodeBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        StatusBarPadding.apply(binding.title.guiderText, this);
        binding.title.backImage.setVisibility(View.VISIBLE);
        binding.title.backImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (ClickUtils.isValidClick()) {
                    finish();
                }
            }
        });
        binding.title.titleText.setText(getString(R.string.select_country_and_region));
        setupRecyclerView();


        // The presenter is created only once, so calling initView again on the same instance does
        // not start a second load.
        if (presenter == null) {
            presenter = new CountryAreaCodePresenter(apiClient, appUtils);
            presenter.attachView(this);
            // showError or showCountryAreaList dismisses this dialog.
            MProgressDialog.showProgress(this, getString(R.string.loading));
            presenter.fetchCountryAreas();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending area request so it does not call back into a finished activity.
        if (presenter != null) presenter.onDestroy();
    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> types) {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> types) {

    }

    public void onDataLoaded() {

    }

    public void onStatusChanged() {

    }

    @Override
    public void showError(String errorMessage) {
        MProgressDialog.dismissProgress();
        MToast.makeTextLong(this, errorMessage);

    }

    @Override
    public void showCountryAreaList(List<CountryAreaCodeBean.DataBean> data) {
        MProgressDialog.dismissProgress();
        countryGroups.clear();
        // An empty list only dismisses the dialog and clears countryGroups.
        if (data.size() > 0) {
            countryGroups.addAll(data);
            allCountries.clear();
            for (CountryAreaCodeBean.DataBean bean : data) {
                String name = bean.getName();
                List<CountryAreaCodeBean.DataBean.CountrysBean> countryList = bean.getCountrys();
                if (null != countryList && countryList.size() > 0) {
                    for (CountryAreaCodeBean.DataBean.CountrysBean countrysBean : countryList) {
                        // Each country records its group name, which groupCountries uses to
                        // rebuild the groups after filtering.
                        countrysBean.setGroupName(name);
                    }
                    allCountries.addAll(countryList);
                }
            }
            // countryGroups still holds the groups as received, so the first display uses the
            // server grouping without regrouping.
            filteredCountries.addAll(allCountries);
            refreshCountryList();
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Search listeners are set up before the adapter exists. The divider decoration and the index
     * bar share sectionTitles with refreshCountryList.
     */
    private void setupRecyclerView() {
        setupSearch();

        adapter = new CountryAreaAdapter(this);
        adapter.setOnItemClickListener((model, position) -> {
            onCountrySelected(model, position);
        });
        binding.list.setLayoutManager(new LinearLayoutManager(this));
        binding.list.setAdapter(adapter);
        binding.list.addItemDecoration(new GroupDividerDecoration(this, sectionTitles));

        IndexBar.IndexBarBuilder builder = new IndexBar.IndexBarBuilder();
        builder.setBackgroundColor(0, Color.parseColor("#ffffff"));
        builder.setIndicatorColor(30, 110, 250);
        builder.setIndicatorTextColor(155, 155, 155);
        builder.setBarBackgroundColor(245, 246, 250);
        builder.setIndicatorBackgroundColor(245, 246, 250);
        builder.setIndicatorLeftMargin(AppUtils.dpToPx(12));
        builder.setIndicatorRightMargin(AppUtils.dpToPx(14));
        builder.setBarWidth(AppUtils.dpToPx(32));
        IndexBar indexBar = builder.build();
        binding.indicator.attach(binding.list, indexBar, sectionTitles);
    }

    private void onCountrySelected(CountryAreaCodeBean.DataBean.CountrysBean bean, int position) {
        if (ClickUtils.isValidClick()) {
            // Only the dialing number goes back to the caller, under the extra key "CountryCode".
            CountryAreaCodeBean.DataBean.CountrysBean itemBean = adapter.getItems().get(position);
            Intent resultData = new Intent();
            resultData.putExtra("CountryCode", itemBean.getNumber());
            setResult(RESULT_OK, resultData);
            finish();
        }
    }

    /**
     * Rebuilds countryGroups from filteredCountries in their order. The first country with a new
     * group name opens a new group, and later countries with a known name are added to the most
     * recently opened group, so one group's countries are expected to be adjacent. Example:
     * A1(G1), A2(G1), B1(G2) gives G1=[A1,A2], G2=[B1].
     */
    private void groupCountries() {
        List<String> groupNames = new ArrayList<>();
        CountryAreaCodeBean.DataBean group = null;
        countryGroups.clear();
        for (CountryAreaCodeBean.DataBean.CountrysBean countrysBean : filteredCountries) {
            String groupName = countrysBean.getGroupName();
            if (!groupNames.contains(groupName)) {
                groupNames.add(groupName);
                group = new CountryAreaCodeBean.DataBean();
                group.setName(groupName);
                List<CountryAreaCodeBean.DataBean.CountrysBean> array = new ArrayList<>();
                array.add(countrysBean);
                group.setCountrys(array);
            } else {
                if (group != null) {
                    List<CountryAreaCodeBean.DataBean.CountrysBean> groupCounts = group.getCountrys();
                    if (groupCounts != null) {
                        groupCounts.add(countrysBean);
                    }
                }
            }
            if (group != null) {
                // The check keeps a group from being added once for each of its countries.
                if (!countryGroups.contains(group)) {
                    countryGroups.add(group);
                }
            }
        }

    }

    /**
     * Rebuilds the adapter rows from countryGroups in order. A group starts at the header count
     * plus the rows already added; with no headers and groups of 3 and 2 countries, the titles
     * land at 0 and 3. A group whose country list is null is skipped and gets no index letter.
     */
    private void refreshCountryList() {
        adapter.getItems().clear();
        sectionTitles.clear();
        List<String> letters = new ArrayList<>();
        for (CountryAreaCodeBean.DataBean countryGroup : countryGroups) {
            if (countryGroup.getCountrys() == null) continue;
            letters.add(countryGroup.getName());
            sectionTitles.put(adapter.getHeaderCount() + adapter.getItems().size(),
                    countryGroup.getName());
            adapter.getItems().addAll(countryGroup.getCountrys());
        }

        // The index bar letters are the group names in display order.
        binding.indicator.setIndicators(letters);
        adapter.notifyDataSetChanged();
    }

    private void setupSearch() {
        binding.input.setOnEditorActionListener((v, actionId, event) -> {
            return onSearchAction(v, actionId, event);
        });

        binding.input.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                                                    int after) {

            }

            // The list is refiltered automatically only when the field becomes empty, which brings
            // back every country; any other text waits for the keyboard search action.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString().trim();
                // Trimmed text equal to the last query, such as the same text with a trailing
                // space added, triggers nothing.
                if (!TextUtils.equals(text, query)) {
                    query = text;
                    if (TextUtils.isEmpty(query)) {
                        filterCountries();
                    }
                }
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });
    }

    private boolean onSearchAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onSearchSubmit();
        }
        // Returning false lets the default editor-action handling still run.
        return false;
    }

    private void onSearchSubmit() {
        filterCountries();
        AppUtils.hideKeyboard(this);
    }

    /**
     * Only countries with a non-empty name are kept, and only when one of the conditions below
     * holds, for example the name or number containing query regardless of case. The result
     * replaces filteredCountries, and then the list is regrouped and redrawn.
     */
    private void filterCountries() {
        List<CountryAreaCodeBean.DataBean.CountrysBean> filteredList = new ArrayList<>();
        for (CountryAreaCodeBean.DataBean.CountrysBean countrysBean : allCountries) {
            String name = countrysBean.getName();
            String number = countrysBean.getNumber();
            if (!TextUtils.isEmpty(name)) {
                if (containsIgnoreCase(name, query) || name.contains(query) ||
                        containsIgnoreCase(number, query) || name.contains(number)) {
                    filteredList.add(countrysBean);
                }
            }
        }
        filteredCountries.clear();
        filteredCountries.addAll(filteredList);
        groupCountries();
        refreshCountryList();
    }

    /**
     * Compares upper-cased copies in Locale.ROOT, so the match does not depend on the device
     * locale; for example "fra" matches "France".
     */
    private boolean containsIgnoreCase(String value, String str) {
        return value.toUpperCase(java.util.Locale.ROOT).
                contains(str.toUpperCase(java.util.Locale.ROOT));
    }
}

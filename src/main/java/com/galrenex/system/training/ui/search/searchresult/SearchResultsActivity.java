/*
 * Shows search results for one keyword as a set of tabbed fragments on a ViewPager. initView reads
 * the keyword and the feedback flag from the launching Intent, then initTabs builds either three
 * tabs (feedback flow) or four, giving each fragment the keyword and its tab index. The public
 * addFeedbackSource checks the shared DataCache list for an identical source; if there is none, it
 * posts an EventBus event carrying the new source and closes with a changed result code. Every
 * close goes through finish, which reports the current resultCode to the caller.
 */
package com.galrenex.system.training.ui.search.searchresult;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.FeedBackDetailBean;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.cache.DataCache;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.google.android.material.tabs.TabLayout;
import com.galrenex.system.training.adapter.TabFragmentAdapter;
import com.galrenex.system.training.ui.search.searchresult.activity.SearchActivityFragment;
import com.galrenex.system.training.ui.search.searchresult.course.SearchCourseFragment;
import com.galrenex.system.training.ui.search.searchresult.message.SearchMessageListFragment;
import com.galrenex.system.training.ui.search.searchresult.period.SearchPeriodFragment;
import com.galrenex.system.training.ui.search.searchresult.share.SearchShareFragment;
import com.galrenex.training.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchResultsActivity extends BaseActivity {

	@BindView(R.id.search_result_title_bar_guider)
	TextView mSearchResultTitleBarGuider;
	@BindView(R.id.search_result_top_search)
	TextView mSearchResultTopSearch;
	@BindView(R.id.search_result_search_group)
	LinearLayout mSearchResultSearchGroup;
	@BindView(R.id.search_result_top_cancel)
	TextView mSearchResultTopCancel;
	@BindView(R.id.search_result_tablayout)
	TabLayout mSearchResultTablayout;
	@BindView(R.id.search_result_viewpager)
	ViewPager mSearchResultViewpager;

    /**
     * Taken from the "keyValue" extra; stays null when the Intent has no such extra.
     */
    private String keyword;
	public TrainingApiClient userData;
    public AppUtils userConfig;
    private TabFragmentAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
	/**
	 * Chooses between the three-tab and four-tab layouts, and is passed to each fragment.
	 */
	private boolean fromFeedBack = false;
	/**
	 * Sent by finish through setResult; starts at 200925 and becomes 230211 only after
	 * addFeedbackSource accepts a source.
	 */
	private int resultCode = 200925;

	/**
	 * Returning false does not stop addFeedbackSource from posting to the default EventBus, since
	 * posting needs no subscriber registration.
	 */
	@Override
	protected boolean useEventBus() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_search_result;
	}

	/**
	 * The extra keys here must match the ones initView reads, or the screen opens with a null
	 * keyword in the four-tab layout.
	 */
	public static Intent newIntent(Activity activity, String searchKey, boolean isFromFeedBack){
		Intent intent = new Intent(activity, SearchResultsActivity.class);
		intent.putExtra("keyValue", searchKey);
		intent.putExtra("isFromFeedBack", isFromFeedBack);
		return intent;
	}

	/**
	 * The null check on pagerAdapter makes repeat calls do nothing, so fragments are never
	 * appended to the list twice.
	 */
	private void initTabs(){
		if (null == pagerAdapter){
			String[] titles;
			if (fromFeedBack){
				//从我要反馈页面的搜索页跳转过来的
				titles = new String[]{getString(R.string.course),
				getString(R.string.offline_training),
				getString(R.string.sharing)};
				// The index argument follows the tab position, so the course fragment gets 0 here
				// but 2 in the four-tab branch.
				fragments.add(new SearchCourseFragment(userData, userConfig, 0, keyword, fromFeedBack,false, false, false));
				fragments.add(new SearchActivityFragment(1, keyword, fromFeedBack));
				fragments.add(new SearchShareFragment(2, keyword, fromFeedBack));
				pagerAdapter = new TabFragmentAdapter(this, getSupportFragmentManager(), fragments, titles);
			} else {
				titles = new String[]{getString(R.string.message),
				getString(R.string.offline_training),
				getString(R.string.course),
				getString(R.string.period_tag)};
				fragments.add(new SearchMessageListFragment(keyword));
				fragments.add(new SearchActivityFragment(1, keyword, fromFeedBack));
				fragments.add(new SearchCourseFragment(userData, userConfig, 2, keyword, fromFeedBack,false, false, true));
				fragments.add(new SearchPeriodFragment(userData, userConfig, 3, keyword, fromFeedBack,false, false, true));
				pagerAdapter = new TabFragmentAdapter(this, getSupportFragmentManager(), fragments, titles);
			}

			mSearchResultViewpager.setAdapter(pagerAdapter);
			// The limit equals the page count, so with four tabs all three neighbours of the
			// current page stay alive while swiping.
			mSearchResultViewpager.setOffscreenPageLimit(fragments.size());
			mSearchResultTablayout.setupWithViewPager(mSearchResultViewpager);
			mSearchResultViewpager.setCurrentItem(0);
			// The first tab is styled by hand because the listener is added afterwards and does
			// not fire for the selection already made.
			TabLayout.Tab tabAt = mSearchResultTablayout.getTabAt(0);
			if (tabAt != null) {
				updateTabStyle(tabAt, true);
			}
			// Selection changes swap the bold and normal styles; reselecting the current tab
			// changes nothing.
			mSearchResultTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					updateTabStyle(tab, true);
				}

				@Override
				public void onTabUnselected(TabLayout.Tab tab) {
					updateTabStyle(tab, false);
				}

				@Override
				public void onTabReselected(TabLayout.Tab tab) {

				}
			});
		}
	}

	/**
	 * Walks the TabLayout's view tree: child 0 is the tab strip, its child at the tab's position
	 * is the tab view, and that view's child 1 is taken as the label. Any cast or index failure is
	 * logged and leaves the style unchanged.
	 */
	private void updateTabStyle(TabLayout.Tab tab,boolean isSelect){
		try {
			LinearLayout linearLayout = (LinearLayout) mSearchResultTablayout.getChildAt(0);
			LinearLayout childAt = (LinearLayout) linearLayout.getChildAt(tab.getPosition());
			TextView textView = (TextView) childAt.getChildAt(1);
			textView.setTextAppearance(this,isSelect? R.style.TabLayoutTextStyleBold:R.style.TabLayoutTextStyle);
		}catch (Exception ex){
			Logger.error(ex.getMessage());
		}
	}

	@Override
	protected void initView() {
		StatusBarPadding.apply(mSearchResultTitleBarGuider, this);
		// The course and period fragments receive these at construction, so they must be set
		// before initTabs runs.
		userData = apiClient;
        userConfig = appUtils;
		Intent intent = getIntent();
		if (intent != null){
			keyword = intent.getStringExtra("keyValue");
			fromFeedBack = intent.getBooleanExtra("isFromFeedBack", false);
			mSearchResultTopSearch.setText(keyword);
		}
		// Runs after the extras are read, because each fragment copies keyword and fromFeedBack
		// when it is created.
		initTabs();
	}

	/**
	 * A source counts as a duplicate only when all four fields match under TextUtils.equals, which
	 * treats two nulls as equal. For example, a cached entry with the same type, name and id but a
	 * different courseType is still accepted.
	 */
	public void addFeedbackSource(String sourceType, String sourceName, String sourceId, String courseType){
		//拿到反馈大类中的资源
		Object cachedSources = DataCache.getInstance().get("feedbackSources");
		//去重
		boolean isContainSource =false;
		// An absent cache value, another type or an empty list means there is nothing to compare,
		// so the source is accepted. Only the first element's type is checked before each element
		// is cast.
		if (cachedSources instanceof List){
			List lists = (List) cachedSources;
			if (lists.size() > 0 && lists.get(0) instanceof FeedBackDetailBean.DataBean.FeedbackSourcesBean){
				for(int i = 0;i< lists.size();i++){
					FeedBackDetailBean.DataBean.FeedbackSourcesBean feedbackSourcesBean = (FeedBackDetailBean.DataBean.FeedbackSourcesBean) lists.get(i);
					if (TextUtils.equals(sourceType, feedbackSourcesBean.getSourceType())
							&& TextUtils.equals(sourceName, feedbackSourcesBean.getSourceName())
							&& TextUtils.equals(sourceId, feedbackSourcesBean.getSourceId())
							&& TextUtils.equals(courseType, feedbackSourcesBean.getCourseType())){
						isContainSource = true;
						break;
					}
				}
			}
		}
		// On a duplicate the screen stays open and only a toast is shown.
		if (isContainSource){
			com.maning.mndialoglibrary.MToast.makeTextShort(this, getString(R.string.cannot_select_repeat));
		}else {
			//发射事件，关闭本界面，给反馈大类添加资源
			EventCenter eventCenter =new EventCenter(23021101);
			HashMap<String, Object> param = new HashMap<>();
			FeedBackDetailBean.DataBean.FeedbackSourcesBean sourcesBean = new FeedBackDetailBean.DataBean.FeedbackSourcesBean();
			sourcesBean.setSourceType(sourceType);
			sourcesBean.setSourceName(sourceName);
			sourcesBean.setSourceId(sourceId);
			sourcesBean.setCourseType(courseType);
			param.put("feedbackSource", sourcesBean);
			eventCenter.setData(param);
			EventBus.getDefault().post(eventCenter);
			//结果码修改
			resultCode = 230211;
			finish();
		}
	}

	@Override
	public void finish() {
		// Every exit path ends here, so the caller always receives the current resultCode.
		setResult(resultCode);
		super.finish();
	}

	/**
	 * Tapping either the cancel text or the search text closes the screen with the unchanged
	 * result code.
	 */
	@OnClick({R.id.search_result_top_cancel, R.id.search_result_top_search})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.search_result_top_cancel:
      	finish();
				break;
			case R.id.search_result_top_search:
      	finish();
				break;
		}
	}
}

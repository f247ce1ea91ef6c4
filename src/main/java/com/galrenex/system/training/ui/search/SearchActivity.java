/*
 * Shows the user's saved search words as tags and starts a course search from typed text or from a
 * tapped tag. Each search opens SearchResultsActivity with request code 20 and records the word in
 * LocalSearchWords. searchHistory is a local copy of that stored list, and the tag adapter is
 * built over it, so every refresh refills the same list and then notifies the adapter. An edit
 * mode, toggled from the title bar, shows delete icons and makes a tag tap remove the word instead
 * of searching.
 */
package com.galrenex.system.training.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.edit.ClearEditText;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.system.training.ui.search.searchresult.SearchResultsActivity;
import com.galrenex.training.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 课程搜索
 */
public class SearchActivity extends BaseActivity {


    @BindView(R.id.search_title_bar_guider)
    TextView mSearchTitleBarGuider;
    @BindView(R.id.search_top_search)
    ClearEditText mSearchTopSearch;
    @BindView(R.id.search_search_group)
    LinearLayout mSearchSearchGroup;
    @BindView(R.id.search_top_cancel)
    TextView mSearchTopCancel;
    @BindView(R.id.search_ac_delect)
    ImageView mSearchAcDelect;
    @BindView(R.id.search_ac_edit)
    TextView mSearchAcEdit;
    @BindView(R.id.search_his_search_list)
    TagFlowLayout mSearchHisSearchList;
    @BindView(R.id.search_top_search_list)
    TagFlowLayout mSearchTopSearchList;
    @BindView(R.id.search_his_search_group)
    LinearLayout mSearchHisSearchGroup;
    /*所有搜索标签*/
    private List<String> searchHistory = new ArrayList<>();
    /*我的标签适配器*/
    private TagAdapter<String> tagAdapter;
    /*占，是否是编辑状态*/
    private boolean isEditMode = false;
    /*占，是否是点击意见反馈OR连接分享过来的*/
    private boolean isFromFeedBack = false;

    /**
     * -----------------------------------------------------------
     * 事件处理
     * -----------------------------------------------------------
     */

    @OnClick({R.id.search_top_cancel, R.id.search_ac_delect, R.id.search_ac_edit})
    public void onViewClicked(View view) {
        // Clearing goes through removeAt with isClear set, so the position 0 is ignored.
        // reloadHistory then hides the history group once the list is empty.
        switch (view.getId()) {
            /*取消*/
            case R.id.search_top_cancel:
                finish();
                break;
            /*删除*/
            case R.id.search_ac_delect:
                /*清空*/
                LocalSearchWords.getInstance().removeAt(0, true);
                /*更新数据*/
                reloadHistory();
                break;
            case R.id.search_ac_edit:
                // The label shows the action the next tap will take, so it reads "cancel" while
                // edit mode is on. initHistoryTags then rebuilds the tags so the delete icons
                // follow the new flag.
                if (isEditMode) {
                    mSearchAcEdit.setText(getString(R.string.edit));
                } else {
                    mSearchAcEdit.setText(getString(R.string.cancel));
                }
                isEditMode = !isEditMode;
                initHistoryTags();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * 数据加载
     */
    @Override
    protected void initData() {
        /**
         * 获取上一个activity传递来的参数
         * 判断是否是意见反馈OR连接分享过来的
         */
        Intent intent = getIntent();
        // The flag has to be read before initHistoryTags and the hint check below, because both
        // depend on it.
        if (intent != null) {
            isFromFeedBack = intent.getBooleanExtra("isFromFeedBack", false);
        }
        StatusBarPadding.apply(mSearchTitleBarGuider, this);
        /*历史搜索记录*/
        initHistoryTags();

        /**
         *1. 判断是意见反馈OR连接分享过来的  显示特殊文案
         */

        if (isFromFeedBack){
            /*输入框默认*/
            mSearchTopSearch.setHint(getString(R.string.seach_course_traning_share_hint));
        }
        //搜索点击按钮
        mSearchTopSearch.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    /**
     * 添加标签
     */
    private void initHistoryTags() {
        // A new adapter is made on every call, and each tag view captures isEditMode as it was
        // when the view was built.
        tagAdapter = new TagAdapter<String>(searchHistory) {
            @Override
            public View getView(FlowLayout parent, final int position, String s) {
                // The tag is inflated without a parent, so no layout params come from the flow
                // layout.
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_search_select_tag, null);
                TextView txt = layout.findViewById(R.id.item_search_delect_tag_tv);
                ImageView img = layout.findViewById(R.id.item_search_delect_tag_delect);
                img.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
                // position is the tag's index in searchHistory; removeHistoryAt looks up that
                // word in the stored history so the word that was shown is dropped.
                img.setOnClickListener(v -> onDeleteTagClick(position, v));
                txt.setText(s);
                return layout;
            }

            /**
             * 删除图标被点击的回调
             */
            private void onDeleteTagClick(int position, View view) {
                removeHistoryAt(position);
            }
        };
        mSearchHisSearchList.setAdapter(tagAdapter);
        // This must run after tagAdapter is assigned, because reloadHistory calls tagAdapter.notifyDataChanged().
        refreshHistoryView();
        mSearchHisSearchList.setOnTagClickListener((view, position, parent) -> onHistoryTagClick(view, position, parent));

    }

    /**
     * In edit mode a tap deletes the word. Otherwise ClickUtils.isValidClick filters repeated taps
     * before a search starts. Returning true marks the click as handled.
     */
    private boolean onHistoryTagClick(View view, int position, FlowLayout parent) {
        if (isEditMode) {
            removeHistoryAt(position);
        } else if (ClickUtils.isValidClick()) {
            searchFromHistory(true, position);
        }
        return true;
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled; returning false for any other action
        // leaves it to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            /**
             * 1. 判断输入框内容是否为空
             */
            doSearchFromInput();
            return true;
        }
        return false;
    }

    /**
     * ----------------------------------------------------------------------
     * 私有方法
     * ----------------------------------------------------------------------
     */
    /**
     * 搜索所有课程
     */
    private void search(String key) {
        // The results screen opens before addWord runs, and the tags on this screen are only
        // reloaded when the result comes back with code 200925.
        AppUtils.hideKeyboard(this);
        startActivityForResult(SearchResultsActivity.newIntent(SearchActivity.this, key, isFromFeedBack), 20);
        LocalSearchWords.getInstance().addWord(key);

    }

    /**
     * intent跳转
     */
    public static void start(Activity activity, boolean isFromFeedBack) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("isFromFeedBack", isFromFeedBack);
        activity.startActivity(intent);
    }

    /**
     * 删除一个
     */
    private void removeHistoryAt(int position) {
        // The tag position is turned into the word and then into that word's index in the stored
        // list. If the word is no longer stored, the index is -1, nothing is removed, and the tags
        // are still reloaded.
        String word = searchHistory.get(position);
        int index = LocalSearchWords.getInstance().loadHistory().indexOf(word);
        if (index >= 0) {
            LocalSearchWords.getInstance().removeAt(index, false);
        }
        reloadHistory();
    }

    /**
     * 点击搜索
     */
    private void doSearchFromInput() {
        // Input is trimmed, so text made only of spaces counts as empty and shows a toast instead
        // of searching.
        String input = mSearchTopSearch.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            MToast.makeTextLong(this,getString(R.string.search_empt));
            return;
        }
        search(input);
    }


    /**
     * 搜索二级页面跳转页面需要重新加载数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("onActivityResult  requestCode==" + requestCode + "    resultCode==" + resultCode);
        // Request 20 is the results screen started in search. Code 200925 returns the user to
        // typing with a fresh tag list, and 230211 closes this screen as well.
        if (requestCode == 20) {
            if (resultCode == 200925) {
                AppUtils.showKeyboard(this, mSearchTopSearch);
                reloadHistory();
            } else if (resultCode == 230211) {
                finish();
            }
        }

    }


    /**
     * 从历史搜索记录点击搜索
     */
    private void searchFromHistory(boolean clickTag, int pos) {
        // The tapped word is written into the input box before the search so the box shows what
        // was searched.
        String word = searchHistory.get(pos);
        mSearchTopSearch.setText(word);
        moveCursorToEnd();
        search(word);
    }

    /**
     * 将焦点移动到最后！
     */
    private void moveCursorToEnd() {
        String text = mSearchTopSearch.getText().toString();
        // setSelection at the text length puts the cursor after the last character. Empty text is
        // skipped.
        if (!TextUtils.isEmpty(text)) {
            mSearchTopSearch.setSelection(text.length());
        }
    }

    /**
     * 设置搜索记录
     */
    private void setHistoryVisible(boolean visible) {
        // The heading group and the tag list are hidden together so an empty history leaves no
        // bare title.
        mSearchHisSearchGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
        mSearchHisSearchList.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新记录
     */
    private void refreshHistoryView() {
        reloadHistory();
        setHistoryVisible(searchHistory.size() > 0);
    }

    /**
     * The stored list is copied rather than kept, so later changes inside LocalSearchWords only
     * appear here after another reload.
     */
    private void reloadHistory() {
        List<String> lists = LocalSearchWords.getInstance().loadHistory();
        Logger.debug("LocalSearchWordsUtils notifyDataChanged  hisSearch.size()==" + lists.size());
        searchHistory.clear();
        searchHistory.addAll(lists);
        tagAdapter.notifyDataChanged();
        setHistoryVisible(searchHistory.size() > 0);

    }


}

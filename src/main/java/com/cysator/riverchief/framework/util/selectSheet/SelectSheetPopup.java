/*
 * A bottom-anchored popup menu with an optional title, a list of SheetItem rows and a cancel
 * button, which dims the host activity while open. The constructors copy the items, configure the
 * window, derive selectedIndex from the items' flags, then build the list. showAtBottom dims the
 * activity and shows the popup, and dismiss restores full opacity. A row tap moves the single
 * selection when selectable is true, reports the item to whichever listeners are set, and closes
 * the popup.
 */
package com.cysator.riverchief.framework.util.selectSheet;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysator.riverchief.framework.R;
import com.cysator.riverchief.framework.util.ClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出选择菜单
 */
public class SelectSheetPopup extends PopupWindow implements View.OnClickListener {

    private final Activity activity;
    private final String title;
    /**
     * The popup's own list of the same SheetItem objects. Later changes to the caller's list do
     * not reach it, but selection flags and refreshSelectText edit item objects the caller still
     * holds.
     */
    private final List<SheetItem> items = new ArrayList<>();

    /**
     * Index of the row treated as current, or -1 for none. A tap on this index only dismisses.
     */
    private int selectedIndex = -1;
    private SelectSheetAdapter adapter;
    private OnSelectListener selectListener; //点击事件
    private OnSelectCodeListener selectCodeListener; //点击事件
    /**
     * When false, initSelection leaves selectedIndex at -1 and taps never change flags, so every
     * tap is reported. The three-argument constructor keeps true.
     */
    private Boolean selectable = true;//是否可选状态


    /**
     * 菜单弹窗
     *
     * @param context 上下文，用于加载资源
     * @param items   选项列表
     * @param title   标题
     */
    public SelectSheetPopup(Activity context, List<SheetItem> items, String title) {
        this.activity = context;
        this.items.clear();
        this.items.addAll(items);
        this.title = title;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            // Without an inflater the popup keeps no content view and adapter stays null, a case
            // that refreshSelectText checks for.
            return;
        }
        View contentView = inflater.inflate(R.layout.popu_select_sheet, null);

        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(false);

        // 设置视图
        setContentView(contentView);

        // 设置弹出窗体可触摸并获取焦点
        setOutsideTouchable(false);
        setFocusable(true);
        setTouchable(true);
        setAnimationStyle(R.style.ActionSheetDialogAnimation);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        initSelection();
        // 初始化视图
        initViews(contentView);
    }


    /**
     * Same setup as the three-argument constructor, but selectable comes from the caller. It is
     * assigned before initSelection, so false suppresses the initial selection.
     */
    public SelectSheetPopup(Activity activity, List<SheetItem> items, String title, Boolean selectable) {
        this.activity = activity;
        this.selectable = selectable;
        this.items.clear();
        this.items.addAll(items);
        this.title = title;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }
        View contentView = inflater.inflate(R.layout.popu_select_sheet, null);

        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(false);

        // 设置视图
        setContentView(contentView);

        // 设置弹出窗体可触摸并获取焦点
        setOutsideTouchable(false);
        setFocusable(true);
        setTouchable(true);
        setAnimationStyle(R.style.ActionSheetDialogAnimation);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        initSelection();
        // 初始化视图
        initViews(contentView);
    }


    /**
     * 设置背景透明度
     *
     * @param bgAlpha 透明度，0~1
     */
    private void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, so all of its content fades.
        // showAtBottom uses 0.4 and dismiss restores 1.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 初始化选择项
     */
    private void initSelection() {
        // The last flagged item wins: for flags false, true, true the index ends at 2. Earlier
        // flagged items keep their flag.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected() && selectable) {
                selectedIndex = i;
            }
        }
    }

    /**
     * 初始化视图列表
     *
     * @param contentView 弹窗视图
     */
    private void initViews(View contentView) {

        TextView tvTitle = contentView.findViewById(R.id.popu_select_sheet_title);
        TextView tvTitleLine = contentView.findViewById(R.id.popu_select_sheet_title_line);
        RecyclerView rvList = contentView.findViewById(R.id.popu_select_sheet_list);
        TextView tvCancel = contentView.findViewById(R.id.popu_select_sheet_cancel);
        tvCancel.setOnClickListener(this);

        adapter = new SelectSheetAdapter();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the row already selected skips the selection change and the callbacks
                // and only dismisses. With selectedIndex at -1, every position passes.
                if (position != selectedIndex) {
                    // 取消之前的选中项
                    if (position < items.size() && selectedIndex < items.size() && selectable) {
                        //选中状态
                        if (selectedIndex >= 0) {
                            // Clears the previous flag only when one exists, so the first
                            // selection just flags the new row.
                            items.get(selectedIndex).setSelected(false);
                        }
                        items.get(position).setSelected(true);
                        selectedIndex = position;
                        // A full refresh, because two rows change colour.
                        adapter.notifyDataSetChanged();
                    }
                    // Both listeners fire if both are set. Items built with the text-and-subtitle
                    // constructor report code 0 here.
                    if (selectListener != null) {
                        SheetItem item = items.get(position);
                        selectListener.onItemSelected(item.code, item.text);
                    }
                    // Items built with an int code report an empty subtitle to this listener.
                    if (selectCodeListener != null) {
                        SheetItem item = items.get(position);
                        selectCodeListener.onCodeSelected(item.subtitle, item.text);
                    }
                }
                // Runs for every tap, selected or not, and also restores the window alpha through
                // the dismiss override.
                dismiss();
            }
        });
        adapter.setNewData(items);
        rvList.setLayoutManager(new LinearLayoutManager(activity));
        rvList.setAdapter(adapter);

        // 设置标题
        if (TextUtils.isEmpty(title)) {
            // The title and its divider line hide together when the title is null or empty.
            tvTitle.setVisibility(View.GONE);
            tvTitleLine.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitleLine.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
    }


    @Override
    public void dismiss() {
        // Alpha is restored after the window closes, whatever closed it: cancel, a row tap or an
        // outside call.
        super.dismiss();
        setBackgroundAlpha(1);
    }

    public void refreshSelectText(boolean isFileUpload) {
        // Only the third item (index 2) is relabelled, so lists of two or fewer items are left
        // alone. With three items, index 2 gets the file or PDF label.
        if (activity == null || items.size() <= 2) {
            return;
        }
        SheetItem selectItem = items.get(2);
        final String text = selectItem.getText();
        final String selectText = activity.getString(isFileUpload ? R.string.select_file : R.string.select_pdf);
        // Skips the refresh when the label already matches.
        if (!TextUtils.equals(selectText, text)) {
            selectItem.setText(selectText);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 弹出菜单，显示在底部
     *
     * @param parent 弹窗的父控件
     */
    public void showAtBottom(View parent) {
        // Dims the activity before showing; the matching restore is in dismiss.
        setBackgroundAlpha(0.4f);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // 取消
        if (v.getId() == R.id.popu_select_sheet_cancel && ClickUtils.isValidClick()) {
            // Only the cancel view is registered with this listener. ClickUtils.isValidClick()
            // must also return true for the tap to close the popup.
            dismiss();
        }
    }


    /**
     * 设置点击事件
     *
     * @param listener 选择监听
     */
    public void setOnSelectCodeListener(OnSelectCodeListener listener) {
        selectCodeListener = listener;
    }

    /**
     * 设置点击事件
     *
     * @param listener 选择监听
     */
    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }


    /**
     * 菜单选项数据
     */
    public static class SheetItem {

        private String text;
        private int code;
        /**
         * Defaults for whichever constructor does not set them: items built with a code get an
         * empty subtitle, and items built with a subtitle get code 0.
         */
        private String subtitle = "";
        private Boolean selected = false;
        /**
         * @param text     菜单选项显示的文字
         * @param code     菜单选项的代码
         * @param selected 选择
         */
        public SheetItem(String text, int code, boolean selected) {
            this.text = text;
            this.code = code;
            this.selected = selected;
        }

        /**
         * @param text     菜单选项显示的文字
         * @param subtitle 菜单选项的附加代码
         * @param selected 选择
         */
        public SheetItem(String text, String subtitle, boolean selected) {
            this.text = text;
            this.subtitle = subtitle;
            this.selected = selected;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getText() {
            return text;
        }

        public Boolean isSelected() {
            return selected;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * 点击事件接口
     */
    public interface OnSelectListener {

        /**
         * 点击回调接口
         *
         * @param code 点击项的代码
         * @param text 点击项的文字
         */
        void onItemSelected(int code, String text);
    }

    /**
     * Alternative to OnSelectListener that receives the item's subtitle string instead of its int
     * code.
     */
    public interface OnSelectCodeListener {

        /**
         * 点击回调接口
         *
         * @param code 点击项的附加代码
         * @param text 点击项的文字
         */
        void onCodeSelected( String code, String text);
    }
}

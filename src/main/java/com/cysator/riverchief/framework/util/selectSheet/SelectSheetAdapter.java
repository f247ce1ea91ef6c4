/*
 * Binds each SheetItem of the select popup to a row. The row shows the item's text, in blue or
 * dark depending on its selected flag, and a divider that only the last row hides. The holder
 * registers its text view as a child click, so taps arrive at the popup's
 * OnItemChildClickListener.
 */
package com.cysator.riverchief.framework.util.selectSheet;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.R;

/**
 * 菜单选项适配器
 */
public class SelectSheetAdapter extends BaseQuickAdapter<SelectSheetPopup.SheetItem, SelectSheetAdapter.ItemViewHolder> {

    public SelectSheetAdapter() {
        super(R.layout.item_popu_select_sheet);
    }

    @Override
    protected void convert(ItemViewHolder helper, SelectSheetPopup.SheetItem item) {
        helper.nameView.setText(item.getText());
        int colorResId = item.isSelected() ? R.color.blue_1e6 : R.color.drak_1b;
        helper.nameView.setTextColor(ContextCompat.getColor(mContext, colorResId));
        if (helper.getAdapterPosition() == getItemCount() - 1) {
            helper.lineView.setVisibility(View.GONE); // 最后一项隐藏分割线
        } else {
            // Set explicitly because holders are recycled: a holder that once showed the last row
            // would otherwise keep its hidden divider.
            helper.lineView.setVisibility(View.VISIBLE);
        }
    }

    static class ItemViewHolder extends BaseViewHolder {

        private final TextView nameView;
        private final TextView lineView;

        /**
         * Looks up the text and divider views once, so convert only sets their content.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            int nameId = R.id.item_popu_select_sheet_name;
            nameView = itemView.findViewById(nameId);
            lineView = itemView.findViewById(R.id.item_popu_select_sheet_line);
            addOnClickListener(nameId);
        }
    }
}

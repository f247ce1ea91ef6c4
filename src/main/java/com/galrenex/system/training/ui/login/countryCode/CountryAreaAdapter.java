/*
 * Binds each country entry of the area-code list to one row of the item_area layout, showing its
 * name and dialing number. BaseRecyclerAdapter supplies the item list and the item-click listener
 * the activity sets; this class only creates the ViewHolder and fills its views in convert.
 */
package com.galrenex.system.training.ui.login.countryCode;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysator.riverchief.framework.bean.CountryAreaCodeBean;
import com.galrenex.system.training.adapter2.BaseRecyclerAdapter;
import com.galrenex.training.R;

public final class CountryAreaAdapter extends BaseRecyclerAdapter<CountryAreaCodeBean.DataBean.CountrysBean, CountryAreaAdapter.ViewHolder> {
    public CountryAreaAdapter(Context context) {
        super(context, R.layout.item_area);
    }

    @Override protected ViewHolder createItemHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override protected void convert(ViewHolder holder, CountryAreaCodeBean.DataBean.CountrysBean model, int position) {
        String number = model.getNumber();

        holder.numberText.setText(number);
        holder.nameText.setText(model.getName());
        // Each binding sets both visibilities, so a recycled row never keeps a state left over
        // from a previous binding.
        holder.tagText.setVisibility(View.GONE);
        holder.lineView.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the four row views once per inflated row, so convert does no view lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final TextView tagText;
        private final TextView numberText;
        private final TextView lineView;

        public ViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.txt_name);
            tagText = itemView.findViewById(R.id.txt_tag);
            numberText = itemView.findViewById(R.id.txt_num);
            lineView = itemView.findViewById(R.id.txt_line);
        }
    }
}

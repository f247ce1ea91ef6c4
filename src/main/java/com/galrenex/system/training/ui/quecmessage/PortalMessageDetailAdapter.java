/*
 * Binds each portal message detail item into a list row: an unread marker, the formatted send
 * time, group labels, title, content, a rounded logo and a highlight background. convert runs for
 * each row on a recycled holder. Every view's visibility, text or colour is therefore set on both
 * branches, which clears state left by the previous item. The holder looks up the row's views once
 * and registers the content group for child clicks, which go to the OnItemChildClickListener the
 * owner sets.
 */
package com.galrenex.system.training.ui.quecmessage;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.PortalMainMessageListDetailBean;
import com.cysator.riverchief.framework.util.Logger;
import com.galrenex.system.training.ui.message.TimeTextFormatter;
import com.galrenex.training.R;

class PortalMessageDetailAdapter extends BaseQuickAdapter<PortalMainMessageListDetailBean.DataBean, PortalMessageDetailAdapter.PortalMessageDetailViewHolder> {

    public PortalMessageDetailAdapter() {
        super(R.layout.ite_portal_message_type_list);
    }

    @Override
    protected void convert(PortalMessageDetailViewHolder helper, PortalMainMessageListDetailBean.DataBean item) {
        // Only the item flagged isFirstUnread shows the latest-news divider.
        if (item.isFirstUnread()) {
            helper.latestNewsLayout.setVisibility(View.VISIBLE);
        } else {
            helper.latestNewsLayout.setVisibility(View.GONE);
        }

        try {
            String sendTime = item.getSendTime();
            // An empty send time becomes "-" and the time view is hidden; any other value is
            // formatted by TimeTextFormatter and shown.
            if (TextUtils.isEmpty(sendTime)) {
                sendTime = "-";
            }
            if (!TextUtils.equals(sendTime, "-") && !TextUtils.isEmpty(sendTime)) {
                TimeTextFormatter.getInstance().setTimeText(mContext, sendTime, helper.timeView);
                helper.timeView.setVisibility(View.VISIBLE);
            } else {
                helper.timeView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
            helper.timeView.setText(item.getSendTime());
        }

        // titleView shows the pgroupName and is hidden when that is empty, unlike the fields
        // below, which fall back to "-" and stay visible.
        String groupName = item.getPgroupName();
        if (TextUtils.isEmpty(groupName)) {
            helper.titleView.setVisibility(View.GONE);
        } else {
            helper.titleView.setVisibility(View.VISIBLE);
            helper.titleView.setText(groupName);
        }

        String name = item.getGroupName();
        if (TextUtils.isEmpty(name)) {
            name = "-";
        }
        helper.nameView.setText(name);

        String title = item.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = "-";
        }
        helper.contentView.setText(title);

        String content = item.getContent();
        if (TextUtils.isEmpty(content)) {
            content = "-";
        }
        helper.dataView.setText(content);

        // Glide centre-crops the logo and then rounds its corners with a 6 pixel radius.
        Glide.with(mContext).load(item.getLogo())
                .transform(new CenterCrop(),
                        new RoundedCorners(6))
                .into(helper.imageView);

        // showSelect picks the selected background colour; the other branch restores the default
        // so that a recycled row does not keep the highlight.
        if (item.getShowSelect()) {
            helper.parentLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_EBEFFA));
        } else {
            helper.parentLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_f5f6fa));
        }
    }

    class PortalMessageDetailViewHolder extends BaseViewHolder {
        private final TextView nameView;
        private final TextView titleView;
        private final ImageView imageView;
        private final TextView contentView;
        private final TextView dataView;
        private final TextView timeView;
        private final LinearLayout latestNewsLayout;
        private final LinearLayout parentLayout;


        public PortalMessageDetailViewHolder(View view) {
            super(view);
            parentLayout = view.findViewById(R.id.item_portal_message_detail_parent);
            timeView = view.findViewById(R.id.item_portal_message_detail_time);
            imageView = view.findViewById(R.id.item_portal_message_detail_img);
            titleView = view.findViewById(R.id.item_portal_message_detail_title);
            nameView = view.findViewById(R.id.item_portal_message_detail_name);
            contentView = view.findViewById(R.id.item_portal_message_detail_content);
            dataView = view.findViewById(R.id.item_portal_message_detail_data);
            latestNewsLayout = view.findViewById(R.id.item_portal_message_detail_latest_news);
            // Clicks on the content group go to the adapter's item child click listener along with
            // this row's position.
            addOnClickListener(R.id.item_portal_message_detail_content_group);
        }
    }
}

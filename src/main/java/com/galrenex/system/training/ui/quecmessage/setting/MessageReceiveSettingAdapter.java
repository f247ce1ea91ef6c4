/*
 * Binds one row per message type to a switch for a single channel: each row shows the type's name
 * and a switch that is on only when that type's setting for the adapter's channel is "Y". The
 * channel is fixed when the adapter is built, so one adapter instance renders one channel's column
 * of settings. The view holder looks up the row's views once and registers the switch as a
 * clickable child, so switch taps reach the adapter's child-click listener.
 */
package com.galrenex.system.training.ui.quecmessage.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.MessageReceiveSettingBean;
import com.kyleduo.switchbutton.SwitchButton;
import com.galrenex.training.R;

import java.util.List;

class MessageReceiveSettingAdapter extends BaseQuickAdapter<MessageReceiveSettingBean.DataBean.ChildrenBean, MessageReceiveSettingAdapter.SettingViewHolder> {
    /**
     * Replaced by the constructor argument; convert compares against it with TextUtils.equals,
     * which is null-safe.
     */
    private String channel = "";

    public MessageReceiveSettingAdapter(String channel) {
        super(R.layout.item_portal_message_setting);
        this.channel = channel;
    }


    @Override
    protected void convert(SettingViewHolder settingViewHolder, MessageReceiveSettingBean.DataBean.ChildrenBean childrenBean) {
        // Hides the separator under the last row only; for 4 items the row at position 3 gets GONE
        // and positions 0 to 2 get VISIBLE.
        settingViewHolder.divider.setVisibility(settingViewHolder.getAbsoluteAdapterPosition() == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        settingViewHolder.typeName.setText(childrenBean.getTypeName());

        List<MessageReceiveSettingBean.DataBean.ChildrenBean.ReceiveChannelSettingsBean> receiveChannelSettings = childrenBean.getReceiveChannelSettings();
        if (receiveChannelSettings != null && receiveChannelSettings.size() > 0) {
            // Defaults to off; if the same channel appears more than once the last match wins, and
            // with no match the switch stays off.
            String state = "N";
            for (int i = 0; i < receiveChannelSettings.size(); i++) {
                MessageReceiveSettingBean.DataBean.ChildrenBean.ReceiveChannelSettingsBean receiveChannelSettingsBean = receiveChannelSettings.get(i);
                if (TextUtils.equals(channel, receiveChannelSettingsBean.getChannel())) {
                    state = receiveChannelSettingsBean.getState();
                }
            }
            settingViewHolder.switchButton.setChecked(TextUtils.equals("Y", state));
        } else {
            // A type with no channel settings at all is shown as off rather than keeping a
            // recycled row's old state.
            settingViewHolder.switchButton.setChecked(false);
        }


    }


    class SettingViewHolder extends BaseViewHolder {
        private final TextView typeName;
        private final TextView divider;
        private final SwitchButton switchButton;

        public SettingViewHolder(View itemView) {
            super(itemView);
            typeName = itemView.findViewById(R.id.item_portal_message_setting_type_name);
            divider = itemView.findViewById(R.id.item_portal_message_setting_line);
            switchButton = itemView.findViewById(R.id.item_portal_message_setting_switch);
            // Makes the switch report through the adapter's item-child click listener instead of
            // toggling unnoticed.
            addOnClickListener(R.id.item_portal_message_setting_switch);
        }
    }
}

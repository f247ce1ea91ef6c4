package com.galrenex.system.training.ui.message.list;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.MessageContentList;
import com.cysator.riverchief.framework.util.Logger;
import com.galrenex.system.training.common.CommonUtils;
import com.galrenex.system.training.ui.message.TimeTextFormatter;
import com.galrenex.training.R;

/**
 * Binds one message record per row. msgType is passed to CommonUtils.highlightText together with
 * each row's type text.
 */
public class MessageListAdapter extends BaseQuickAdapter<MessageContentList.DataBean.RecordsBean, MessageListAdapter.MessageViewHolder> {

    private String msgType;

    /**
     * Leaves msgType null until setMsgType is called.
     */
    MessageListAdapter() {
        super(R.layout.item_message_activity_list);
    }

    /**
     * Puts the red dot at the right end of the label when isRead is true, and clears all compound
     * drawables otherwise.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void setUnreadDot(TextView view, boolean isRead) {
        if (isRead) {
            Drawable drawable;

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                drawable = mContext.getResources().getDrawable(R.drawable.point_red_7dp);
            } else {
                drawable = ContextCompat.getDrawable(mContext, R.drawable.point_red_7dp);
            }

            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its intrinsic minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            view.setCompoundDrawables(null, null, drawable, null);
        } else {
            view.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    protected void convert(MessageViewHolder helper, MessageContentList.DataBean.RecordsBean messagelistBean) {
        String type = messagelistBean.getSubMsgName();
        CommonUtils.highlightText(msgType, type, helper.typeView);

        String createTime = messagelistBean.getCreateTime();
        // A null or empty time makes the label INVISIBLE rather than GONE, so the row keeps its
        // layout.
        if (TextUtils.isEmpty(createTime)) {
            helper.createTimeView.setVisibility(View.INVISIBLE);
        } else {
            helper.createTimeView.setVisibility(View.VISIBLE);

            TimeTextFormatter.getInstance().setDateText(createTime, helper.createTimeView);
        }

        helper.contentView.setText(messagelistBean.getTitile());
        helper.courseNameView.setText(messagelistBean.getMsgContent());

        // Any exception while setting the dot is logged and swallowed, so one bad record does not
        // abort binding the row.
        try {
            String unReadFlag = messagelistBean.getUnReadFlag();

            // Only the exact string "1" gives false here. Null, "0" or any other value gives true.
            boolean isRead = !TextUtils.equals("1", unReadFlag);


            setUnreadDot(helper.typeView, isRead);
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    /**
     * The new value is used from the next bind on. Rows already on screen keep the old value until
     * they are rebound.
     */
    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public MessageListAdapter(String msgType) {
        super(R.layout.item_message_activity_list);
        this.msgType = msgType;
    }

    /**
     * Looks the four labels up once per holder. Taps on the row parent and on the delete view
     * reach the adapter's item-child click listener.
     */
    static class MessageViewHolder extends BaseViewHolder {
        private TextView typeView;
        private TextView createTimeView;
        private TextView contentView;
        private TextView courseNameView;

        public MessageViewHolder(View view) {
            super(view);
            typeView = view.findViewById(R.id.item_message_list_type);
            createTimeView = view.findViewById(R.id.item_message_list_creat_time);
            contentView = view.findViewById(R.id.item_message_list_content);
            courseNameView = view.findViewById(R.id.item_message_list_course_name);

            addOnClickListener(R.id.item_message_list_parent);
            addOnClickListener(R.id.item_message_list_delect);
        }
    }
}

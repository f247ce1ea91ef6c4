package com.galrenex.system.training.ui.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.training.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the feedback list: title, type, time and the start of the description.
 */
public class FeedBackListAdapter extends RecyclerView.Adapter<FeedBackListAdapter.ViewHolder> {

    private final Context mContext;
    private final List<FeedBackRecord> records = new ArrayList<>();
    private OnItemClickListener listener;

    FeedBackListAdapter(Context context) {
        this.mContext = context;
    }

    void setRecords(List<FeedBackRecord> list) {
        records.clear();
        addRecords(list);
    }

    void addRecords(List<FeedBackRecord> list) {
        if (list != null) {
            records.addAll(list);
        }
        notifyDataSetChanged();
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_feedback_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FeedBackRecord record = records.get(position);
        holder.titleView.setText(record.getTitle());
        holder.typeView.setText(record.getTypeName());
        holder.typeView.setVisibility(TextUtils.isEmpty(record.getTypeName()) ? View.GONE : View.VISIBLE);
        holder.timeView.setText(record.getCreateTime());
        holder.contentView.setText(record.getContent());
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (listener != null && index != RecyclerView.NO_POSITION) {
                listener.onItemClick(records.get(index));
            }
        });
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    interface OnItemClickListener {
        void onItemClick(FeedBackRecord record);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView typeView;
        TextView timeView;
        TextView contentView;

        ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.item_feedback_list_title);
            typeView = view.findViewById(R.id.item_feedback_list_type);
            timeView = view.findViewById(R.id.item_feedback_list_time);
            contentView = view.findViewById(R.id.item_feedback_list_content);
        }
    }
}

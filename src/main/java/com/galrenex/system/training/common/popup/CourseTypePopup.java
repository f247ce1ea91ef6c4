package com.galrenex.system.training.common.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galrenex.training.R;

/**
 * Drop-down list of one choice: the sort order of a course list (score, newest, most studied),
 * of a training or share list (newest, start time), or the lesson type of a lesson list. A tap
 * reports the label and the value the list request sends, and closes the popup.
 */
public class CourseTypePopup extends PopupWindow {

    private final Context context;
    private final TextView[] options;
    private int selectedPosition = 0;
    private OnItemClickListener itemClickListener;

    /**
     * isCourse picks the course sort orders over the training ones.
     */
    public CourseTypePopup(Context context, boolean isCourse) {
        this(context, isCourse, false);
    }

    /**
     * isLessonType shows the lesson types instead of sort orders.
     */
    public CourseTypePopup(Context context, boolean isCourse, boolean isLessonType) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_course_type, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.context = context;
        int[] labels;
        String[] values;
        if (isLessonType) {
            labels = new int[]{R.string.all_types, R.string.video, R.string.document, R.string.exercise,
                    R.string.test, R.string.audio, R.string.image_text, R.string.mooc, R.string.questionnaires};
            values = new String[]{"", "0", "1", "2", "3", "4", "5", "6", "7"};
        } else if (isCourse) {
            labels = new int[]{R.string.popup_sort_score, R.string.popup_sort_newest, R.string.popup_sort_popular};
            values = new String[]{"score", "createTime", "studyCount"};
        } else {
            labels = new int[]{R.string.popup_sort_newest, R.string.start_time};
            values = new String[]{"createTime", "startTime"};
        }
        View root = getContentView();
        LinearLayout optionGroup = root.findViewById(R.id.course_type_popup_options);
        LayoutInflater inflater = LayoutInflater.from(context);
        options = new TextView[labels.length];
        for (int i = 0; i < labels.length; i++) {
            TextView option = (TextView) inflater.inflate(R.layout.item_catalog_popup, optionGroup, false);
            option.setText(labels[i]);
            final int position = i;
            final String value = values[i];
            option.setOnClickListener(v -> {
                selectedPosition = position;
                refreshOptions();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(option.getText().toString(), value);
                }
                dismiss();
            });
            optionGroup.addView(option);
            options[i] = option;
        }
        root.findViewById(R.id.course_type_popup_shade).setOnClickListener(v -> dismiss());
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        refreshOptions();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOndismissListener(OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    private void refreshOptions() {
        for (int i = 0; i < options.length; i++) {
            options[i].setTextColor(ContextCompat.getColor(context,
                    i == selectedPosition ? R.color.blue_3e7 : R.color.dark_303133));
        }
    }

    public interface OnItemClickListener {
        /**
         * name is the label shown, value what the list request sends.
         */
        void onItemClick(String name, String value);
    }
}

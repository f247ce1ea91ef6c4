/*
 * Builds its option rows at construction from one of two label sets chosen by type, and keeps them
 * in options so they can be recoloured later. Each row reports its index to OnRankSelectedListener
 * and leaves the popup open, while the cancel view and the full-screen root dismiss it.
 * selectedPosition is the only highlight state: setSelectedPosition changes it, and refreshOptions
 * recolours every row from it.
 */
package com.galrenex.system.training.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galrenex.training.R;

/**
 * Bottom sheet that picks the filter of a question list (TYPE_QUESTIONS: all questions, lecturer
 * questions, lecturer replied) or of a reply list (TYPE_REPLIES: all replies, lecturer replies).
 * A tap reports the position; the caller decides whether to close the sheet.
 */
public class ProblemRankPopup extends PopupWindow {

    public static final int TYPE_REPLIES = 0;
    public static final int TYPE_QUESTIONS = 1;

    private final Context context;
    /**
     * Indexed like the labels, so the position a listener receives is also an index into this
     * array.
     */
    private final TextView[] options;
    /**
     * Starts at 0, so the first option is highlighted until the caller picks another.
     */
    private int selectedPosition = 0;

    public ProblemRankPopup(Context context, OnRankSelectedListener listener, int type) {
        // Inflated with no parent and sized to fill the screen; the last argument makes the window
        // focusable.
        super(LayoutInflater.from(context).inflate(R.layout.popup_problem_rank, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.context = context;
        View root = getContentView();
        LinearLayout optionGroup = root.findViewById(R.id.problem_rank_options);
        // Only TYPE_QUESTIONS gets the three question labels; TYPE_REPLIES, and any other value,
        // gets the two reply labels.
        int[] labels = type == TYPE_QUESTIONS
                ? new int[]{R.string.all_question, R.string.lecturer_question, R.string.lecturer_has_replied}
                : new int[]{R.string.all_reply, R.string.all_leacture};
        options = new TextView[labels.length];
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < labels.length; i++) {
            TextView option = (TextView) inflater.inflate(R.layout.item_problem_rank, optionGroup, false);
            option.setText(labels[i]);
            // Copied into a final local so that each lambda reports its own index.
            final int position = i;
            option.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onRankSelected(position);
                }
            });
            optionGroup.addView(option);
            options[i] = option;
        }
        root.findViewById(R.id.problem_rank_cancel).setOnClickListener(v -> dismiss());
        // The root fills the window, so a tap away from the option rows dismisses the popup, while
        // a tap on an option is handled by that option's own listener.
        root.setOnClickListener(v -> dismiss());
        // A transparent background keeps the layout's own look while touches outside the window
        // are enabled.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.ActionSheetDialogAnimation);
        refreshOptions();
    }

    /**
     * Highlights the option at position; a position outside the list highlights none.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        refreshOptions();
    }

    public void show(View parent) {
        // Showing again while already visible is ignored.
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    private void refreshOptions() {
        for (int i = 0; i < options.length; i++) {
            options[i].setTextColor(ContextCompat.getColor(context,
                    i == selectedPosition ? R.color.blue_3e7 : R.color.dark_303133));
        }
    }

    public interface OnRankSelectedListener {
        void onRankSelected(int position);
    }
}

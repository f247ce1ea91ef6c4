/*
 * Builds the sheet in code. Items collected by addItem become rows in a rounded white panel, with
 * a separate rounded cancel row below it, in a full-width window pinned to the bottom. Items may
 * be added before or after the dialog is created, and after creation each addItem rebuilds the
 * panel. A tap on a row dismisses the sheet first and then calls that item's listener with the
 * item's number.
 */
package com.cysator.riverchief.framework.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysator.riverchief.framework.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Sheet of choices that slides up from the bottom, with a cancel row below them. Tapping a choice
 * closes the sheet and reports the choice's number, counted from 1 in the order added.
 */
public class ActionSheetDialog extends Dialog {

    /**
     * Items in the order they were added; an item's index plus one is the number reported to its
     * listener.
     */
    private final List<SheetItem> items = new ArrayList<>();
    /**
     * Null until onCreate; addItem uses it to tell whether the rows exist yet.
     */
    private LinearLayout itemsLayout;

    public ActionSheetDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public ActionSheetDialog addItem(String text, SheetItemColor color, OnSheetItemClickListener listener) {
        items.add(new SheetItem(text, color, listener));
        if (itemsLayout != null) {
            fillItems();
        }
        return this;
    }

    /**
     * Converts density-independent pixels to pixels and truncates the result, so dp(10) on a
     * 2.75-density screen gives 27.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    private GradientDrawable roundedWhite() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(dp(10));
        return drawable;
    }

    private TextView row(String text, int color) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        return row;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int margin = dp(10);
        // Adds 10dp of padding at the sides and bottom but none at the top, so the sheet sits
        // flush at the top of its content area.
        root.setPadding(margin, 0, margin, margin);

        itemsLayout = new LinearLayout(getContext());
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setBackground(roundedWhite());
        root.addView(itemsLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        fillItems();

        TextView cancel = row(getContext().getString(R.string.cancel), Color.parseColor("#037BFF"));
        cancel.setBackground(roundedWhite());
        cancel.setOnClickListener(v -> dismiss());
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        cancelParams.topMargin = margin;
        root.addView(cancel, cancelParams);
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            // The transparent window background means only the two rounded panels are drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
            WindowManager.LayoutParams params = window.getAttributes();
            // Full width, so the rows span the screen minus the 10dp side padding.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    private void fillItems() {
        // Clears the old rows first so that a rebuild after a later addItem does not duplicate
        // them.
        itemsLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // Dividers go only between rows. Their height is at least one pixel, because dp(0.5f)
            // truncates to 0 on a density-1 screen.
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(Color.parseColor("#EBEDF5"));
                itemsLayout.addView(divider, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f))));
            }
            final SheetItem item = items.get(i);
            // Captured for each row, so the third item added reports 3.
            final int which = i + 1;
            TextView row = row(item.text, Color.parseColor(item.color.colorValue));
            row.setOnClickListener(v -> {
                // Dismisses before the callback, so the sheet closes even when the listener is
                // null or throws.
                dismiss();
                if (item.listener != null) {
                    item.listener.onClick(which);
                }
            });
            itemsLayout.addView(row);
        }
    }

    /**
     * Has only one colour; a null colour passed to addItem also becomes this one.
     */
    public enum SheetItemColor {
        default_color("#333333");

        private final String colorValue;

        SheetItemColor(String colorValue) {
            this.colorValue = colorValue;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        final String text;
        final SheetItemColor color;
        final OnSheetItemClickListener listener;

        SheetItem(String text, SheetItemColor color, OnSheetItemClickListener listener) {
            this.text = text;
            this.color = color == null ? SheetItemColor.default_color : color;
            this.listener = listener;
        }
    }
}

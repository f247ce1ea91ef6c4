// Stand-in for MNProgressHUD (com.maning.mndialoglibrary.MProgressBarDialog): a dialog with a
// progress bar (horizontal, or a ring) and a message, styled by its Builder; showProgress updates
// and shows it over the activity the context belongs to.
package com.maning.mndialoglibrary;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds the whole dialog once, in the constructor, from the Builder's values: a tinted
 * full-window frame holds a rounded panel three quarters of the screen wide, with the message
 * below either a custom ring drawn on a canvas (Circle style) or a horizontal bar (any other style
 * value). Sizes are converted from dp when built, but the ring reads its widths and colours from
 * the Builder each time it draws, so later Builder calls still change it. showProgress clamps the
 * value to 0–100 and moves whichever indicator exists; only the horizontal bar animates, over 300
 * ms, while the ring jumps. It then sets the text and shows the dialog unless it is already
 * showing or the activity that MProgressDialog.findActivity returns is finishing; a null activity
 * still shows. dismiss acts only while showing and ignores an IllegalArgumentException.
 */
public class MProgressBarDialog {

    public static final int MProgressBarDialogStyle_Horizontal = 0;
    public static final int MProgressBarDialogStyle_Circle = 1;

    private final Builder builder;
    private final Dialog dialog;
    private final TextView messageView;
    private ProgressBar horizontalBar;
    private RingView ring;

    private MProgressBarDialog(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        FrameLayout windowBackground = new FrameLayout(context);
        windowBackground.setBackgroundColor(builder.backgroundWindowColor);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        int padding = dp(16);
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable panelBackground = new GradientDrawable();
        panelBackground.setColor(builder.backgroundViewColor);
        panelBackground.setCornerRadius(dp(builder.cornerRadius));
        panelBackground.setStroke(dp(builder.strokeWidth), builder.strokeColor);
        panel.setBackground(panelBackground);

        if (builder.style == MProgressBarDialogStyle_Circle) {
            ring = new RingView(context);
            panel.addView(ring, new LinearLayout.LayoutParams(dp(60), dp(60)));
        } else {
            horizontalBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            horizontalBar.setIndeterminate(false);
            horizontalBar.setMax(100);
            horizontalBar.setProgressDrawable(horizontalDrawable());
            panel.addView(horizontalBar, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(builder.horizontalProgressBarHeight)));
        }

        messageView = new TextView(context);
        messageView.setTextColor(builder.textColor);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(10);
        panel.addView(messageView, textParams);

        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels * 3 / 4,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        windowBackground.addView(panel, panelParams);
        dialog.setContentView(windowBackground);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (builder.windowFullscreen) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                builder.context.getResources().getDisplayMetrics());
    }

    private Drawable horizontalDrawable() {
        GradientDrawable track = new GradientDrawable();
        track.setColor(builder.progressbarBackgroundColor);
        track.setCornerRadius(dp(builder.progressCornerRadius));
        GradientDrawable bar = new GradientDrawable();
        bar.setColor(builder.progressColor);
        bar.setCornerRadius(dp(builder.progressCornerRadius));
        LayerDrawable layers = new LayerDrawable(new Drawable[]{
                track, new ClipDrawable(bar, Gravity.START, ClipDrawable.HORIZONTAL)});
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        return layers;
    }

    /**
     * progress is 0-100; animate slides the bar from where it stands.
     */
    public void showProgress(int progress, String message, boolean animate) {
        int value = Math.max(0, Math.min(100, progress));
        if (horizontalBar != null) {
            if (animate) {
                ObjectAnimator.ofInt(horizontalBar, "progress", horizontalBar.getProgress(), value)
                        .setDuration(300).start();
            } else {
                horizontalBar.setProgress(value);
            }
        } else if (ring != null) {
            ring.setProgress(value);
        }
        messageView.setText(message);
        Activity activity = MProgressDialog.findActivity(builder.context);
        if (!dialog.isShowing() && (activity == null || !activity.isFinishing())) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the activity's window is already gone
            }
        }
    }

    private class RingView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF bounds = new RectF();
        private int progress;

        RingView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
        }

        void setProgress(int progress) {
            this.progress = progress;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float inset = Math.max(dp(builder.circleProgressBarWidth), dp(builder.circleProgressBarBackgroundWidth)) / 2f;
            bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
            paint.setColor(builder.progressbarBackgroundColor);
            paint.setStrokeWidth(dp(builder.circleProgressBarBackgroundWidth));
            canvas.drawArc(bounds, 0, 360, false, paint);
            paint.setColor(builder.progressColor);
            paint.setStrokeWidth(dp(builder.circleProgressBarWidth));
            canvas.drawArc(bounds, -90, 360f * progress / 100f, false, paint);
        }
    }

    public static final class Builder {

        private final Context context;
        private boolean windowFullscreen;
        private int style = MProgressBarDialogStyle_Horizontal;
        private int backgroundWindowColor = Color.parseColor("#66000000");
        private int backgroundViewColor = Color.parseColor("#B3000000");
        private int strokeColor = Color.TRANSPARENT;
        private float strokeWidth;
        private float cornerRadius = 6;
        private int textColor = Color.WHITE;
        private int progressbarBackgroundColor = Color.parseColor("#4DFFFFFF");
        private int progressColor = Color.WHITE;
        private float progressCornerRadius = 2;
        private int circleProgressBarWidth = 3;
        private int circleProgressBarBackgroundWidth = 1;
        private int horizontalProgressBarHeight = 4;

        public Builder(Context context) {
            this.context = context;
        }

        public MProgressBarDialog build() {
            return new MProgressBarDialog(this);
        }

        public Builder isWindowFullscreen(boolean windowFullscreen) {
            this.windowFullscreen = windowFullscreen;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setBackgroundWindowColor(int backgroundWindowColor) {
            this.backgroundWindowColor = backgroundWindowColor;
            return this;
        }

        public Builder setBackgroundViewColor(int backgroundViewColor) {
            this.backgroundViewColor = backgroundViewColor;
            return this;
        }

        public Builder setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public Builder setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setProgressbarBackgroundColor(int progressbarBackgroundColor) {
            this.progressbarBackgroundColor = progressbarBackgroundColor;
            return this;
        }

        public Builder setProgressColor(int progressColor) {
            this.progressColor = progressColor;
            return this;
        }

        public Builder setProgressCornerRadius(int progressCornerRadius) {
            this.progressCornerRadius = progressCornerRadius;
            return this;
        }

        public Builder setCircleProgressBarWidth(int circleProgressBarWidth) {
            this.circleProgressBarWidth = circleProgressBarWidth;
            return this;
        }

        public Builder setCircleProgressBarBackgroundWidth(int circleProgressBarBackgroundWidth) {
            this.circleProgressBarBackgroundWidth = circleProgressBarBackgroundWidth;
            return this;
        }

        public Builder setHorizontalProgressBarHeight(int horizontalProgressBarHeight) {
            this.horizontalProgressBarHeight = horizontalProgressBarHeight;
            return this;
        }
    }
}

// Stand-in for the letter-indicator library (com.fxyan.widget.LetterIndicatorView): a side bar of
// letters attached to a RecyclerView, drawn as a strip at the view's right edge (the view may lie over
// the list; touches outside the strip pass through). Touching a letter scrolls the list to the first position of
// that letter's section and shows the letter large over the list; the list gets a header above the
// first row of each section and a sticky header for the section at the top.
package com.fxyan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import index.bar.config.IndexBar;

public class LetterIndicatorView extends View {

    private final List<String> letters = new ArrayList<>();
    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint headerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int headerHeight;
    private final int bubbleSize;

    private RecyclerView recyclerView;
    private IndexBar indexBar;
    private SparseArray<String> sections;
    private int touchedIndex = -1;
    private final Paint stripPaint = new Paint();

    public LetterIndicatorView(Context context) {
        this(context, null);
    }

    public LetterIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setTextSize(sp(12));
        headerTextPaint.setTextSize(sp(14));
        headerHeight = Math.round(dp(28));
        bubbleSize = Math.round(dp(64));
        indexBar = new IndexBar.IndexBarBuilder().build();
    }

    /** Binds the bar to the list; sections maps each section's first adapter position to its title. */
    public void attach(RecyclerView recyclerView, IndexBar indexBar, SparseArray<String> sections) {
        this.recyclerView = recyclerView;
        this.indexBar = indexBar;
        this.sections = sections;
        headerPaint.setColor(indexBar.barBackgroundColor);
        headerTextPaint.setColor(indexBar.indicatorTextColor);
        recyclerView.addItemDecoration(new SectionDecoration());
        requestLayout();
        invalidate();
    }

    public void setIndicators(List<String> indicators) {
        letters.clear();
        if (indicators != null) {
            letters.addAll(indicators);
        }
        touchedIndex = -1;
        requestLayout();
        invalidate();
        if (recyclerView != null) {
            recyclerView.invalidateItemDecorations();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : resolveSize(stripWidth() + indexBar.indicatorRightMargin, widthMeasureSpec);
        int height = resolveSize(Math.round(letters.size() * letterHeightFor(Integer.MAX_VALUE))
                + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int stripWidth() {
        return indexBar.barWidth > 0 ? indexBar.barWidth : Math.round(dp(24));
    }

    private int stripRight() {
        return getWidth() - indexBar.indicatorRightMargin;
    }

    private int stripLeft() {
        return Math.max(0, stripRight() - stripWidth());
    }

    private float letterHeightFor(int viewHeight) {
        float natural = letterPaint.getTextSize() * 1.6f;
        if (letters.isEmpty()) {
            return natural;
        }
        return Math.min(natural, (float) (viewHeight - getPaddingTop() - getPaddingBottom()) / letters.size());
    }

    private float lettersTop() {
        float used = letters.size() * letterHeightFor(getHeight());
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - used) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float letterHeight = letterHeightFor(getHeight());
        float top = lettersTop();
        stripPaint.setColor(touchedIndex >= 0 ? indexBar.touchedBackgroundColor : indexBar.backgroundColor);
        canvas.drawRect(stripLeft(), 0, stripRight(), getHeight(), stripPaint);
        float centerX = (stripLeft() + stripRight()) / 2f;
        for (int i = 0; i < letters.size(); i++) {
            letterPaint.setColor(i == touchedIndex ? indexBar.indicatorColor : indexBar.indicatorTextColor);
            float baseline = top + letterHeight * i + letterHeight / 2f
                    - (letterPaint.descent() + letterPaint.ascent()) / 2f;
            canvas.drawText(letters.get(i), centerX, baseline, letterPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getX() < stripLeft() || event.getX() > stripRight()) {
                    return false;
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                float letterHeight = letterHeightFor(getHeight());
                int index = (int) ((event.getY() - lettersTop()) / letterHeight);
                index = Math.max(0, Math.min(letters.size() - 1, index));
                if (index != touchedIndex) {
                    touchedIndex = index;
                    scrollToLetter(letters.get(index));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                // fall through
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                invalidate();
                if (recyclerView != null) {
                    recyclerView.invalidate();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void scrollToLetter(String letter) {
        if (recyclerView == null || sections == null) {
            return;
        }
        int position = -1;
        for (int i = 0; i < sections.size(); i++) {
            if (letter.equals(sections.valueAt(i)) && (position < 0 || sections.keyAt(i) < position)) {
                position = sections.keyAt(i);
            }
        }
        if (position < 0) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
        recyclerView.invalidate();
    }

    /** Title of the section that holds this adapter position, or null. */
    private String sectionOf(int position) {
        String title = null;
        int best = -1;
        for (int i = 0; i < sections.size(); i++) {
            int key = sections.keyAt(i);
            if (key <= position && key > best) {
                best = key;
                title = sections.valueAt(i);
            }
        }
        return title;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private class SectionDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position != RecyclerView.NO_POSITION && sections.indexOfKey(position) >= 0) {
                outRect.top = headerHeight;
            }
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                String title = position == RecyclerView.NO_POSITION ? null : sections.get(position);
                if (title != null) {
                    drawHeader(c, parent, title, child.getTop() - headerHeight);
                }
            }
        }

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (parent.getChildCount() > 0) {
                View first = parent.getChildAt(0);
                int position = parent.getChildAdapterPosition(first);
                String title = position == RecyclerView.NO_POSITION ? null : sectionOf(position);
                if (title != null) {
                    int top = 0;
                    // The next section's header pushes the sticky one up.
                    for (int i = 1; i < parent.getChildCount(); i++) {
                        View child = parent.getChildAt(i);
                        int childPosition = parent.getChildAdapterPosition(child);
                        if (childPosition != RecyclerView.NO_POSITION && sections.indexOfKey(childPosition) >= 0) {
                            int nextHeaderTop = child.getTop() - headerHeight;
                            if (nextHeaderTop < headerHeight) {
                                top = Math.min(0, nextHeaderTop - headerHeight);
                            }
                            break;
                        }
                    }
                    drawHeader(c, parent, title, top);
                }
            }
            if (touchedIndex >= 0 && touchedIndex < letters.size()) {
                drawBubble(c, parent, letters.get(touchedIndex));
            }
        }

        private void drawHeader(Canvas c, RecyclerView parent, String title, int top) {
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + headerHeight, headerPaint);
            float baseline = top + headerHeight / 2f - (headerTextPaint.descent() + headerTextPaint.ascent()) / 2f;
            c.drawText(title, parent.getPaddingLeft() + indexBar.indicatorLeftMargin, baseline, headerTextPaint);
        }

        private void drawBubble(Canvas c, RecyclerView parent, String letter) {
            float cx = parent.getWidth() / 2f;
            float cy = parent.getHeight() / 2f;
            Paint bubble = new Paint(Paint.ANTI_ALIAS_FLAG);
            bubble.setColor(indexBar.indicatorBackgroundColor);
            RectF rect = new RectF(cx - bubbleSize / 2f, cy - bubbleSize / 2f, cx + bubbleSize / 2f, cy + bubbleSize / 2f);
            c.drawRoundRect(rect, dp(8), dp(8), bubble);
            Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
            text.setColor(indexBar.indicatorColor);
            text.setTextSize(sp(28));
            text.setTextAlign(Paint.Align.CENTER);
            c.drawText(letter, cx, cy - (text.descent() + text.ascent()) / 2f, text);
        }
    }
}

/*
 * A RecyclerView whose height can be capped through the maxHeight XML attribute. The two
 * constructors that read attributes store the cap. onMeasure then swaps the parent's height spec
 * for an AT_MOST spec of that size, so the list grows with its content up to the cap and scrolls
 * beyond it.
 */
package com.cysator.riverchief.framework.util.recyclerView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.cysator.riverchief.framework.R;

public class MaxHeightRecyclerView extends RecyclerView {

    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // When the attribute is absent, the current value of 0 is kept. getLayoutDimension returns
        // -1 for match_parent and -2 for wrap_content, and the positive check in onMeasure treats
        // both as no cap.
        maxHeight = typedArray.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, maxHeight);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int adjustedHeightSpec = heightSpec;
        // A value of zero or below, including a view built in code, leaves the parent's spec
        // untouched. A positive cap replaces the parent's height spec rather than combining with
        // it.
        if (maxHeight > 0) {
            adjustedHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, adjustedHeightSpec);
    }

}

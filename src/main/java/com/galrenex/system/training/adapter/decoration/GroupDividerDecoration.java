package com.galrenex.system.training.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cysator.riverchief.framework.util.system.AppUtils;

/**
 * Draws a divider above each data row (type 0) unless that row's adapter position is a key in
 * groups. The keys must therefore be adapter positions, headers included.
 */
public final class GroupDividerDecoration extends RecyclerView.ItemDecoration {


    private SparseArray<String> headerPositions;
    private Paint dividerPaint;

    /**
     * 分割线距离左边的距离
     */
    private int dividerLeft;


    public GroupDividerDecoration(Context context, SparseArray<String> groups) {
        this.dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.headerPositions = groups;
        dividerPaint.setColor(Color.parseColor("#ffffff"));
        // Left inset of the divider, from AppUtils.dp2px(64).
        dividerLeft = AppUtils.dp2px(64);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Must match the condition in onDraw, so that every row given the 1px gap gets a line and
        // no other row does.
        if ((parent.getAdapter().getItemViewType(position) == 0) && (headerPositions.indexOfKey(position) < 0)) {
            //空出一个像素点来画分割线，这个getItemOffsets方法传入的参数是px
            outRect.top = 1;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int dataSize = parent.getChildCount();
        for (int i = 0; i < dataSize; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            if ((parent.getAdapter().getItemViewType(position) == 0) && (headerPositions.indexOfKey(position) < 0)) {
                // The line is inset by dividerLeft and sits in the 1px gap at the view's top edge.
                c.drawRect(dividerLeft, view.getTop(), view.getRight(), view.getTop() - 1, dividerPaint);
            }
        }
    }


}

/*
 * Draws a solid horizontal divider under each RecyclerView item except the last. getItemOffsets
 * reserves dividerHeight pixels below every item. onDraw runs before the items are drawn and fills
 * that gap with a rectangle as wide as the list's width inside its padding.
 */
package com.galrenex.system.training.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Paint dividerPaint = new Paint(); // 分割线画笔
    private int dividerHeight; // 分割线高度

    // 构造方法，传入分割线颜色和高度
    public DividerItemDecoration(Context context, int color, int dimension) {

        // color and dimension are resource ids that are resolved once here; the height is
        // converted to whole pixels.
        dividerPaint.setColor(context.getResources().getColor(color));
        dividerHeight = context.getResources().getDimensionPixelSize(dimension);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // 设置item的偏移量，为分割线的高度
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount(); // 获取RecyclerView的子View数量
        int left = parent.getPaddingLeft(); // 左边界
        int right = parent.getWidth() - parent.getPaddingRight(); // 右边界

        for (int i = 0; i < childCount; i++) { // 遍历所有子View
            View child = parent.getChildAt(i); // 获取当前子View
            // With 5 items, the child at adapter position 4 is skipped, so the space still
            // reserved under it stays unpainted.
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) continue; // 最后一项不绘制
            int top = child.getBottom(); // 上边界为当前子View的底部
            int bottom = top + dividerHeight; // 下边界为上边界加上分割线高度
            c.drawRect(left, top, right, bottom, dividerPaint); // 绘制分割线
        }
    }
}

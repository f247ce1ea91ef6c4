// Stand-in for SuperCalendar (com.ldf.calendar.view.DayView): a day cell built from a layout
// resource. Each cell of a page is drawn by laying this view out at the cell size and drawing it
// at the cell's place on the page's canvas; subclasses fill the views in refreshContent.
package com.ldf.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ldf.calendar.interf.IDayRenderer;

public abstract class DayView extends RelativeLayout implements IDayRenderer {

    protected Day day;
    protected Context context;
    protected int layoutResource;
    private int cellWidth;
    private int cellHeight;

    public DayView(Context context, int layoutResource) {
        super(context);
        this.context = context;
        this.layoutResource = layoutResource;
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    void setCellSize(int width, int height) {
        cellWidth = width;
        cellHeight = height;
    }

    /**
     * Subclasses update their views first and then call this, which lays the cell out again.
     */
    @Override
    public void refreshContent() {
        measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        layout(0, 0, cellWidth, cellHeight);
    }

    @Override
    public void drawDay(Canvas canvas, Day day) {
        if (cellWidth <= 0 || cellHeight <= 0) {
            return;
        }
        this.day = day;
        refreshContent();
        int saved = canvas.save();
        canvas.translate(day.getPosCol() * cellWidth, day.getPosRow() * cellHeight);
        draw(canvas);
        canvas.restoreToCount(saved);
    }
}

/*
 * Draws a centred row of page-indicator dots, one per page, painting the current page's dot with
 * one paint and the others with another. Dot size and spacing scale with screen density.
 * calculateStartX centres the row across the full screen width, not the view's own width.
 * updatePages, setPageSize and setCurPage each invalidate the view to redraw it.
 */
package com.fentavio.view.laucher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import com.fentavio.R;
import com.fentavio.util.DeviceInfo;

public class PagerBar extends View {
    private final float dotSpacing = 8.0F * DeviceInfo.density;
    float dotRadius = 3.0F * DeviceInfo.density;
    float centerY = dotRadius;
    float cursorX = 0.0F;
    Paint activePaint;
    Paint inactivePaint;
    int currentPage = 0;
    /**
     * Three dots are drawn until a caller sets the count; startX is not recomputed when it
     * changes.
     */
    int pageCount = 3;

    /**
     * Until calculateStartX runs, the first dot touches the left edge.
     */
    float startX = dotRadius;

    /**
     * Creates no paints; only the attribute constructor sets them.
     */
    public PagerBar(Context context) {
        super(context);
    }

    public PagerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activePaint = new Paint();
        this.activePaint.setColor(getResources().getColor(R.color.dot_gray));
        this.inactivePaint = new Paint();
        this.inactivePaint.setColor(getResources().getColor(R.color.dot_white));
    }


    public void calculateStartX() {
        // With density 1, screen width 360 and 3 pages, each dot takes 6 + 8 = 14, the row takes
        // 42, and the first centre is (360 - 42) / 2 + 3 = 162.
        this.startX = ((float) DeviceInfo.screenWidth - ((float) this.pageCount) * ((this.dotRadius * 2.0F) + this.dotSpacing)) / 2.0F + this.dotRadius;
    }

    public void updatePages(int pages, int current) {
        this.pageCount = pages;
        this.currentPage = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        this.cursorX = this.startX;
        for (int i = 0; i < this.pageCount; i++) {
            if (i == this.currentPage) {
                canvas.drawCircle(this.cursorX, this.centerY, this.dotRadius, this.activePaint);
            } else {
                canvas.drawCircle(this.cursorX, this.centerY, this.dotRadius, this.inactivePaint);
            }
            // Steps one diameter plus the spacing to the next dot's centre.
            this.cursorX += (this.dotRadius * 2.0F) + this.dotSpacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCurPage(int current) {
        this.currentPage = current;
        invalidate();
    }

    public void setPageSize(int pageCount) {
        this.pageCount = pageCount;
        invalidate();
    }
}

/*
 * Draws one coloured straight line between two stored points. drawLine stores the ends and picks
 * the colour, then invalidates, so that onDraw paints the line with a six-pixel anti-aliased
 * stroke. Until drawLine is first called, all four ends stay at zero.
 */
package com.ralnevex.slotmachine2048.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a pay line across the reels.
 */
public class DrawView extends View {
    private static final int[] LINE_COLOURS = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.MAGENTA};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float startX;
    private float startY;
    private float stopX;
    private float stopY;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6);
    }

    /**
     * draw pay line number line (1 to 5) between two points
     */
    public void drawLine(int x1, int y1, int x2, int y2, int line) {
        startX = x1;
        startY = y1;
        stopX = x2;
        stopY = y2;
        paint.setColor(LINE_COLOURS[(line - 1) % LINE_COLOURS.length]);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }
}

/*
 * Paints a filled bar from the left edge across a percentage of the view width, red by default,
 * beneath whatever super.onDraw draws. The size is cached in onSizeChanged, and setProgress
 * redraws.
 */
package com.obdator.lexiu.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {

    private int progress;
    private int width;
    private int height;
    private Paint paint;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(10);
        paint.setColor(0xffff0000);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.width = w;
        this.height = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer math: width 333 at progress 50 gives 333 × 50 / 100 = 166 px.
        canvas.drawRect(0, 0, width * progress / 100, height, paint);
        super.onDraw(canvas);
    }

    public void setProgress(int value) {
        this.progress=value;
        this.invalidate();
    }

    /**
     * Changes the color without redrawing; the new color shows on the next draw.
     */
    public void setColor(int color) {
        this.paint.setColor(color);
    }
}

/*
 * Draws a filled circle sized to the smaller side of the view, in the colour given by the
 * dot_color attribute, black by default. Without an exact size, it measures itself as a 7 dp
 * square plus padding.
 */
package com.obdator.lexiu.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.obdator.lexiu.common.util.DensityUtil;
import com.obdator.lexiu.R;

/**
 * 点状圆形
 */
public class DotView extends View {

    private Paint paint;
    /**
     * Diameter in dp that onMeasure uses when a side is not given exactly.
     */
    private int dotSize = 7;
    private int dotColor;

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.DotView);
        dotColor = ta.getColor(R.styleable.DotView_dot_color, getResources().getColor(R.color.black));

        ta.recycle();

        paint = new Paint();
        paint.setStrokeWidth(3);
        paint.setColor(dotColor);
        paint.setAntiAlias(true);// 消除锯齿

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle is anchored at the top-left corner and ignores padding: on a 30 x 20 view the
        // radius is 10 and the centre is (10, 10).
        float radius = (float) Math.min(getWidth(), getHeight()) / 2;
        canvas.drawCircle(radius, radius, radius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode != MeasureSpec.EXACTLY) {
            // Turns a non-exact side into an exact size: 7 dp converted to pixels, plus the
            // padding on that axis.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtil.dpToPx(dotSize, getContext()) + this.getPaddingLeft() + this.getPaddingRight(), MeasureSpec.EXACTLY);
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtil.dpToPx(dotSize, getContext()) + this.getPaddingTop() + this.getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * Draws a speech bubble: a rounded rectangle holding one line of text, with a triangular arrow
 * centered on it, below the box when directDown is true and above it otherwise. measureBubble
 * derives the box size from the text width plus fixed padding and runs in both onMeasure and
 * onDraw. The measured view size is the box plus the arrow plus the view's padding. XML attributes
 * set text, colors, radius, text size and direction, defaulting to downward. One Paint serves box,
 * arrow and text and is recolored before each use.
 */
package com.obdator.lexiu.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.obdator.lexiu.R;
import com.obdator.lexiu.common.util.DensityUtil;
import com.obdator.lexiu.common.util.StringUtils;

public class PopView extends View {
    private float textSize;
    private int textColor;
    private int backColor;
    private float radius;

    /**
     * Box size in pixels, excluding the arrow. It stays 0, or keeps its last value, while the text
     * is blank.
     */
    float bubbleWidth;
    float bubbleHeight;
    /**
     * Height of the arrow triangle, and also half its base width.
     */
    float arrowSize;
    float paddingHorizontal;
    float paddingVertical;

    private boolean directDown;
    private String text;
    private Paint paint;

    private static int DEFAULT_TEXT_SIZE = 16;
    private static int DEFAULT_TEXT_COLOR = R.color.black;
    private static int DEFAULT_BACK_COLOR = R.color.white;
    private static int PADDING_HORIZONTAL = 15;
    private static int PADDING_VERTICAL = 10;
    private static int ARROW_SIZE = 5;
    private static int DEFAULT_RADIUS=5;
    private static int STROKE_WIDTH=3;


    public PopView(Context context) {
        this(context, null);
    }

    public PopView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.PopView);
        float textSize = array.getDimension(R.styleable.PopView_pop_text_size, DensityUtil.sp2px(DEFAULT_TEXT_SIZE, getContext()));
        float radius=array.getDimension(R.styleable.PopView_pop_radius,DensityUtil.dpToPx(DEFAULT_RADIUS,getContext()));
        // directDown defaults to true, which puts the arrow under the box.
        boolean directDown = array.getBoolean(R.styleable.PopView_pop_direct_down, true);
        int backColor = array.getColor(R.styleable.PopView_pop_background_color, getResources().getColor(DEFAULT_BACK_COLOR));
        int textColor = array.getColor(R.styleable.PopView_pop_text_color, getResources().getColor(DEFAULT_TEXT_COLOR));
        String text = array.getString(R.styleable.PopView_pop_text);

        this.setmTextSize(textSize);
        this.setmBackColor(backColor);
        this.setmDirect(directDown);
        this.setmRadius(radius);
        this.setmTextColor(textColor);
        this.setmText(text);

        array.recycle();

        this.paint=new Paint();
        paint.setColor(textColor);
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);

        //padding
        this.paddingHorizontal = DensityUtil.dpToPx(PADDING_HORIZONTAL, getContext());
        this.paddingVertical = DensityUtil.dpToPx(PADDING_VERTICAL, getContext());
        // Arrow size follows the text size: 48 px text gives a 40 px arrow.
        this.arrowSize = this.textSize * 5 / 6;
    }

    /**
     * Width is horizontal padding on both sides plus the measured text width; height is vertical
     * padding on both sides plus textSize. Example at density 2 with a 100 px text width and 32 px
     * text: 30 + 100 + 30 = 160 by 20 + 32 + 20 = 72.
     */
    private void measureBubble() {
        if (!StringUtil.isBlank(text)) {
            if (paint == null)
                paint = new Paint();
            // measureText uses the paint's current text size, which is set in initAttributes and
            // again in the downward branch of onDraw.
            float textWidth = paint.measureText(text);
            this.bubbleWidth = this.paddingHorizontal + textWidth + this.paddingHorizontal;
            this.bubbleHeight = this.paddingVertical + this.textSize + this.paddingVertical;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Measured again so that text set after layout still resizes the drawn box.
        this.measureBubble();

        if (!this.directDown) {
            Path path = new Path();
            // Upward arrow: the tip is at y 0 in the middle of the box, and the base is arrowSize
            // lower, where the box starts.
            path.moveTo(this.bubbleWidth / 2 - this.arrowSize, this.arrowSize);
            path.lineTo(this.bubbleWidth / 2, 0);
            path.lineTo(this.bubbleWidth / 2 + this.arrowSize, this.arrowSize);
            path.close();

            paint.setColor(this.backColor);
            canvas.drawPath(path, paint);

            RectF rect = new RectF();
            rect.left = 0;
            rect.right = this.bubbleWidth;
            rect.top = this.arrowSize;
            rect.bottom = this.bubbleHeight + this.arrowSize;

            paint.setColor(this.backColor);
            canvas.drawRoundRect(rect, this.radius, this.radius, paint);

            if (StringUtils.isNotEmpty(this.text)) {
                paint.setColor(textColor);
                float textWidth = paint.measureText(this.text);
                // The text is centered on the view width, not the box width, so the two line up
                // when the view is measured to fit the bubble with no padding.
                float rightWidth = getWidth() - textWidth;
                // The baseline is the box bottom minus the vertical padding and twice the stroke
                // width (6 px).
                canvas.drawText(this.text, rightWidth / 2, this.bubbleHeight + arrowSize - paddingVertical - STROKE_WIDTH*2, paint);
            }

        } else {
            // Downward layout: the box starts at the top and the arrow hangs below it.
            RectF rect = new RectF();
            rect.left = 0;
            rect.right = this.bubbleWidth;
            rect.top = 0;
            rect.bottom = this.bubbleHeight;

            paint.setColor(this.backColor);
            canvas.drawRoundRect(rect, this.radius, this.radius, paint);
            //text
            if (StringUtils.isNotEmpty(this.text)) {
                paint.setColor(textColor);
                paint.setTextSize(textSize);
                float textWidth = paint.measureText(this.text);
                float rightWidth = getWidth() - textWidth;
                canvas.drawText(this.text, rightWidth / 2, this.bubbleHeight - paddingVertical - STROKE_WIDTH*2, paint);
            }
            //arrow
            Path path = new Path();
            // The arrow base lies on the box bottom and its tip sits arrowSize below. It is drawn
            // after the text, in the box color.
            path.moveTo(this.bubbleWidth / 2 - this.arrowSize, this.bubbleHeight);
            path.lineTo(this.bubbleWidth / 2, this.bubbleHeight+this.arrowSize);
            path.lineTo(this.bubbleWidth / 2 + this.arrowSize, this.bubbleHeight);
            path.close();

            paint.setColor(this.backColor);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measureBubble runs first because both size helpers read bubbleWidth and bubbleHeight.
        this.measureBubble();
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureHeight(int measureSpec) {
        final int mode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);
        float result = specSize;
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                // Wrapped height covers view padding, box and arrow, capped by the AT_MOST limit.
                result = this.getPaddingTop() + this.bubbleHeight + this.arrowSize + this.getPaddingBottom();
                result = Math.min(result, specSize);
                break;
            default:
                result = this.getPaddingTop() + this.bubbleHeight + this.arrowSize + this.getPaddingBottom();
        }
        return (int) result;
    }

    private int measureWidth(int measureSpec) {
        final int mode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);
        float result = specSize;
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                // Wrapped width covers the view padding and the box.
                result = this.getPaddingLeft() + this.bubbleWidth + this.getPaddingRight();
                result = Math.min(result, specSize);
                break;
            default:
                result = this.getPaddingLeft() + this.bubbleWidth + this.getPaddingRight();
        }
        return (int) result;
    }

    public float getmTextSize() {
        return textSize;
    }

    public void setmTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getmTextColor() {
        return textColor;
    }

    public void setmTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getmBackColor() {
        return backColor;
    }

    public void setmBackColor(int backColor) {
        this.backColor = backColor;
    }

    public boolean isDirectDown() {
        return directDown;
    }

    public void setmDirect(boolean down) {
        this.directDown = down;
    }

    /**
     * This is the only setter that redraws; the others take effect on the next draw.
     */
    public void setmText(String text) {
        this.text = text;
        this.invalidate();
    }

    public void setmRadius(float radius){
        this.radius=radius;
    }
}

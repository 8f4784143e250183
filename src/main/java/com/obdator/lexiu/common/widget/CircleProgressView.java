/*
 * Draws a circular progress ring: a full background circle, a foreground arc sweeping clockwise
 * from twelve o'clock in proportion to progress / total, and optionally a dot at the arc's leading
 * end. Colours, sizes, progress, total and dot visibility come from XML attributes read in
 * initAttrs, and setProgress and setTotal can change the values later. startProgress animates
 * progress on a background thread, which requests redraws through postInvalidate and reports to a
 * ProgressListener until progress reaches total or cancel is called. Detaching from the window
 * cancels the animation.
 */
package com.obdator.lexiu.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.obdator.lexiu.common.util.DensityUtil;
import com.obdator.lexiu.R;

/**
 * 圆形进度条，已适配wrap_content和match_parent
 */
public class CircleProgressView extends View {

    private Paint paint;
    // 圆环的颜色
    private int backColor;
    // 圆弧的颜色
    private int foreColor;
    // 小圆点的颜色
    private int dotColor;
    // 当前进度
    private volatile float progress;
    // 最大的进度
    private float total;
    // 圆环的半径
    private float rimRadius;
    private float strokeWidth;
    private float dotRadius;
    private boolean showDot = true;
    /**
     * Volatile because the animation thread reads it while cancel may be called from the UI
     * thread.
     */
    private volatile boolean cancelled = false;
    private ProgressListener progressListener;

    /**
     * 进度动画监听
     */
    public interface ProgressListener {
        /**
         * Called on the background thread started by startProgress, not on the UI thread, and the
         * same holds for onProgress.
         */
        void onFinish();

        void onProgress(float progress);
    }

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        backColor = ta.getColor(R.styleable.CircleProgressView_back_color, getResources().getColor(R.color.white_33));
        foreColor = ta.getColor(R.styleable.CircleProgressView_fore_color, getResources().getColor(R.color.colorPrimary));
        dotColor = ta.getColor(R.styleable.CircleProgressView_samll_cicle_color, getResources().getColor(R.color.colorPrimary));
        dotRadius = ta.getDimension(R.styleable.CircleProgressView_small_circlee_radius, DensityUtil.dpToPx(4, getContext()));
        progress = ta.getFloat(R.styleable.CircleProgressView_progress, 0);
        total = ta.getFloat(R.styleable.CircleProgressView_total, 100);
        strokeWidth = ta.getDimension(R.styleable.CircleProgressView_cicle_width, DensityUtil.dpToPx(2, getContext()));
        showDot = ta.getBoolean(R.styleable.CircleProgressView_is_show_small_circle, true);
        ta.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);// 消除锯齿
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 将位置移动画paddingLeft,paddingTop
        canvas.save();

        // Shifts the origin so the circle's bounding box starts at (0, 0), leaving room beyond the
        // padding for half the stroke and the dot radius.
        canvas.translate(this.getPaddingLeft() + strokeWidth / 2f + dotRadius, this.getPaddingTop() + strokeWidth / 2f + dotRadius);

        float rx, ry, globalRadius, r;

        rx = getWidth();
        ry = getHeight();
        // Despite its name, this is the diameter: the smaller of the usable width and height. For
        // a 200 px square with no padding, a 4 px stroke and an 8 px dot: 200 - 8 - (8 - 2) * 2 =
        // 180, so r = 90.
        globalRadius = Math.min(rx - getPaddingLeft() - getPaddingRight() - (strokeWidth * 2) - (dotRadius - strokeWidth / 2f) * 2f,
                ry - getPaddingTop() - getPaddingBottom() - (strokeWidth * 2) - (dotRadius - strokeWidth / 2f) * 2f);//圆的外接矩形
        r = globalRadius / 2;
        // 角度
        float angle = ((float) progress / (float) total) * 360;
        // Caps the sweep at a full circle when progress exceeds total.
        if (angle > 360) {
            angle = 360;
        }

        float dotPosRad = (float) Math.abs(angle * Math.PI / 180);

        // 圆环
        paint.setColor(backColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(r, r, r, paint); // 画出圆环


        // 圆弧
        paint.setColor(foreColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // Starting at -90 degrees puts the start of the arc at the top, and a positive sweep runs
        // clockwise on the canvas.
        canvas.drawArc(new RectF(0, 0, r * 2, r * 2), -90, angle, false, paint);    // 根据进度画圆弧


        //小圆
        if (showDot && angle < 360 && angle > 0)//未达到360时才需绘制点
        {
            paint.setDither(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(dotColor);

            // Places the dot at the arc's end, measured clockwise from the top: at 25 of 100 the
            // angle is 90 degrees, which gives (sin * r + r, r - cos * r) = (2r, r), the rightmost
            // point of the circle.
            canvas.drawCircle(
                    (float) Math.abs(Math.sin(dotPosRad) * r + r),
                    (float) Math.abs(r - Math.cos(dotPosRad) * r),
                    dotRadius,
                    paint
            );//按角度计算小圆点坐标并绘制
        }

        canvas.restore();
    }

    /**
     * 动画监听
     *
     * @param progressListener
     * @return
     */
    public CircleProgressView setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    public void startProgress() {
        cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Each pass adds 100 and sleeps 100 ms, so with the default total of 100 the loop
                // ends after one pass. onFinish is called whether the loop ended by reaching total
                // or by cancel.
                while (progress < total && !cancelled) {
                    progress += 100;

                    postInvalidate();
                    try {

                        Thread.sleep(100);
                        if (progressListener != null) {
                            progressListener.onProgress(progress);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (progressListener != null) {
                    progressListener.onFinish();
                }

            }
        }).start();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Does not redraw by itself; the new value appears on the next draw.
     */
    public CircleProgressView setProgress(float progress) {
        this.progress = progress;
        return this;
    }

    public CircleProgressView setTotal(float total) {
        this.total = total;
        return this;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);


        if (widthMode != MeasureSpec.EXACTLY) {
            // Without an exact size, each side becomes the padding plus twice (stroke / 2 + dot
            // radius + 70 dp), which leaves the ring a 70 dp radius after onDraw's subtractions.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (this.getPaddingLeft() + this.getPaddingRight() + (strokeWidth + dotRadius - strokeWidth / 2f + DensityUtil.dpToPx(70, getContext())) * 2), MeasureSpec.EXACTLY);
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (this.getPaddingTop() + this.getPaddingBottom() + (strokeWidth + dotRadius - strokeWidth / 2f + DensityUtil.dpToPx(70, getContext())) * 2), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running animation thread at its next loop check.
        cancel();
    }
}

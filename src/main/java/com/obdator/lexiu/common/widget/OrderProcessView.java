/*
 * Draws a horizontal order timeline of part steps. Each step is a circle with a white tick, joined
 * to the next by a line, with a time above and a label below. Steps up to progress use foreColor
 * and the rest use backColor. The constructor reads styled attributes, builds the status-to-step
 * map and creates the single Paint. updateStatus later turns a status code into progress, fills in
 * times and redraws. onDraw, pickPaint and drawText all change that one paint field, so its color
 * is set just before each draw call.
 */
package com.obdator.lexiu.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;

import com.obdator.lexiu.common.RepairOrderStatus;
import com.obdator.lexiu.R;
import com.obdator.lexiu.common.util.DensityUtil;

import java.util.HashMap;
import java.util.Map;

public class OrderProcessView extends View {

    /**
     * Sizes are dp or sp values converted to pixels in readAttributes, and the color defaults are
     * resource ids resolved through getResources there.
     */
    private static int defaultPart = 5;
    private static int defaultMaxTextNum = 4;
    private static int defaultTextSize = 14;
    private static int defaultLineMargin = 10;
    private static int defaultRadius = 4;
    private static int defaultBackColor = R.color.white_99;
    private static int defaultForeColor = R.color.colorPrimary;

    private Paint paint;
    /**
     * Maps an order status code to its 1-based step. get returns 0 for an unknown code, and
     * progress 0 highlights no step.
     */
    private SparseIntArray statusCodes;     //对应的状态码

    private int part = defaultPart;                     //一共分为几步
    private int maxTextNum = defaultMaxTextNum;         //主要是计算下分配的间距
    private float textSize = defaultTextSize;
    private float lineMargin = defaultLineMargin;
    private float radius = defaultRadius;

    private int progress = 0;
    private int backColor = defaultBackColor;
    private int foreColor = defaultForeColor;

    /**
     * Both arrays are indexed by step minus one, and onDraw reads part entries from each, so part
     * must not exceed their length of 5.
     */
    String[] steps = {"下单", "接单", "开始维修", "维修完毕", "已支付"};
    String[] times = {"13:58", "13:58", "13:58", "13:58", "13:58"};

    /**
     * Type 1 selects the repair labels and any other value selects the service labels; the change
     * shows on the next draw.
     */
    public void setType(int type) {
        if (type == 1) {//维修
            steps = new String[]{"下单", "接单", "开始维修", "维修完毕", "已支付"};
        } else {
            steps = new String[]{"下单", "接单", "开始服务", "结束服务", "已结束"};
        }
    }

    public OrderProcessView(Context context) {
        this(context, null);
    }

    public OrderProcessView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderProcessView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {

        // Must be recycled, which happens once every value has been read.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.OrderProcessView);

        float radius = typedArray.getDimension(R.styleable.OrderProcessView_order_radius, DensityUtil.dpToPx(defaultRadius, getContext()));
        float textSize = typedArray.getDimension(R.styleable.OrderProcessView_order_text_size, DensityUtil.sp2px(defaultTextSize, getContext()));
        float lineMargin = typedArray.getDimension(R.styleable.OrderProcessView_order_line_margin, DensityUtil.dpToPx(defaultLineMargin, getContext()));
        int maxTextNum = typedArray.getInt(R.styleable.OrderProcessView_order_max_num, defaultMaxTextNum);
        int part = typedArray.getInt(R.styleable.OrderProcessView_order_part, defaultPart);
        int progress = typedArray.getInt(R.styleable.OrderProcessView_order_status, 0);
        int foreColor = typedArray.getColor(R.styleable.OrderProcessView_order_foreground_color, getResources().getColor(defaultForeColor));
        int backColor = typedArray.getColor(R.styleable.OrderProcessView_order_background_color, getResources().getColor(defaultBackColor));

        // Built before setOrderStatus below, because the order_status attribute is a raw status
        // code that is looked up in this map.
        statusCodes = new SparseIntArray(steps.length);
        statusCodes.put(RepairOrderStatus.STATUS_WAIT.getState(), 1);
        statusCodes.put(RepairOrderStatus.STATUS_ACCEPT.getState(), 2);
        statusCodes.put(RepairOrderStatus.STATUS_START.getState(), 3);
        statusCodes.put(RepairOrderStatus.STATUS_END.getState(), 4);
        statusCodes.put(RepairOrderStatus.STATUS_COMMENT.getState(), 5);

        setmRadius(radius);
        setmTextSize(textSize);
        setmLineMargin(lineMargin);
        setmMaxTextNum(maxTextNum);

        setOrderStatus(progress);
        setmPart(part);
        setmForeColor(foreColor);
        setmBackColor(backColor);

        typedArray.recycle();

        // Created after the attributes are read; the stroke width of 3px applies to the connecting
        // lines and the tick strokes.
        paint = new Paint();
        paint.setColor(backColor);
        paint.setStrokeWidth(3);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = this.radius;
        // maxTextNum / 2 is integer division, so 4 reserves two text sizes at each edge and 5 also
        // reserves two.
        float space = textSize * (maxTextNum / 2);//去掉间隔
        // Example: width 1000, textSize 40, radius 10, part 5 gives space 80 and a gap of (1000 −
        // 160 − 100) / 4 = 185.
        float width = (getWidth() - space * 2 - part * radius * 2) / (part - 1);//分隔线的宽度
        float l = space + radius;
        float y = getHeight() / 2;

        for (int i = 1; i <= part; i++) {
            float step = width + radius * 2;
            // Continuing the example, step is 205 and l is 90, so circles are centered at 90, 295,
            // 500 and so on. The line for step 2 runs from 100 to 285, from the edge of one circle
            // to the edge of the next.
            float lineX = l + radius + (i - 2) * step;
            float textX = step * (i - 1);
            float cX = l + textX;
            float timeY = y - radius - lineMargin;
            float stepY = y + radius + lineMargin + textSize;

            if (i != 1) {
                canvas.drawLine(lineX, y, lineX + width, y, pickPaint(i, false));//画线
            }
            canvas.drawCircle(cX, y, radius, pickPaint(i, true));//画圈
            // White overrides the step color for the tick, and the next pickPaint call restores a
            // step color before the text is drawn.
            paint.setColor(Color.WHITE);//设置画笔的颜色
            float lineWidth = radius * 2 / 3;
            float composeY = y + radius / 2;
            canvas.drawLine(cX - lineWidth, y, cX, composeY, paint);//画勾的一笔
            canvas.drawLine(cX, composeY, cX + lineWidth, y - radius / 3, paint);//画勾的一笔
            drawText(canvas, times[i - 1], textX, timeY, pickPaint(i, false), true);//画时间
            drawLabel(canvas, steps[i - 1], textX, stepY, pickPaint(i, false));//画字样
        }
    }

    /**
     * Example: progress 3 colors steps 1 to 3 with foreColor and steps 4 and 5 with backColor. The
     * paint returned is always the shared field.
     */
    public Paint pickPaint(int i, boolean topView) {
        if (i <= progress) {
            paint.setColor(getmForeColor());
        } else {
            paint.setColor(getmBackColor());
        }
        return paint;
    }

    public void drawText(Canvas canvas, String text, float x, float y, Paint textPaint, boolean left) {
        // Times count as half-width characters: "13:58" becomes 2.5, which with maxTextNum 4
        // shifts the text right by 0.75 × textSize. A 2-character label shifts by one textSize,
        // and a 4-character label is not shifted.
        float textLength = (text == null ? 0 : text.length());
        if (left) textLength /= 2.0f;
        if (textLength < maxTextNum) {
            float diff = (maxTextNum - textLength) * 1f / 2;
            if (diff > 0)
                x += diff * textSize;
        }

        canvas.drawText(text, x, y, textPaint);
    }

    public void drawLabel(Canvas canvas, String text, float x, float y, Paint textPaint) {
        // Draws with the paint field, whose color was set a moment earlier when onDraw evaluated
        // the pickPaint argument, so the label matches its step.
        drawText(canvas, text, x, y, paint, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec size as given, in any mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureHeight(int measureSpec) {
        // The height is mirrored around the circle center, with one half for the time row above
        // and one for the label row below, each also holding the radius, the margin, the text and
        // 5dp of padding.
        float ret = (getmLineMargin() + getmTextSize() + getmRadius() + DensityUtil.dpToPx(5, getContext())) * 2;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY)
            ret = specSize;
        else if (specMode == MeasureSpec.AT_MOST)
            ret = Math.min(ret, specSize);

        return (int) ret;
    }

    private int measureWidth(int measureSpec) {
        int ret = 75;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY)
            ret = specSize;
        else if (specMode == MeasureSpec.AT_MOST)
            ret = Math.min(ret, specSize);

        return ret;
    }

    //region Getters & Setters
    public int getmPart() {
        return part;
    }

    public void setmPart(int part) {
        this.part = part;
    }

    public int getmMaxTextNum() {
        return maxTextNum;
    }

    public void setmMaxTextNum(int maxTextNum) {
        this.maxTextNum = maxTextNum;
    }

    public float getmTextSize() {
        return textSize;
    }

    public void setmTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getmLineMargin() {
        return lineMargin;
    }

    public void setmLineMargin(float lineMargin) {
        this.lineMargin = lineMargin;
    }

    public float getmRadius() {
        return radius;
    }

    public void setmRadius(float radius) {
        this.radius = radius;
    }

    public int getmProgress() {
        return progress;
    }

    private void setOrderStatus(int status) {
        // An attribute value missing from statusCodes gives progress 0.
        this.progress = statusCodes.get(status);
    }

    public void updateStatus(int newStatus, HashMap<Integer, String> statusTime) {
        // An unknown status gives 0, which greys out every step.
        this.progress = statusCodes.get(newStatus);

        for (Map.Entry<Integer, String> entry : statusTime.entrySet()) {
            // Keys that are not known statuses are skipped through the −1 default; known keys
            // overwrite the time of their step in place.
            if (statusCodes.get(entry.getKey(), -1) != -1) {
                times[statusCodes.get(entry.getKey(), -1) - 1] = entry.getValue();
            }
        }
        // Redraws with the new progress and times; the view's size does not depend on them.
        invalidate();
    }

    public int getmBackColor() {
        return backColor;
    }

    public void setmBackColor(int backColor) {
        this.backColor = backColor;
    }

    public int getmForeColor() {
        return foreColor;
    }

    public void setmForeColor(int foreColor) {
        this.foreColor = foreColor;
    }
    //endregion
}

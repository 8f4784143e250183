/*
 * Draws an order progress track: part circles joined by lines, each with a white check mark, a
 * caption from statusTexts below it and a label from texts above it. The constructor reads sizes,
 * colors and the initial status from XML attributes. Order status codes become a 1-based step
 * through statusMap; every step up to progress is painted in foreColor and later ones in
 * backColor. updateStatus changes the step and the upper labels, then redraws. One Paint is shared
 * by all draw calls and recolored before each.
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

import com.obdator.lexiu.R;
import com.obdator.lexiu.common.GoodsOrderStatus;
import com.obdator.lexiu.common.util.DensityUtil;

import java.util.HashMap;
import java.util.Map;

public class OrderShopProcessView extends View {
    private Paint paint;

    private static int DEFAULT_PART = 5;
    private static int DEFAULT_MAX_TEXT_NUM = 4;
    private static int DEFAULT_TEXT_SIZE = 14;//默认文字大小sp
    private static int DEFAULT_LINE_MARGIN = 10;//线条与text间隔dp
    private static int DEFAULT_RADIUS = 4;//半径大小dp
    /**
     * Both color defaults are resource ids, which initAttributes resolves to color values with
     * getResources().getColor.
     */
    private static int DEFAULT_BACK_COLOR = R.color.white_99;
    private static int DEFAULT_FORE_COLOR = R.color.colorPrimary;

    //total part
    private int part = DEFAULT_PART;
    //max text in one direction
    private int maxTextNum = DEFAULT_MAX_TEXT_NUM;
    //text size and line margin
    private float textSize = DEFAULT_TEXT_SIZE;//sp
    private float lineMargin = DEFAULT_LINE_MARGIN;//dp
    private float radius = DEFAULT_RADIUS;//dp
    /**
     * Step number, 1-based; 0 highlights nothing because onDraw counts steps from 1.
     */
    private int progress = 0;//which part
    private int backColor = DEFAULT_BACK_COLOR;//default background color
    private int foreColor = DEFAULT_FORE_COLOR;//primary color
    /**
     * Maps order status codes to steps 1 to 5; a code missing from it reads as 0.
     */
    private SparseIntArray statusMap;

    public OrderShopProcessView(Context context) {
        this(context, null);
    }

    public OrderShopProcessView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderShopProcessView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * Replaces the captions under the circles: type 1 gets the delivery wording, any other value
     * gets the service wording. It does not redraw, so the change shows on the next draw.
     */
    public void setType(int type){
        if(type==1){
            statusTexts=new String[]{"已下单","已接单","已配送","已收货","已评价"};
        }
        else{
            statusTexts=new String[]{"已下单","已接单","已分配","已服务","已评价"};
        }
    }

    /**
     * Locals read from the styled attributes shadow the fields and are stored through the setters.
     * statusMap is filled before setOrderStatus runs because that call looks up the XML status in
     * it.
     */
    private void initAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.OrderProcessView);
        float radius = array.getDimension(R.styleable.OrderProcessView_order_radius, DensityUtil.dpToPx(DEFAULT_RADIUS, getContext()));
        float textSize = array.getDimension(R.styleable.OrderProcessView_order_text_size, DensityUtil.sp2px(DEFAULT_TEXT_SIZE, getContext()));
        float lineMargin = array.getDimension(R.styleable.OrderProcessView_order_line_margin, DensityUtil.dpToPx(DEFAULT_LINE_MARGIN, getContext()));
        int maxTextNum = array.getInt(R.styleable.OrderProcessView_order_max_num, DEFAULT_MAX_TEXT_NUM);
        int part = array.getInt(R.styleable.OrderProcessView_order_part, DEFAULT_PART);
        int progress = array.getInt(R.styleable.OrderProcessView_order_status, 0);
        int foreColor = array.getColor(R.styleable.OrderProcessView_order_foreground_color,
                getResources().getColor(DEFAULT_FORE_COLOR));
        int backColor = array.getColor(R.styleable.OrderProcessView_order_background_color, getResources().getColor(DEFAULT_BACK_COLOR));

        // statusTexts is already set here although it is declared lower down, because field
        // initializers run before the constructor body. Its length is only an initial capacity.
        statusMap = new SparseIntArray(statusTexts.length);
        statusMap.put(GoodsOrderStatus.STATUS_INIT.getState(), 1);
        statusMap.put(GoodsOrderStatus.STATUS_PAY.getState(), 2);
        statusMap.put(GoodsOrderStatus.STATUS_SEND.getState(), 3);
        statusMap.put(GoodsOrderStatus.STATUS_ACCEPT.getState(), 4);
        statusMap.put(GoodsOrderStatus.STATUS_COMMENT.getState(), 5);

        this.setmRadius(radius);
        this.setmTextSize(textSize);
        this.setmLineMargin(lineMargin);
        this.setmMaxTextNum(maxTextNum);
        this.setOrderStatus(progress);
        this.setmPart(part);
        this.setmForeColor(foreColor);
        this.setmBackColor(backColor);
        // The TypedArray is recycled only after every attribute has been read.
        array.recycle();

        this.paint = new Paint();
        paint.setColor(backColor);
        // The 3-pixel stroke is used for the connecting lines and the check marks.
        paint.setStrokeWidth(3f);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
    }

    /**
     * Captions are indexed by step minus one, so there must be at least part entries.
     */
    String[] statusTexts={"已下单","已接单","已配送","已收货","已评价"};
    /**
     * Labels drawn above the circles; they stay empty until updateStatus fills them.
     */
    String[] texts={"","","","",""};

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float radius = this.radius;
        // maxTextNum / 2 is integer division, so both 4 and 5 give a side padding of two text
        // sizes.
        float padding = textSize * (maxTextNum / 2);
        // Gap left between circles after the side padding and the diameters. Example: width 1000,
        // textSize 40, maxTextNum 4, radius 10 and part 5 give padding 80 and divider (1000 - 160
        // - 100) / 4 = 185.
        float divider = (getWidth() - padding * 2 - part * radius * 2) / (part - 1);

        float centerX = padding + radius;
        float centerY = getHeight() / 2;
        for (int i = 1; i <= part; i++) {
            float diameter = radius * 2;
            //distance between two adjacent circle centers
            float step = divider + diameter;
            // The line starts at the right edge of the previous circle. With the numbers above,
            // step is 205, circles sit at x 90, 295, 500, 705 and 910, and the line for i = 2 runs
            // from 100 to 285.
            float lastLineX = centerX + radius + (i - 2) * step;
            //text x is measured from the left edge, drawCenteredText adds the centering offset
            float textX = step * (i - 1);
            float currentCircleX = centerX + textX;

            // The upper label's baseline sits lineMargin above the circle. The caption baseline
            // below adds textSize so the glyphs clear the circle by lineMargin.
            float textTopY = centerY - radius - lineMargin;
            float textCircleY = centerY + radius + lineMargin + textSize;

            //first line need't draw
            if (i != 1) {
                canvas.drawLine(lastLineX, centerY, lastLineX + divider, centerY, obtainPaint(i, false));
            }

            canvas.drawCircle(currentCircleX, centerY, radius, obtainPaint(i, true));
            //right mark
            paint.setColor(Color.WHITE);
            // The check mark is drawn in white set straight on the shared paint and runs from (cx
            // - 2r/3, cy) down to (cx, cy + r/2), then up to (cx + 2r/3, cy - r/3); obtainPaint
            // recolors the paint for the next call.
            float rightX = diameter / 3;
            float rightY = radius / 2;
            canvas.drawLine(currentCircleX - rightX, centerY, currentCircleX, centerY + rightY, paint);
            canvas.drawLine(currentCircleX, centerY + rightY, currentCircleX + rightX, centerY - radius / 3, paint);

            drawCenteredText(canvas, texts[i - 1], textX, textTopY, obtainPaint(i, false), true);
            drawText(canvas, statusTexts[i - 1], textX, textCircleY, obtainPaint(i, false));

        }
    }

    /**
     * Picks foreColor when step i is at or before progress, otherwise backColor, and returns the
     * shared paint, so each caller must draw with it before the next recolor.
     */
    public Paint obtainPaint(int i, boolean isBlack) {
        paint.setColor((i <= this.progress ? this.getmForeColor() : this.getmBackColor()));
        return paint;
    }

    /**
     * Shifts x right by half the unused width of a slot maxTextNum characters wide, counting each
     * character as textSize. Example: caption "已下单" with maxTextNum 4 shifts by (4 - 3) / 2 = 0.5
     * textSize. With isBlack, length is halved first, so a six-character label shifts by the same
     * amount. Text at least maxTextNum long is not shifted.
     */
    public void drawCenteredText(Canvas canvas, String text, float x, float y, Paint paint, boolean isBlack) {
        float length = 0;
        if (text != null) length = text.length();
        if (isBlack) {
            //占两个汉字的长度
            length = length / 2.0f;
        }
        if (length < maxTextNum) {
            length = maxTextNum - length;
            float x2 = 1 * length * 1.0f / 2;
            if (x2 > 0) {
                x = x + x2 * textSize;
            }
        }

        canvas.drawText(text, x, y, paint);
    }

    /**
     * Delegates with isBlack false, so the caption length counts each character in full.
     */
    public void drawText(Canvas canvas, String text, float x, float y, Paint paint) {
        drawCenteredText(canvas, text, x, y, this.paint, false);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken straight from the spec size; only height is computed.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measureHeight(heightMeasureSpec));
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
                // Content height is twice the sum of margin, text size, radius and 5 dp, because
                // labels sit above and captions below the vertical center. Example at density 1
                // with the defaults: 2 × (10 + 14 + 4 + 5) = 66 px, capped by the AT_MOST limit.
                result = (getmLineMargin() + getmTextSize() + getmRadius() + DensityUtil.dpToPx(5, getContext())) * 2;
                result = Math.min(result, specSize);
                break;
            default:
                result = (getmLineMargin() + getmTextSize() + getmRadius() + DensityUtil.dpToPx(5, getContext())) * 2;
        }
        return (int) result;
    }

    /**
     * Gives the exact spec size, or 75 px capped by an AT_MOST limit.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;

        final int mode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                result = 75;
                result = Math.min(result, specSize);
                break;
            default:
                result = 75;
        }
        return result;
    }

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

    public void setmTextSize(float f) {
        this.textSize = f;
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

    /**
     * Looks up the status code in statusMap; an unknown code sets progress to 0.
     */
    private void setOrderStatus(int orderstatus) {
        this.progress = statusMap.get(orderstatus);
    }

    /**
     * The parameter map, keyed by order status code, shadows the field. Each key that statusMap
     * knows writes its text into the label above that step; other keys are skipped through the -1
     * default. An unknown orderStatus sets progress to 0.
     */
    public void updateStatus(int orderStatus, HashMap<Integer, String> statusMap) {
        this.progress = this.statusMap.get(orderStatus);
        for (Map.Entry<Integer, String> entry : statusMap.entrySet()) {
            if(this.statusMap.get(entry.getKey(), -1)!=-1)
                this.texts[this.statusMap.get(entry.getKey(), -1) - 1] = entry.getValue();
        }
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
}

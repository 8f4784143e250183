/*
 * Lays out children left to right and wraps to a new row when the next child, margins included,
 * would not fit the width, with the height capped by a row limit. onMeasure walks the children
 * once to total the row widths and heights. onLayout repeats the same wrapping rule against the
 * final width and keeps each row and its height in the two list fields. It then places every row
 * below the previous one. All casts assume MarginLayoutParams, which the generateLayoutParams
 * overrides supply.
 */
package com.obdator.lexiu.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * An extension of viewgroup wrapping content as flows.
 * 流式布局
 */

public class FlowLayout extends ViewGroup {

    /**
     * Rebuilt from scratch on every onLayout; rowHeights.get(i) is the tallest margin box in
     * rows.get(i).
     */
    private List<List<View>> rows=new ArrayList();//行
    private List<Integer> rowHeights=new ArrayList<>();

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Converting every child's params to MarginLayoutParams, whether inflated or added in code,
     * keeps the casts in onMeasure and onLayout valid.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(MarginLayoutParams.FILL_PARENT, MarginLayoutParams.FILL_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets a provisional size only; setMeasuredDimension below overwrites it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int selfWidth=MeasureSpec.getSize(widthMeasureSpec);
        int selfHeight=MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth=MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight=MeasureSpec.getMode(heightMeasureSpec);

        int lineWidth=0;//当前行宽
        int lineHeight=0;

        int parentWidth=0;//自身宽
        int parentHeight=0;

        int childCount= getChildCount();
        for (int i=0;i<childCount;i++){
            View childView= getChildAt(i);
            measureChild(childView,widthMeasureSpec,heightMeasureSpec);
            MarginLayoutParams marginLayoutParams= (MarginLayoutParams) childView.getLayoutParams();
            int childWidth=childView.getMeasuredWidth()+marginLayoutParams.leftMargin+marginLayoutParams.rightMargin;
            int childHeight=childView.getMeasuredHeight()+marginLayoutParams.topMargin+marginLayoutParams.bottomMargin;

            int width=lineWidth+childWidth;
            // Example: with selfWidth 300, lineWidth 250 and a child box of 80, the total of 330
            // wraps, and the finished row folds into the parent totals. A child wider than
            // selfWidth on its own still gets a row, and the inner max records its width.
            if(width>selfWidth){//换行

                parentWidth=Math.max(parentWidth,Math.max(lineWidth,childWidth));
                parentHeight+=lineHeight;

                lineWidth=childWidth;
                lineHeight=childHeight;
            }else {//不换行
                lineWidth=width;
                lineHeight=Math.max(lineHeight,childHeight);
            }

            // No wrap follows the last child, so its open row is closed here; with no children the
            // loop never runs and both totals stay 0.
            if(i==childCount-1){
                parentWidth=Math.max(parentWidth,lineWidth);
                parentHeight+=lineHeight;
            }

        }
        // The cap is lines times lineHeight, which here holds the last row's height, e.g. 4 rows ×
        // 40px = 160px.
        int maxHeight=lines*lineHeight;
        parentWidth=modeWidth== MeasureSpec.EXACTLY?selfWidth:parentWidth;
        // EXACTLY keeps the given size; otherwise the content size is used, with height clipped to
        // the cap.
        parentHeight=modeHeight== MeasureSpec.EXACTLY?selfHeight:(parentHeight<=maxHeight?parentHeight:maxHeight);
        setMeasuredDimension(parentWidth,parentHeight);//有最大高度限制
    }

    /**
     * Read by both the onMeasure height cap and the onLayout early stop.
     */
    private int lines=4;//默认允许展示4行

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rows.clear();
        rowHeights.clear();
        int lineWidth=0;
        // Uses the width actually assigned, so rows are built from the final size rather than from
        // the measure spec.
        int parentWidth=this.getWidth();
        List<View> row=new ArrayList<>();
        int childCount=this.getChildCount();
        int lineHeight=0;
        for (int i=0;i<childCount;i++){
            View childView=getChildAt(i);
            MarginLayoutParams marginLayoutParams= (MarginLayoutParams) childView.getLayoutParams();

            // Reuses sizes from onMeasure; children are not measured again here.
            int childWidth=childView.getMeasuredWidth();
            int childHeight=childView.getMeasuredHeight();

            int width=marginLayoutParams.leftMargin+childWidth+marginLayoutParams.rightMargin+lineWidth;
            if(width>parentWidth){
                rowHeights.add(lineHeight);
                rows.add(row);
                // Once more than lines rows are closed, the remaining children are not placed by
                // this pass.
                if(rows.size()>lines){//跳出循环不继续处理，节约资源
                    break;
                }
                row=new ArrayList<>();
                lineWidth=0;
                lineHeight=0;
            }
            lineWidth+=childWidth+marginLayoutParams.leftMargin+marginLayoutParams.rightMargin;
            lineHeight=Math.max(lineHeight,childHeight+marginLayoutParams.topMargin+marginLayoutParams.bottomMargin);

            row.add(childView);

        }
        rowHeights.add(lineHeight);
        rows.add(row);

        int left=0;
        int top=0;
        int rowCount=rows.size();
        for (int i=0;i<rowCount;i++) {
            row = rows.get(i);
            lineHeight = rowHeights.get(i);
            left = 0;
            for (int j = 0; j < row.size(); j++) {
                View childView = row.get(j);
                // GONE children still count toward row breaks in the loop above, because only
                // placement skips them.
                if (childView.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) childView.getLayoutParams();
                // The child sits inside its margins, and left then advances past the whole margin
                // box, matching the width used for wrapping.
                int childLeft = left + marginLayoutParams.leftMargin;
                int childTop = top + marginLayoutParams.topMargin;
                int childRight = childLeft + childView.getMeasuredWidth();
                int childBottom = childTop + childView.getMeasuredHeight();
                childView.layout(childLeft, childTop, childRight, childBottom);
                left += childView.getMeasuredWidth() + marginLayoutParams.rightMargin + marginLayoutParams.leftMargin;
            }
            top+=lineHeight;
        }

    }

    /**
     * 设置最大展示行数
     * @param lines
     */
    public void setLines(int lines){
        // postInvalidate may be called from any thread.
        this.lines=lines;
        postInvalidate();
    }

}

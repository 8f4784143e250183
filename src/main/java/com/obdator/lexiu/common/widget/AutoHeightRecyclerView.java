package com.obdator.lexiu.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class AutoHeightRecyclerView extends RecyclerView {
    public AutoHeightRecyclerView(Context context) {
        this(context,null);
    }

    public AutoHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }
    /**
     * The height is the sum of the attached children's heights, each measured without a height
     * limit, plus vertical padding, e.g. three 100 px children with 8 px padding on each side give
     * exactly 316 px. Before any child is attached, the incoming height spec is used, so that the
     * layout manager lays out the items.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int childCount = getChildCount();
        int maxHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            childAt.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxHeight = maxHeight + childAt.getMeasuredHeight();
        }
        if (childCount > 0)
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        super.onMeasure(widthSpec,heightSpec);
    }
}

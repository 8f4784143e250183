/*
 * A LinearLayoutManager that computes its measured size by measuring every item when the size is
 * not given exactly. onMeasure calls measureChild for each adapter position, sums the sizes along
 * the layout orientation and takes the cross size from the first item. measureChild gets each view
 * from the recycler and measures it against the parent's padding and the item's layout params. It
 * then writes the size plus margins into a shared array and recycles the view.
 */
package com.obdator.lexiu.common.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * wrap_content时逐个测量子项来计算自身大小的LinearLayoutManager
 */
public class FixedLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = "FixedLinearLayoutManager";
    /**
     * Reused output buffer, holding width then height; if measuring an item fails, it still holds
     * the previous item's values, which are then counted again.
     */
    private int[] childSize = new int[2];

    public FixedLinearLayoutManager(Context context) {
        super(context);
    }

    public FixedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);

        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        // Binds and measures every item, not just the visible ones, so the cost grows with the
        // item count. For a vertical list with items 40 and 60 px tall and a first item 300 px
        // wide, the result is 300 x 100.
        for (int i = 0; i < getItemCount(); i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSize);
            if (getOrientation() == HORIZONTAL) {
                width += childSize[0];
                if (i == 0) {
                    height = childSize[1];
                }
            } else {
                height += childSize[1];
                if (i == 0) {
                    width = childSize[0];
                }
            }
        }

        // An exact spec from the parent wins; otherwise the summed content size is used, even if
        // it exceeds an AT_MOST limit.
        setMeasuredDimension(widthMode == View.MeasureSpec.EXACTLY ? widthSize : width, heightMode == View.MeasureSpec.EXACTLY ? heightSize : height);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] dimensions) {
        try {
            final View view = recycler.getViewForPosition(position);
            if (view != null) {
                final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                view.measure(ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width),
                        ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height));
                Log.e("---","view.measure");
                // Measured size plus margins
                dimensions[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                dimensions[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

                // Recycle the scrap view.
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, leaving dimensions unchanged for that item.
            e.printStackTrace();
        }
    }
}

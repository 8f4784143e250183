/*
 * Shows the loading state of a list. The constructor finds the load container, and every bind asks
 * StateViewHelper to draw the loading indicator into it using the caller's context.
 */
package com.obdator.lexiu.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdator.lexiu.R;
import com.obdator.lexiu.utils.StateViewHelper;

public class LoadingViewHolder extends RecyclerView.ViewHolder {

    RelativeLayout loadLayout;

    public LoadingViewHolder(View itemView) {
        super(itemView);
        loadLayout = (RelativeLayout) itemView.findViewById(R.id.rlayout_load);
    }

    public void bind(Context context) {
        StateViewHelper.showLoading(loadLayout, context);
    }

}

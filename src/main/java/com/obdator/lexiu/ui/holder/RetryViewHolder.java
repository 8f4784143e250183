/*
 * Shows the error state of a list in the load container. Each bind calls StateViewHelper.showError
 * with the caller's context and a click handler for that error view. The handler only shows a
 * toast message.
 */
package com.obdator.lexiu.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdator.lexiu.R;
import com.obdator.lexiu.utils.StateViewHelper;
import com.obdator.lexiu.utils.ToastUtils;

public class RetryViewHolder extends RecyclerView.ViewHolder {

    RelativeLayout loadLayout;

    public RetryViewHolder(View view) {
        super(view);
        loadLayout = (RelativeLayout) itemView.findViewById(R.id.rlayout_load);
    }

    public void bind(Context context) {
        // A new handler is passed on every bind, so the error view always gets a handler from the
        // latest bind.
        StateViewHelper.showError(loadLayout, context, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showToast("重新加载");
            }
        });
    }

}

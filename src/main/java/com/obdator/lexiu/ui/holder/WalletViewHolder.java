/*
 * A wallet entry row. Tapping the item layout opens UserBagActivity through
 * BaseActivity.openActivity, which only happens when the holder's context is a BaseActivity. bind
 * has no data to apply.
 */
package com.obdator.lexiu.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.ui.activity.UserBagActivity;

/**
 * 我的钱包
 */

public class WalletViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private Context context;
    private LinearLayout itemLayout;

    public WalletViewHolder(View itemView, Context context) {
        super(itemView);

        this.context = context;
        itemLayout = (LinearLayout) itemView.findViewById(R.id.layout_item);
        itemLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The item layout is the only view registered with this listener, so a single case covers
        // every click.
        switch (v.getId()) {
            case R.id.layout_item:
                navigateTo(UserBagActivity.class);
                break;
        }
    }


    private void navigateTo(Class<?> activityClass) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivity(activityClass);
        }
    }

    public void bind(){

    }
}

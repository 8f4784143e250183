/*
 * Offers three service shortcuts that all open MapMainActivity, each with a different "typeId"
 * value. The constructor registers this holder as the click listener of all three layouts, and
 * bind has nothing to update. Navigation only happens when the constructor's context is a
 * BaseActivity.
 */
package com.obdator.lexiu.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.ui.activity.MapMainActivity;

public class ServiceTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private LinearLayout elecLayout,pipeLayout,conditionLayout;
    private Context context;

    public ServiceTypeViewHolder(View itemView, Context context) {
        super(itemView);

        elecLayout = (LinearLayout) itemView.findViewById(R.id.layout_go_elec);
        pipeLayout = (LinearLayout) itemView.findViewById(R.id.layout_go_pipe);
        conditionLayout = (LinearLayout) itemView.findViewById(R.id.layout_go_condition);

        this.context = context;

        elecLayout.setOnClickListener(this);
        pipeLayout.setOnClickListener(this);
        conditionLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The electrical entry passes "1", the pipe entry "2" and the condition entry "3". The
        // values are strings handed to openActivity with the key "typeId".
        switch (v.getId()) {
            case R.id.layout_go_condition:
                navigateTo(MapMainActivity.class, "typeId", "3");
                break;
            case R.id.layout_go_elec:
                navigateTo(MapMainActivity.class, "typeId", "1");
                break;
            case R.id.layout_go_pipe:
                navigateTo(MapMainActivity.class, "typeId", "2");
                break;
        }
    }

    /**
     * With any context other than a BaseActivity, a tap on a shortcut does nothing.
     */
    private void navigateTo(Class<?> activityClass, String key, String value) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivity(activityClass, key, value);
        }
    }


    public void bind(){

    }

}

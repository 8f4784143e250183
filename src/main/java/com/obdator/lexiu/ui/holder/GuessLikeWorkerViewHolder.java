/*
 * Shows one recommended worker card: a level icon chosen from worker type and grade code, the
 * hourly fee, the user name and the grade name. Tapping the card starts WorkerDetailActivity with
 * the worker's user id and type id as extras. The activity is started through the Context passed
 * to the constructor, which is kept for that purpose.
 */
package com.obdator.lexiu.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.entity.bean.MainGuessLikeWorkerInfo;
import com.obdator.lexiu.ui.activity.WorkerDetailActivity;
import com.obdator.lexiu.utils.PhotoIconHelper;

public class GuessLikeWorkerViewHolder extends RecyclerView.ViewHolder {

    private RelativeLayout rootLayout;
    private Context context;
    private ImageView photoView;
    private TextView nameView;
    private TextView gradeView;
    private TextView priceView;
    private TextView distanceView;

    public GuessLikeWorkerViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_layout);
        photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
        nameView = (TextView) itemView.findViewById(R.id.txt_name);
        gradeView = (TextView) itemView.findViewById(R.id.txt_gradename);
        priceView = (TextView) itemView.findViewById(R.id.txt_price);
        distanceView = (TextView) itemView.findViewById(R.id.txt_distance);
    }

    public void bind(final MainGuessLikeWorkerInfo info) {
        PhotoIconHelper.setLevelIcon(photoView, info.getWorkerTypeId(), info.getGradeCode());
        // The fee is concatenated with a fixed per-hour unit suffix, so a fee of 80 shows as 80
        // followed by that suffix.
        priceView.setText(info.getFeeByHour() + "元/小时");
        nameView.setText(info.getUserName());
        // The grade name is prefixed with "#", so a grade named A shows as "#A".
        gradeView.setText("#" + info.getGradeName());

        // The listener captures the info bound now, and each bind replaces it, so a recycled card
        // opens the worker it currently shows.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WorkerDetailActivity.class);
                // The same two extra keys are used by the other holders that open
                // WorkerDetailActivity, so the keys must stay in step with that activity.
                intent.putExtra("workerUserId", info.getWorkerUserId());
                intent.putExtra("workerTypeId", info.getWorkerTypeId());
                context.startActivity(intent);
            }
        });
    }
}

/*
 * Shows one collected worker's row with level icon, service count, hourly fee, name, grade and
 * distance, and opens WorkerDetailActivity for that worker when tapped. The context given to the
 * constructor is kept only to start that activity.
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
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.entity.bean.WorkerInfo;
import com.obdator.lexiu.ui.activity.WorkerDetailActivity;
import com.obdator.lexiu.utils.PhotoIconHelper;

public class CollectViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout layout;
    private ImageView photoView;
    private TextView countView;
    private TextView priceView;
    private TextView nameView;
    private TextView gradeNameView;
    private TextView distanceView;
    private Context context;

    public CollectViewHolder(View itemView, Context context) {
        super(itemView);
        layout = (RelativeLayout) itemView.findViewById(R.id.rl_layout);
        photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
        countView = (TextView) itemView.findViewById(R.id.txt_service_count);
        priceView = (TextView) itemView.findViewById(R.id.txt_price);
        nameView = (TextView) itemView.findViewById(R.id.txt_name);
        gradeNameView = (TextView) itemView.findViewById(R.id.txt_gradename);
        distanceView = (TextView) itemView.findViewById(R.id.txt_distance);
        this.context = context;
    }

    public void bind(WorkerInfo info) {
        // The icon is chosen from the worker type and the grade code together.
        PhotoIconHelper.setLevelIcon(photoView, info.getWorkerTypeId(), info.getGradeCode());
        // Unit suffixes are appended to the raw numbers. For example, 8 services shows "8次" and a
        // fee of 50 shows "50元/小时" on the next line.
        countView.setText(info.getServiceNum() + "次");
        priceView.setText(info.getFeeByHour() + "元/小时");
        nameView.setText(info.getUserName());
        gradeNameView.setText(info.getGradeName());

        // App computes the distance text from the worker's coordinates; the reference position is
        // held by App, not by this holder.
        distanceView.setText(App.getInstance().getDistance(info.getLat(), info.getLng()));

        // A final copy lets the anonymous listener capture it. Each bind installs a new listener,
        // so a recycled row opens the worker it now shows.
        final WorkerInfo finInfo = info;
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WorkerDetailActivity.class);
                // The detail screen receives both the worker user id and the worker type id.
                intent.putExtra("workerUserId", finInfo.getWorkerUserId());
                intent.putExtra("workerTypeId", finInfo.getWorkerTypeId());
                context.startActivity(intent);
            }
        });

    }

}

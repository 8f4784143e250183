/*
 * Fills the worker detail block with the icon, name, grade name, message, city, hourly fee,
 * comment count and distance. Tapping the "more" text opens WorkerCommentActivity for that worker.
 * initViews runs from the constructor before the context is stored. The context is used only
 * later, in the click handler.
 */
package com.obdator.lexiu.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.entity.bean.WorkerInfo;
import com.obdator.lexiu.ui.activity.WorkerCommentActivity;
import com.obdator.lexiu.utils.PhotoIconHelper;

public class WorkDetailViewHolder extends RecyclerView.ViewHolder {
    private TextView workNameView;
    private TextView nameView;
    private TextView distanceView;
    private TextView addressView;
    private TextView contentView;
    private TextView priceView;
    private TextView moreView;
    private TextView commentView;
    private ImageView photoView;

    private Context context;


    public WorkDetailViewHolder(View itemView, Context context) {
        super(itemView);
        initViews(itemView);
        this.context = context;

    }

    private void initViews(View itemView) {
        nameView = (TextView) itemView.findViewById(R.id.txt_name);
        addressView = (TextView) itemView.findViewById(R.id.txt_servive_address);
        contentView = (TextView) itemView.findViewById(R.id.txt_service_content);
        priceView = (TextView) itemView.findViewById(R.id.txt_service_price);
        workNameView = (TextView) itemView.findViewById(R.id.txt_work_name);
        moreView = (TextView) itemView.findViewById(R.id.txt_more);
        commentView = (TextView) itemView.findViewById(R.id.txt_comment);
        distanceView = (TextView) itemView.findViewById(R.id.txt_distance);
        photoView = (ImageView) itemView.findViewById(R.id.iv_photo);

        // The photo is made focusable in touch mode and requests focus, so focus lands on it when
        // the holder is created.
        photoView.setFocusableInTouchMode(true);
        photoView.requestFocus();
    }

    public void bind(final WorkerInfo info) {
        distanceView.setText(App.getInstance().getDistance(info.getLat(), info.getLng()));


        PhotoIconHelper.setLevelIcon(photoView, info.getWorkerTypeId(), info.getGradeCode());
        nameView.setText(info.getUserName());
        workNameView.setText(info.getGradeName());
        contentView.setText(info.getMsg());
        // A null city leaves empty text after the "服务地址：" prefix instead of "null".
        addressView.setText("服务地址：" + (info.getCity() == null ? "" : info.getCity()));
        priceView.setText(info.getFeeByHour() + "元/小时");
        // The comment count is shown in parentheses, for example 12 comments gives "评论(12)".
        commentView.setText("评论("+info.getTotalComment()+")");

        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WorkerCommentActivity.class);
                // Only the worker user id is passed to the comment screen, not the type id.
                intent.putExtra("workerUserId", info.getWorkerUserId());
                context.startActivity(intent);
            }
        });


    }

}

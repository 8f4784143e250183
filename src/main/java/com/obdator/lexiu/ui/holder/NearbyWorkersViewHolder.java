/*
 * Fills a fixed row of three worker slots from the first three entries of a nearby-worker list.
 * Each filled slot shows the level icon, the name, a distance text and a slanted type label.
 * Tapping a slot opens WorkerDetailActivity with that worker's user id and type id. Slots without
 * an entry, or with a null entry, are made INVISIBLE rather than GONE. The three slot blocks
 * repeat the same steps on separate fields, so a change to one slot has to be mirrored in the
 * other two.
 */
package com.obdator.lexiu.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haozhang.lib.SlantedTextView;
import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.entity.bean.MainNearByWorkerInfo;
import com.obdator.lexiu.ui.activity.WorkerDetailActivity;
import com.obdator.lexiu.utils.CollectionUtils;
import com.obdator.lexiu.utils.PhotoIconHelper;

public class NearbyWorkersViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private RelativeLayout worker1Layout, worker2Layout, worker3Layout;
    private ImageView photo1, photo2, photo3;
    private TextView distance1, distance2, distance3, name1, name2, name3;
    private SlantedTextView grade1, grade2, grade3;

    public NearbyWorkersViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        worker1Layout = (RelativeLayout) itemView.findViewById(R.id.layout_worker1);
        worker2Layout = (RelativeLayout) itemView.findViewById(R.id.layout_worker2);
        worker3Layout = (RelativeLayout) itemView.findViewById(R.id.layout_worker3);
        photo1 = (ImageView) itemView.findViewById(R.id.iv_photo1);
        photo2 = (ImageView) itemView.findViewById(R.id.iv_photo2);
        photo3 = (ImageView) itemView.findViewById(R.id.iv_photo3);
        distance1 = (TextView) itemView.findViewById(R.id.txt_distance1);
        distance2 = (TextView) itemView.findViewById(R.id.txt_distance2);
        distance3 = (TextView) itemView.findViewById(R.id.txt_distance3);
        name1 = (TextView) itemView.findViewById(R.id.txt_name1);
        name2 = (TextView) itemView.findViewById(R.id.txt_name2);
        name3 = (TextView) itemView.findViewById(R.id.txt_name3);
        grade1 = (SlantedTextView) itemView.findViewById(R.id.txt_grandname1);
        grade2 = (SlantedTextView) itemView.findViewById(R.id.txt_grandname2);
        grade3 = (SlantedTextView) itemView.findViewById(R.id.txt_grandname3);
    }

    public void bind(MainNearByWorkerInfo info) {
        // A null or empty list returns without touching any slot, so a recycled holder keeps the
        // visibility and content of its previous bind.
        if (CollectionUtils.isNotEmpty(info.getList())) {

            if (info.getList().size() >= 1) {
                final MainNearByWorkerInfo.NearByWorkerInfo worker = info.getList().get(0);
                // A worker shows its slot again; a null entry hides its slot with INVISIBLE, which
                // keeps its space so the other slots stay in place.
                if (null != worker) {
                        // VISIBLE is set again because a recycled holder may have had this slot
                        // hidden by an earlier, shorter list.
                        worker1Layout.setVisibility(View.VISIBLE);
                        PhotoIconHelper.setLevelIcon(photo1, worker.getWorkerTypeId(), worker.getGradeCode());
                        name1.setText(worker.getUserName());
                        // The distance text comes from the application singleton, computed from
                        // the worker's latitude and longitude; this holder does no formatting.
                        distance1.setText(App.getInstance().getDistance(worker.getLat(), worker.getLng()));
                        // setText returns the SlantedTextView itself, which lets setMode be
                        // chained on the same label.
                        grade1.setText(worker.getWorkerTypeName()).setMode(SlantedTextView.MODE_LEFT);

                    // The listener captures this slot's final worker and is replaced on each bind,
                    // so a tap opens the worker shown now.
                    worker1Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, WorkerDetailActivity.class);
                            intent.putExtra("workerUserId", worker.getWorkerUserId());
                            intent.putExtra("workerTypeId", worker.getWorkerTypeId());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    worker1Layout.setVisibility(View.INVISIBLE);
                }
            } else {
                worker2Layout.setVisibility(View.INVISIBLE);
                worker3Layout.setVisibility(View.INVISIBLE);
            }

            // Example: a list of size 2 fills slots one and two here, and slot three is hidden by
            // the last else.
            if (info.getList().size() >= 2) {

                final MainNearByWorkerInfo.NearByWorkerInfo worker = info.getList().get(1);
                if (null != worker) {
                        worker2Layout.setVisibility(View.VISIBLE);
                        PhotoIconHelper.setLevelIcon(photo2, worker.getWorkerTypeId(), worker.getGradeCode());
                        name2.setText(worker.getUserName());
                        distance2.setText(App.getInstance().getDistance(worker.getLat(), worker.getLng()));
                        grade2.setText(worker.getWorkerTypeName()).setMode(SlantedTextView.MODE_LEFT);

                    worker2Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, WorkerDetailActivity.class);
                            intent.putExtra("workerUserId", worker.getWorkerUserId());
                            intent.putExtra("workerTypeId", worker.getWorkerTypeId());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    worker2Layout.setVisibility(View.INVISIBLE);
                }

            } else {
                // With only one entry, slot two is hidden here and slot three below, while slot
                // one stays filled.
                worker2Layout.setVisibility(View.INVISIBLE);
            }

            // Entries after index 2 are never shown, because the row has only three slots.
            if (info.getList().size() >= 3) {
                final MainNearByWorkerInfo.NearByWorkerInfo worker = info.getList().get(2);
                if (null != worker) {
                        worker3Layout.setVisibility(View.VISIBLE);
                        PhotoIconHelper.setLevelIcon(photo3, worker.getWorkerTypeId(), worker.getGradeCode());
                        name3.setText(worker.getUserName());
                        distance3.setText(App.getInstance().getDistance(worker.getLat(), worker.getLng()));
                        grade3.setText(worker.getWorkerTypeName()).setMode(SlantedTextView.MODE_LEFT);
                    worker3Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, WorkerDetailActivity.class);
                            intent.putExtra("workerUserId", worker.getWorkerUserId());
                            intent.putExtra("workerTypeId", worker.getWorkerTypeId());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    worker3Layout.setVisibility(View.INVISIBLE);
                }
            } else {
                worker3Layout.setVisibility(View.INVISIBLE);
            }

        }
    }
}

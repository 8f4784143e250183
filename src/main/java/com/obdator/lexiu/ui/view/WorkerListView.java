/*
 * Receives nearby workers together with the worker type id they were requested for.
 */
package com.obdator.lexiu.ui.view;

import com.obdator.lexiu.entity.bean.WorkerInfo;

import java.util.ArrayList;

public interface WorkerListView {
    void showNearbyWorkers(ArrayList<WorkerInfo> lists, int workerTypeId);
}

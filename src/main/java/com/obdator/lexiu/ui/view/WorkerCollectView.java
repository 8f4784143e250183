/*
 * Receives collected workers as WorkerInfo, or is told to show an empty state.
 */
package com.obdator.lexiu.ui.view;

import com.obdator.lexiu.entity.bean.WorkerInfo;

import java.util.ArrayList;

public interface WorkerCollectView {
    void showWorkers(ArrayList<WorkerInfo>lists);
    void showEmpty();
}

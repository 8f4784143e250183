/*
 * Takes the raw WorkDetailEntity, so formatting for display is left to implementers.
 */
package com.obdator.lexiu.ui.view;

import com.obdator.lexiu.entity.response.WorkDetailEntity;

/**
 * Receives worker detail and the collect state after a successful toggle.
 */
public interface WorkerDetailView {
    void showWorkDetail(WorkDetailEntity entity);

    void onCollectChanged(boolean isCollected);

}

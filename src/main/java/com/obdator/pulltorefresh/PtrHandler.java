/*
 * Connects the frame to its owner: the frame asks checkCanDoRefresh before each pull and calls
 * onRefreshBegin once a refresh starts.
 */
package com.obdator.pulltorefresh;

import android.view.View;

/**
 * What a pull-to-refresh layout asks its owner: whether the content may be pulled down now, and
 * what to do when a refresh begins.
 */
public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}

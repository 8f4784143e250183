/*
 * Everything else comes from PtrDefaultHandler; the empty default onRefresh means a plain instance
 * ignores refreshes.
 */
package com.obdator.pulltorefresh;

/**
 * A handler whose users override either onRefreshBegin or onRefresh: a refresh that begins runs
 * onRefresh unless onRefreshBegin is overridden.
 */
public class OnRefreshHandler extends PtrDefaultHandler {

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        onRefresh(frame);
    }

    public void onRefresh(PtrFrameLayout frame) {
    }
}

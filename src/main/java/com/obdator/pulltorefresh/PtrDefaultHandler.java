/*
 * Supplies PtrHandler's pull check and leaves onRefreshBegin to subclasses: a pull may start only
 * when there is content and it cannot scroll further up.
 */
package com.obdator.pulltorefresh;

import android.view.View;

/**
 * Lets the content be pulled down only while it is scrolled to its top.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content != null && !content.canScrollVertically(-1);
    }
}

/*
 * Loads data only when three conditions hold together: the view exists, the visible hint is set
 * and the fragment is not hidden. The check runs again whenever any of the three changes.
 */
package com.obdator.lexiu.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Loads its data the first time it is shown with a view (loadData), and is told each later time
 * it is shown again (onVisibleToUser): in a ViewPager through setUserVisibleHint, among shown and
 * hidden fragments through onHiddenChanged.
 */
public class LazyLoadFragment extends BaseFragment {

    private boolean viewCreated;
    private boolean loaded;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        checkVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkVisible();
    }

    private void checkVisible() {
        // setUserVisibleHint can arrive before the view exists. The viewCreated check makes such a
        // call do nothing, and the work then happens in onViewCreated.
        if (!viewCreated || !getUserVisibleHint() || isHidden()) {
            return;
        }
        if (!loaded) {
            loaded = true;
            loadData();
        } else {
            onVisibleToUser();
        }
    }

    protected void loadData() {
    }

    protected void onVisibleToUser() {
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        // Clearing loaded means that when the view is built again, loadData runs again instead of
        // only onVisibleToUser.
        loaded = false;
        super.onDestroyView();
    }
}

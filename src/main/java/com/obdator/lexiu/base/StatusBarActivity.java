/*
 * Applies the app's status bar colour after creation unless a subclass turns this off.
 */
package com.obdator.lexiu.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.obdator.lexiu.common.util.StatusBarUtil;

/**
 * Tints the status bar once the screen is created, unless setStatusBarEnabled(false) was called
 * in onCreate.
 */
public class StatusBarActivity extends BaseActivity {

    private boolean statusBarEnabled = true;

    public void setStatusBarEnabled(boolean enabled) {
        statusBarEnabled = enabled;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        // onPostCreate runs after the onCreate of every subclass, so a setStatusBarEnabled(false)
        // made there is already in effect here.
        super.onPostCreate(savedInstanceState);
        if (statusBarEnabled) {
            StatusBarUtil.apply(this);
        }
    }
}

/*
 * Reuses OrderListFragment unchanged; the constructor presets mold before any lifecycle callback
 * runs.
 */
package com.obdator.lexiu.ui.fragment;

/**
 * The goods orders page of OrdersPagerFragment: OrderListFragment's list with mold 1.
 */
public class OrderFragment extends OrderListFragment {

    public OrderFragment() {
        mold = 1;
    }
}

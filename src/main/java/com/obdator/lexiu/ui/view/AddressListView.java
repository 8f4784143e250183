package com.obdator.lexiu.ui.view;

import com.obdator.lexiu.entity.bean.AddressInfo;

import java.util.ArrayList;

/**
 * Renders saved addresses, or an empty state when there are none.
 */
public interface AddressListView {
    void showAddresses(ArrayList<AddressInfo> addresses);
    void showEmpty();
}

package com.obdator.lexiu.ui.view;

import com.obdator.lexiu.entity.bean.AddressInfo;

import java.util.ArrayList;

/**
 * Renders saved addresses; stopRefreshing ends the pull-to-refresh once an answer arrived.
 */
public interface AddressListView {
    void onAddressesLoaded(ArrayList<AddressInfo> addresses);
    void stopRefreshing();
}

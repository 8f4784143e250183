/*
 * Receives price list entries and is told when to stop its refresh indicator.
 */
package com.obdator.lexiu.ui.view;

import com.obdator.lexiu.entity.response.PriceListEntity;

import java.util.ArrayList;

public interface PriceView {
    void showPrices(ArrayList<PriceListEntity> list);

    void stopRefresh();
}

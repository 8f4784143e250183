/*
 * Order view receiving orders together with the status they were listed for, plus a separate empty
 * state.
 */
package com.obdator.lexiu.ui.view;

import com.obdator.lexiu.entity.response.OrderEntity;

import java.util.ArrayList;

public interface OrderView extends OrderWaitingView {
    void showOrders(ArrayList<OrderEntity> orderList, int orderStatus);

    void showEmpty();
}

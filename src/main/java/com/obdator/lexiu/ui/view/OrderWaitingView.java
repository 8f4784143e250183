/*
 * Receives one OrderEntity; the cancel, pay and list order views extend it.
 */
package com.obdator.lexiu.ui.view;

import com.obdator.lexiu.entity.response.OrderEntity;

public interface OrderWaitingView {
    void showOrder(OrderEntity entity);
}

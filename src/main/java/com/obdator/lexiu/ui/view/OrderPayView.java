/*
 * Order view that also receives payment data through startPay to begin paying.
 */
package com.obdator.lexiu.ui.view;

import com.obdator.lexiu.entity.response.OrderPayEntity;

public interface OrderPayView extends OrderWaitingView {
    void startPay(OrderPayEntity entity);
}

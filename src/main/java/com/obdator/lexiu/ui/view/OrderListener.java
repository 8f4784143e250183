/*
 * Callbacks for three order steps: photo uploaded with its URL, order created with its id, order
 * paid.
 */
package com.obdator.lexiu.ui.view;

import com.obdator.lexiu.entity.response.OrderPayEntity;

public interface OrderListener {
    void onPhotoUploaded(String url);
    void onOrderCreated(String orderId);
    void onOrderPaid(OrderPayEntity entity);
}

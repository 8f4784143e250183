/*
 * Order view that, beyond showOrder, is told when a refund is under way.
 */
package com.obdator.lexiu.ui.view;

public interface OrderCancelView extends OrderWaitingView {
    void onRefunding();
}

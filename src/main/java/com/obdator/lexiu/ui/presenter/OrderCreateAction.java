/*
 * Handles the reply to an ordinary order creation. After the base check, success gives the new
 * order id to the presenter's listener, and failure shows the server message and hides the
 * activity's progress dialog.
 */
package com.obdator.lexiu.ui.presenter;

import com.obdator.lexiu.entity.response.BaseResponse;
import com.obdator.lexiu.entity.response.OrderEntity;
import com.obdator.lexiu.utils.ToastUtils;

class OrderCreateAction extends BasePresenter.TokenCheckAction {

    final OrderPresenter orderPresenter;

    OrderCreateAction(OrderPresenter orderPresenter, boolean isCheck) {
        orderPresenter.super(isCheck);
        this.orderPresenter = orderPresenter;
    }

    @Override
    public void call(Object object) {
        // The cast is unchecked; createOrder names OrderEntity as the response class, which
        // matches it.
        handleOrderCreated((BaseResponse<OrderEntity>) object);
    }

    public void handleOrderCreated(BaseResponse<OrderEntity> result) {
        super.call(result);
        if (result.isSuccessed()) {
            if (orderPresenter.listener != null) {
                orderPresenter.listener.onOrderCreated(result.getData().getOrderId());
            }
        } else {
            ToastUtils.showToast(result.message);
            orderPresenter.activity.hideProgressDialog();
        }
    }

}

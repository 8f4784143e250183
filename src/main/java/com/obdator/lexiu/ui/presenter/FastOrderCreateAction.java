/*
 * Handles the reply to a fast-order creation request. After the base check, success hands the new
 * order id to the presenter's listener, and failure shows the server message and hides the
 * activity's progress dialog.
 */
package com.obdator.lexiu.ui.presenter;

import com.obdator.lexiu.entity.response.BaseResponse;
import com.obdator.lexiu.entity.response.OrderEntity;
import com.obdator.lexiu.utils.ToastUtils;

class FastOrderCreateAction extends BasePresenter.TokenCheckAction {

    final OrderPresenter orderPresenter;

    FastOrderCreateAction(OrderPresenter orderPresenter, boolean isCheck) {
        orderPresenter.super(isCheck);
        this.orderPresenter = orderPresenter;
    }

    @Override
    public void call(Object object) {
        handleFastOrderCreated((BaseResponse<OrderEntity>) object);
    }

    public void handleFastOrderCreated(BaseResponse<OrderEntity> result) {
        super.call(result);
        if (result.isSuccessed()) {
            if (orderPresenter.listener != null) {
                orderPresenter.listener.onOrderCreated(result.getData().getOrderId());
            }
        } else {
            ToastUtils.showToast(result.message);
            // The success branch does not hide the dialog; only this failure path closes it.
            orderPresenter.activity.hideProgressDialog();
        }
    }

}

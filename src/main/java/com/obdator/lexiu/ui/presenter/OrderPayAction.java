/*
 * Handles the reply to an order payment. After the base check, success passes the whole payment
 * data to the listener's onOrderPaid, and failure shows the server message and hides the
 * activity's progress dialog.
 */
package com.obdator.lexiu.ui.presenter;

import com.obdator.lexiu.entity.response.BaseResponse;
import com.obdator.lexiu.entity.response.OrderPayEntity;
import com.obdator.lexiu.utils.ToastUtils;

class OrderPayAction extends BasePresenter.TokenCheckAction {

    final OrderPresenter orderPresenter;

    OrderPayAction(OrderPresenter orderPresenter, boolean isCheck) {
        orderPresenter.super(isCheck);
        this.orderPresenter = orderPresenter;
    }

    @Override
    public void call(Object object) {
        handleOrderPaid((BaseResponse<OrderPayEntity>) object);
    }

    public void handleOrderPaid(BaseResponse<OrderPayEntity> result) {
        // This runs before either branch, so the base check sees every reply, successful or not.
        super.call(result);
        if (result.isSuccessed()) {
            if (orderPresenter.listener != null) {
                orderPresenter.listener.onOrderPaid(result.getData());
            }
        } else {
            ToastUtils.showToast(result.message);
            orderPresenter.activity.hideProgressDialog();
        }
    }


}

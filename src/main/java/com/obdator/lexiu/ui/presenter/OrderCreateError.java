package com.obdator.lexiu.ui.presenter;

/**
 * Handles network failures for ordinary order creation: NetworkErrorAction's toast, then the
 * loading dialog closes.
 */
class OrderCreateError extends BasePresenter.NetworkErrorAction {

    final OrderPresenter orderPresenter;

    OrderCreateError(OrderPresenter orderPresenter) {
        orderPresenter.super();
        this.orderPresenter = orderPresenter;
    }

    @Override
    public void call(Object object) {
        handleError((Throwable) object);
    }

    public void handleError(Throwable throwable) {
        super.call(throwable);
        orderPresenter.activity.hideProgressDialog();
    }


}

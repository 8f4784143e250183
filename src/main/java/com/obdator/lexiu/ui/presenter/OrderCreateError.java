package com.obdator.lexiu.ui.presenter;

/**
 * Handles network failures for ordinary order creation. All handling is left to
 * NetworkErrorAction.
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
    }


}

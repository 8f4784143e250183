/*
 * Handles a failed base64 photo upload by passing the throwable to NetworkErrorAction's handling;
 * unlike order creation, it closes no progress dialog.
 */
package com.obdator.lexiu.ui.presenter;

class Base64PhotoUploadError extends BasePresenter.NetworkErrorAction {

    final OrderPresenter orderPresenter;

    Base64PhotoUploadError(OrderPresenter orderPresenter) {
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

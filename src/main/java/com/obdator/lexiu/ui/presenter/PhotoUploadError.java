/*
 * Handles a failed file photo upload by passing the throwable to NetworkErrorAction's handling;
 * unlike the order handlers, it hides no progress dialog.
 */
package com.obdator.lexiu.ui.presenter;

class PhotoUploadError extends BasePresenter.NetworkErrorAction {

    final OrderPresenter orderPresenter;

    PhotoUploadError(OrderPresenter orderPresenter) {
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

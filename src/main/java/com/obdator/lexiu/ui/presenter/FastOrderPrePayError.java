/*
 * Handles a failed pre-pay query by passing the throwable to NetworkErrorAction's handling only;
 * no dialog is hidden and no callback runs.
 */
package com.obdator.lexiu.ui.presenter;

class FastOrderPrePayError extends BasePresenter.NetworkErrorAction {

    final OrderPresenter orderPresenter;

    FastOrderPrePayError(OrderPresenter orderPresenter) {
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

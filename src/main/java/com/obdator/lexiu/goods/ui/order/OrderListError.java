/*
 * Error action for getOrderList: it picks a message by network state, gives it to the optional
 * ListCallback's onFailure and a toast, then hands the error to the base NetworkErrorAction.
 */
package com.obdator.lexiu.goods.ui.order;

import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.ui.presenter.BasePresenter;
import com.obdator.lexiu.utils.ToastUtils;

 class OrderListError extends BasePresenter.NetworkErrorAction {

    final ShopOrderPresenter presenter;
    final ShopOrderPresenter.ListCallback listCallback;

    OrderListError(ShopOrderPresenter presenter, ShopOrderPresenter.ListCallback listCallback) {
        // NetworkErrorAction is an inner class of BasePresenter, so the presenter is passed as its
        // enclosing instance.
        presenter.super();
        this.presenter = presenter;
        this.listCallback = listCallback;
    }

    @Override
    public void call(Object o) {
        onError((Throwable) o);
    }

    public void onError(Throwable e) {
        // With no network the toast_no_net string is used; any other error gets
        // toast_server_tomeout, so the Throwable's own text is never shown.
        if (!App.getNetworkInfo().isAvailable) {
            if (listCallback != null) {
                listCallback.onFailure(presenter.activity.getResources().getString(R.string.toast_no_net));
            }
            ToastUtils.showToast(presenter.activity.getResources().getString(R.string.toast_no_net));
        } else {
            if (listCallback != null) {
                listCallback.onFailure(presenter.activity.getResources().getString(R.string.toast_server_tomeout));
            }
            ToastUtils.showToast(presenter.activity.getResources().getString(R.string.toast_server_tomeout));

        }
        // The base action gets the error only after the ListCallback and toast have run.
        super.call(e);
    }
}
